/*
 * Declares generic Retrofit calls where each request supplies its full address through @Url and
 * sends extra fields as query parameters from a map. The POST variants also take an optional body,
 * while the GET variants take only the query map.
 */
package app.remoteapi

import java.util.HashMap
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.rxjava3.core.Flowable

interface HttpApi {

    /**
     * The three POST methods share one signature, so only the chosen method name tells them apart;
     * each returns the response body as a Flowable of strings.
     */
    @POST
    fun postRaw(
        @Url url: String,
        @QueryMap fields: HashMap<String, String>,
        @Body body: RequestBody?
    ): Flowable<String>

    @POST
    fun postSignedForm(
        @Url url: String,
        @QueryMap fields: HashMap<String, String>,
        @Body body: RequestBody?
    ): Flowable<String>

    @POST
    fun postJsonBody(
        @Url url: String,
        @QueryMap fields: HashMap<String, String>,
        @Body body: RequestBody?
    ): Flowable<String>

    @GET
    fun getSigned(
        @Url url: String,
        @QueryMap params: HashMap<String, String>
    ): Flowable<String>

    @GET
    fun getWithParams(
        @Url url: String,
        @QueryMap params: HashMap<String, String>
    ): Flowable<String>
}
