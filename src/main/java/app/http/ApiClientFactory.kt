/*
 * Makes Retrofit services that share one lazily built OkHttpClient with 15-second timeouts.
 * createService returns a Proxy whose calls each give back a deferred Flowable. The real service
 * behind it is built once, on the first subscription. createServiceForUrl is the same call.
 */
package app.http

import app.logging.logger
import io.reactivex.rxjava3.core.Flowable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

// Retrofit services for the app's endpoints (String or JSON replies as RxJava 3 Flowables).
object ApiClientFactory {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(logger)
            .build()
    }

    /**
     * A new Retrofit per service; converters are tried in the order added, so scalars keeps String
     * replies raw and Gson takes other types.
     */
    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()

    // The service is built when a call is subscribed, so a base URL Retrofit rejects reaches the
    // subscriber's onError like any other failed request.
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> createService(service: Class<T>, baseUrl: String): T {
        val real by lazy { retrofit(baseUrl).create(service) }
        return Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { proxy, method, args ->
            if (method.declaringClass == Any::class.java) {
                method.invoke(this, *(args ?: emptyArray()))
            } else {
                Flowable.defer {
                    try {
                        // Every other method is taken to return a Flowable; unwrapping the
                        // InvocationTargetException lets subscribers see the request's own error.
                        method.invoke(real, *(args ?: emptyArray())) as Flowable<*>
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                }
            }
        } as T
    }

    @JvmStatic
    fun <T> createServiceForUrl(service: Class<T>, url: String): T = createService(service, url)
}
