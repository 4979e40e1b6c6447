/*
 * Sends HTTP 500 failures to a separate logging endpoint. reportError builds an InternalErrorLog
 * only for status 500. The log holds an environment label cut from BASE_URL, the request URL with
 * the HTTP message, and the user id from the credential store. The log is then sent through
 * LogMethods on the io scheduler without observing the outcome. The LogMethods client is created
 * on the first send and reused after that.
 */
package network.errorlog

import calladapter.LogError
import credentials.CredentialStore
import logging.InternalErrorLog
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.lifemart.android.network.deprecated.LogMethods
import rx.SchedulersHolder

class ServerErrorReporter(private val credentialStore: CredentialStore) : LogError {

    /**
     * LogMethodsProvider builds the client on first access. Kotlin's default lazy is synchronized,
     * so concurrent first reports share one instance.
     */
    private val logMethods: Lazy<LogMethods> = lazy(LogMethodsProvider)

    override fun reportError(exception: HttpException) {
        // Any status other than 500 makes buildBodyLog return null, so the method returns here;
        // the check below is always true when it is reached.
        val bodyLog = buildBodyLog(exception) ?: return

        if (exception.code() == HTTP_INTERNAL_ERROR) {
            sendBodyLog(bodyLog)
        }
    }

    private fun sendBodyLog(bodyLog: InternalErrorLog) {
        // The response is ignored: the call is started on the io scheduler and nothing waits for
        // it or reads its result.
        getLogMethods().logInternalServerError(bodyLog)
            .subscribeOn(SchedulersHolder.io())
            .subscribe()
    }

    private fun buildBodyLog(exception: HttpException): InternalErrorLog? =
        if (exception.code() == HTTP_INTERNAL_ERROR) {
            // Host label between the scheme and the first dot of the API address
            val environment = BASE_URL.substring(
                BASE_URL.indexOf("//") + 2,
                BASE_URL.indexOf("."),
            )

            val description = describeRequest(exception)

            // Arguments are passed positionally: the environment label, the literal "error", the
            // request description and the current user id.
            InternalErrorLog(
                environment,
                "error",
                description,
                credentialStore.getUserId(),
            )
        } else {
            null
        }

    private fun describeRequest(exception: HttpException): String {
        // The result is the URL of the failing request, a space, then the HTTP status message from
        // the exception.
        val request = exception.response()!!.raw().request()
        return request.url().toString() + " " + exception.message()
    }

    private fun getLogMethods(): LogMethods = logMethods.value

    private companion object {
        const val HTTP_INTERNAL_ERROR: Int = 500
        const val BASE_URL: String = "https://store-mobile.service.example/api/"

        /**
         * The log API's own Retrofit on BASE_URL, apart from the app's client.
         */
        object LogMethodsProvider : () -> LogMethods {
            override fun invoke(): LogMethods = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LogMethods::class.java)
        }
    }
}
