/*
 * Channels a login is tracked under; trackLogin logs the constant's name.
 */
package analytics

enum class ContactChannel { PHONE, SMS, WHATSAPP, WHATSAPP_SMS, TELEGRAM }
