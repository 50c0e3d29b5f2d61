package okhttp

typealias Request = okhttp3.Request
