/*
 * Writes one info line per login under tag Analytics, shaped channel=NAME source_screen=VALUE,
 * which FlowsTest reads back through ShadowLog.
 */
package analytics

import android.util.Log
import javax.inject.Inject

/**
 * Logs analytics events through android.util.Log.
 */
class AnalyticsUtility @Inject constructor() {

    fun trackLogin(channel: ContactChannel, sourceScreen: String) {
        Log.i(TAG, "login channel=$channel source_screen=$sourceScreen")
    }

    private companion object {
        const val TAG = "Analytics"
    }
}
