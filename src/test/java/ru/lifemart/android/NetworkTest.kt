/*
 * Robolectric tests of the network stack as NetworkModule builds it: request headers, the Gson
 * setup, the log endpoint, how HTTP errors reach LogError and the credential store, and which
 * errors ServerErrorReporter sends. Each request is redirected to a local MockWebServer, and
 * credentials are staged by writing CredentialStore's preference keys directly.
 */
package ru.lifemart.android

import android.content.Context
import app.network.NetworkModule
import calladapter.LogError
import com.google.gson.JsonParseException
import credentials.CredentialStore
import interceptor.TimeInterceptor
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.Date
import java.util.TimeZone
import logging.InternalErrorLog
import network.errorlog.ServerErrorReporter
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    /**
     * A Kotlin data class, so NullableTypeAdapterFactory checks both properties.
     */
    data class Slot(val name: String, val at: Date)

    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The file and keys CredentialStore reads, so tests set the token, user id or tester mode
     * here.
     */
    private val preferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE)
    private val store = CredentialStore(context)
    /**
     * userId is null, and the posted JSON is expected to leave it out.
     */
    private val log = InternalErrorLog("test", "error", "boom", null)

    @After
    fun tearDown() {
        server.shutdown()
        /**
         * Drops the scheduler and error hooks the reporter test installs.
         */
        RxJavaPlugins.reset()
    }

    /** The app's client, with a last interceptor that sends each call to the local server. */
    private fun client() = NetworkModule.createOkHttpClient(store, TimeInterceptor()).newBuilder().addInterceptor {
        // Headers set by the app's interceptors reach the server as they are; only scheme, host
        // and port change, and the path stays.
        val url = it.request().url().newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        it.proceed(it.request().newBuilder().url(url).build())
    }.build()

    /**
     * Answers with an empty 200, runs one GET, closes the body and returns what the server
     * received.
     */
    private fun call() = server.enqueue(MockResponse()).let {
        client().newCall(Request.Builder().url("https://mobile-api.example/api/menu").build()).execute().close()
        server.takeRequest()
    }

    private fun api(logError: LogError) = NetworkModule.createApi(client(), NetworkModule.createGson(), logError, store)

    @Test
    fun clientSendsTheAppHeaders() {
        preferences.edit().putString("token", "t1").commit()
        // Two calls show the device id is made once and then reused.
        val (first, second) = List(2) { call() }
        val deviceId = store.deviceId()
        assertEquals("application/json", first.getHeader("Accept"))
        // The User-Agent must carry the app version and this device id.
        assertTrue(first.getHeader("User-Agent")!!.matches(Regex(".*1\\.53\\.02.*$deviceId.*")))
        assertEquals(listOf(deviceId, deviceId), listOf(first, second).map { it.getHeader("X-Device-Id") })
        assertEquals(TimeZone.getDefault().id, first.getHeader("X-Time-Zone"))
        assertEquals("Bearer t1", first.getHeader("Authorization"))
        // Tester mode is off, so no X-Tester.
        assertNull(first.getHeader("X-Tester"))
        val logging = client().interceptors().filterIsInstance<HttpLoggingInterceptor>().single()
        assertEquals(HttpLoggingInterceptor.Level.NONE, logging.level)
    }

    @Test
    fun clientWithoutTokenInTesterMode() {
        preferences.edit().putBoolean("tester_mode", true).commit()
        val request = call()
        // No stored token, so no Authorization header.
        assertNull(request.getHeader("Authorization"))
        assertEquals(store.deviceId(), request.getHeader("X-Tester"))
    }

    @Test
    fun gsonReadsIsoDatesAndRejectsMissingProperties() {
        val gson = NetworkModule.createGson()
        val at = "\"at\":\"2024-05-01T15:00:00+03:00\""
        val slot = gson.fromJson("{\"name\":\"a\",$at}", Slot::class.java)
        // The offset string must parse to exactly this instant.
        assertEquals(Date(1714564800000), slot.at)
        assertEquals(slot, gson.fromJson(gson.toJson(slot), Slot::class.java))
        // Without name the factory's null check throws, naming the property.
        val error = assertThrows(JsonParseException::class.java) { gson.fromJson("{$at}", Slot::class.java) }
        assertTrue(error.message!!.contains("name"))
    }

    @Test
    fun apiPostsTheLogAsJson() {
        server.enqueue(MockResponse())
        api(ServerErrorReporter(store)).logInternalServerError(log).blockingAwait()
        val request = server.takeRequest()
        // The relative path log resolves under the base URL's /api/.
        assertEquals("POST /api/log", "${request.method} ${request.path}")
        assertEquals("""{"environment":"test","level":"error","message":"boom"}""", request.body.readUtf8())
    }

    @Test
    fun apiErrorsReachLogErrorFirstAnd401SignsOut() {
        // A signed-in user, so the 401 has something to clear.
        preferences.edit().putString("user_id", "u1").putString("token", "t1").commit()
        val deviceId = store.deviceId()
        val events = mutableListOf<String>()
        val api = api(object : LogError {
            override fun reportError(exception: HttpException) {
                events += "reported ${exception.code()}"
            }
        })
        for (code in listOf(500, 401)) {
            server.enqueue(MockResponse().setResponseCode(code))
            // blockingGet on a Completable returns its error instead of throwing.
            events += "subscriber ${(api.logInternalServerError(log).blockingGet() as HttpException).code()}"
            events += "token ${store.token()}"
        }
        // The order shows LogError runs before the subscriber, and that 500 keeps the token while
        // 401 clears it.
        assertEquals(listOf("reported 500", "subscriber 500", "token t1", "reported 401", "subscriber 401", "token null"), events)
        // The user id goes too; the device id survives.
        assertEquals(listOf(null, deviceId), listOf(store.getUserId(), store.deviceId()))
    }

    @Test
    fun reporterSendsOnlyServerErrorsToItsLogHost() {
        val errors = mutableListOf<Throwable>()
        // Trampoline runs the reporter's I/O work at once on this thread; errors with no
        // subscriber to take them land in errors.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setErrorHandler { errors += it }
        val reporter = ServerErrorReporter(store)
        for (code in listOf(404, 500)) {
            reporter.reportError(HttpException(Response.error<Unit>(code, ResponseBody.create(null, ""))))
        }
        // Only the 500 is sent: to the log host, which does not resolve here.
        val cause = errors.single().cause
        // The failure reaches the handler wrapped; its cause must be an UnknownHostException
        // naming the host tried.
        assertTrue(cause is UnknownHostException && cause.message!!.contains("store-mobile.service.example"))
    }
}
