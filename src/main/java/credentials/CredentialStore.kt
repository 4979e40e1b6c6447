package credentials

import android.content.Context
import java.util.UUID

/**
 * The device id, the signed-in user's id and token, and the tester mode flag, kept in
 * SharedPreferences.
 */
class CredentialStore(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    // Made once and kept.
    fun deviceId(): String = preferences.getString(DEVICE_ID, null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString(DEVICE_ID, it).apply() }

    fun getUserId(): String? = preferences.getString(USER_ID, null)

    fun token(): String? = preferences.getString(TOKEN, null)

    fun isTesterModeEnabled() = preferences.getBoolean(TESTER_MODE, false)

    // Signs the user out; the device id stays.
    fun clear() = preferences.edit().remove(USER_ID).remove(TOKEN).apply()

    private companion object {
        const val PREFERENCES = "credentials"
        const val DEVICE_ID = "device_id"
        const val USER_ID = "user_id"
        const val TOKEN = "token"
        const val TESTER_MODE = "tester_mode"
    }
}
