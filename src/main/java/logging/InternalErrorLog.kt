/*
 * Body of the log POST; Gson leaves a null userId out.
 */
package logging

data class InternalErrorLog(
    val environment: String,
    val level: String,
    val message: String,
    val userId: String?,
)
