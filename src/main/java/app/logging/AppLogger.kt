/*
 * Routes OkHttp request log lines, at BASIC level, into the shared network logger.
 */
package app.logging

import okhttp3.logging.HttpLoggingInterceptor
import app.net.NetLogger

val logger: HttpLoggingInterceptor = HttpLoggingInterceptor {
    log(it)
}.setLevel(HttpLoggingInterceptor.Level.BASIC)

fun log(message: String) {
    NetLogger.instance.log(message)
}
