package request

typealias RequestPayload = okhttp3.RequestBody
