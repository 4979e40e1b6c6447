/*
 * OkHttp interceptors that each set one header through proceedWith, which replaces any earlier
 * value of that name and forwards the request unchanged when the value is null. Token, tester id
 * and time zone are read on each request, so changes apply without rebuilding the client; device
 * id and app version are fixed when the interceptor is built.
 */
package interceptor

import android.os.Build
import credentials.CredentialStore
import java.util.TimeZone
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Proceeds with the header set, or with the request as it is when value is null.
 */
private fun Interceptor.Chain.proceedWith(name: String, value: String?): Response =
    proceed(if (value == null) request() else request().newBuilder().header(name, value).build())

class HeadersInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain) = chain.proceedWith("Accept", "application/json")
}

class ClientInfoInterceptor(private val deviceId: String, private val appVersion: String) : Interceptor {
    /**
     * Example: appVersion 2.0 and deviceId abc give App/2.0 (Android <release>; abc).
     */
    override fun intercept(chain: Interceptor.Chain) =
        chain.proceedWith("User-Agent", "App/$appVersion (Android ${Build.VERSION.RELEASE}; $deviceId)")
}

class CredentialsInterceptor(private val credentialStore: CredentialStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain) =
        chain.proceedWith("Authorization", credentialStore.token()?.let { "Bearer $it" })
}

class DeviceIdInterceptor(private val deviceId: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain) = chain.proceedWith("X-Device-Id", deviceId)
}

class TesterInterceptor(private val credentialStore: CredentialStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain) = chain.proceedWith("X-Tester", credentialStore.deviceId())
}

class TimeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain) = chain.proceedWith("X-Time-Zone", TimeZone.getDefault().id)
}
