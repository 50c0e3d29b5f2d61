package http

// The app's names for OkHttp 3 types.
typealias Call = okhttp3.Call
typealias Response = okhttp3.Response
