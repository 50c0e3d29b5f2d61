/*
 * Retrofit interface for two POST calls: a log upload relative to the base URL and a video parse
 * at an absolute address.
 */
package app.remoteapi

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.rxjava3.core.Flowable

interface VideoParseApi {

    @POST("v1/log2")
    fun sendLog(@Body body: RequestBody): Flowable<String>

    @POST("https://api.example/api/savefrom/parse")
    fun parseVideo(@Body body: RequestBody): Flowable<String>
}
