package app.logging

import app.http.Flow
import app.net.NetLogger

val logger: Flow = Flow {
    log(it)
}.setLevel(Flow.Level.BASIC)

fun log(message: String) {
    NetLogger.instance.log(message)
}
