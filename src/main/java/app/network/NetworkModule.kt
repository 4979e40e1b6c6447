/*
 * Builds the networking objects: a Gson with custom null and Date handling, an OkHttp client with
 * a chain of header, credential and logging interceptors, and the Retrofit ApiService built on top
 * of both. The caller wires them in order, passing createOkHttpClient's client and createGson's
 * Gson into createApi. createSbpService is independent: its own Retrofit with no custom client,
 * default Gson and RxJava2 calls.
 */
package app.network

import api.ApiService

import calladapter.ErrorCallAdapterFactory
import calladapter.LogError

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import config.BuildConfig

import credentials.CredentialStore

import interceptor.ClientInfoInterceptor
import interceptor.CredentialsInterceptor
import interceptor.DeviceIdInterceptor
import interceptor.HeadersInterceptor
import interceptor.SslSocketConfig
import interceptor.TesterInterceptor
import interceptor.TimeInterceptor

import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import ru.lifemart.android.network.service.SbpService
import ru.lifemart.android.network.util.DateTypeAdapter
import ru.lifemart.android.network.util.NullableTypeAdapterFactory

import rx.SchedulersHolder

object NetworkModule {

    fun createApi(
        okHttpClient: OkHttpClient,
        gson: Gson,
        logError: LogError,
        credentialStore: CredentialStore
    ): ApiService {
        // Retrofit tries converters in the order added, so bodies the scalars converter handles,
        // such as String, bypass Gson and everything else falls through to the custom Gson.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://mobile-api.example/api/")
            .addCallAdapterFactory(ErrorCallAdapterFactory.create(credentialStore, logError))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)
    }

    fun createGson(): Gson {
        // Date fields are read and written through DateTypeAdapter instead of Gson's default date
        // handling.
        return GsonBuilder()
            .registerTypeAdapterFactory(NullableTypeAdapterFactory())
            .registerTypeAdapter(Date::class.java, DateTypeAdapter())
            .create()
    }

    fun createOkHttpClient(
        credentialStore: CredentialStore,
        timeInterceptor: TimeInterceptor
    ): OkHttpClient {
        // Full request and response bodies are logged only in debug builds; other builds log
        // nothing.
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level =
            if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        val sslSocketConfig = SslSocketConfig()

        // Application interceptors run in the order added, so the logging interceptor, added last,
        // sees each request after every earlier interceptor has changed it.
        val builder = OkHttpClient.Builder()
            .sslSocketFactory(sslSocketConfig.socketFactory(), sslSocketConfig.trustManager())
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(120L, TimeUnit.SECONDS)
            .addInterceptor(HeadersInterceptor())
            .apply {
                // Both conditions are checked once, when the client is built, so switching tester
                // mode afterwards has no effect until a new client is created.
                if (BuildConfig.TESTER_OPTIONS_AVAILABLE && credentialStore.isTesterModeEnabled()) {
                    addInterceptor(TesterInterceptor(credentialStore))
                }
            }
            .addInterceptor(ClientInfoInterceptor(credentialStore.deviceId(), "1.53.02"))
            .addInterceptor(CredentialsInterceptor(credentialStore))
            .addInterceptor(DeviceIdInterceptor(credentialStore.deviceId()))
            .addInterceptor(timeInterceptor)
            .addInterceptor(httpLoggingInterceptor)
        return builder.build()
    }

    /**
     * No client is set, so these calls use a default OkHttp client without the interceptors above.
     * createWithScheduler subscribes every call on the io scheduler.
     */
    fun createSbpService(): SbpService =
        Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(SchedulersHolder.io()))
            .baseUrl("https://qr.nspk.ru/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SbpService::class.java)

}
