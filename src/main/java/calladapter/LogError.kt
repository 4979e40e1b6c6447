/*
 * Told of each HttpException a Completable API call fails with, before its subscriber is.
 */
package calladapter

import retrofit2.HttpException

interface LogError {
    fun reportError(exception: HttpException)
}
