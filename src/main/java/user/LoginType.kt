/*
 * Sign-in channels; FlowsTest expects WhatsApp to be tracked as WHATSAPP.
 */
package user

import java.io.Serializable

enum class LoginType : Serializable { Call, SMS, WhatsApp, WhatsAppSms, Telegram }
