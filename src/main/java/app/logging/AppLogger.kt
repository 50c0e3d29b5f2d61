package app.logging

import okhttp3.logging.HttpLoggingInterceptor as Flow
import app.net.NetLogger

val logger: Flow = Flow {
    log(it)
}.setLevel(Flow.Level.BASIC)

fun log(message: String) {
    NetLogger.instance.log(message)
}
