/*
 * Wraps every adapter RxJava2CallAdapterFactory yields, so a failing Completable call triggers
 * onError before the subscriber sees the error; other Rx types come back untouched. It is built
 * only through create.
 */
package calladapter

import credentials.CredentialStore
import io.reactivex.Completable
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Hands on to RxJava2CallAdapterFactory. From a Completable call (the API's kind) an HttpException
 * goes to logError, and a 401 also clears the credentials, before the subscriber gets it.
 */
class ErrorCallAdapterFactory private constructor(
    private val credentialStore: CredentialStore,
    private val logError: LogError,
) : CallAdapter.Factory() {

    /**
     * create() yields synchronous calls that run on the subscribing thread unless the caller picks
     * a scheduler.
     */
    private val rxFactory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Null when RxJava cannot adapt this return type, so Retrofit moves on to its next
        // factory.
        @Suppress("UNCHECKED_CAST")
        val adapter = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = adapter.responseType()

            override fun adapt(call: Call<Any>): Any =
                adapter.adapt(call).let { if (it is Completable) it.doOnError(::onError) else it }
        }
    }

    private fun onError(error: Throwable) {
        // Connection and parsing failures pass through unreported.
        if (error !is HttpException) return
        logError.reportError(error)
        // Report first, then clear: a 401 removes the user id and token but keeps the device id.
        if (error.code() == HTTP_UNAUTHORIZED) credentialStore.clear()
    }

    companion object {
        private const val HTTP_UNAUTHORIZED = 401

        fun create(credentialStore: CredentialStore, logError: LogError) = ErrorCallAdapterFactory(credentialStore, logError)
    }
}
