/*
 * One endpoint: POST log, relative to the base URL, with the InternalErrorLog as JSON body.
 */
package ru.lifemart.android.network.deprecated

import io.reactivex.Completable
import logging.InternalErrorLog
import retrofit2.http.Body
import retrofit2.http.POST

interface LogMethods {

    @POST("log")
    fun logInternalServerError(@Body log: InternalErrorLog): Completable
}
