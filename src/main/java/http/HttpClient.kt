/*
 * getInstance returns a client with no HttpApi, so get and post fail on it; baseUrl must be called
 * first and returns a new client whose service ApiClientFactory builds for that URL. Parameters
 * are copied into a fresh HashMap on each call.
 */
package http

import app.http.ApiClientFactory
import app.remoteapi.HttpApi
import io.reactivex.rxjava3.core.Flowable
import okhttp3.RequestBody

// The app's plain String client: a base URL, then GET or POST of a path with its query parameters.
class HttpClient private constructor(private val api: HttpApi?) {

    fun baseUrl(url: String): HttpClient = HttpClient(ApiClientFactory.createService(HttpApi::class.java, url))

    fun get(path: String, params: Map<String, String>): Flowable<String> =
        api!!.getWithParams(path, HashMap(params))

    fun post(path: String, params: Map<String, String>, body: RequestBody?): Flowable<String> =
        api!!.postRaw(path, HashMap(params), body)

    companion object {
        private val shared by lazy { HttpClient(null) }

        @JvmStatic
        fun getInstance(): HttpClient = shared
    }
}
