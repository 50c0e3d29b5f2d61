/*
 * Builds encrypted, signed request bodies and sends them to a video-parse service or a log
 * service. Callers fill a ParamsBuilder. Its build call adds a timestamp in seconds and passes the
 * map to buildRequest. buildRequest turns the map into JSON with Gson, encrypts it through
 * AesEncryptor and URL-encodes it. It then joins the result with an MD5 signature of the same map
 * into one text body. parseVideo and sendLog post such a body through their service and apply the
 * shared call options to the returned stream.
 */
package app.remoteapi

import com.google.gson.Gson
import app.http.ApiClientFactory
import http.BaseApiClient
import java.net.URLEncoder
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import net.AesEncryptor
import app.net.Md5Utils
import okhttp3.MediaType
import okhttp3.RequestBody
import options.CallOptions
import io.reactivex.rxjava3.core.Flowable
import app.text.StringDecoder

object ApiClient : BaseApiClient(), VideoParseApi {

    /**
     * The two services and the Gson instance are built only when first read through the getters
     * below, so loading the object does no network setup.
     */
    val logServiceLazy = lazy {
        ApiClientFactory.createServiceForUrl(
            VideoParseApi::class.java,
            StringDecoder.decode("", "")
        )
    }

    val parseServiceLazy = lazy {
        ApiClientFactory.createService(
            VideoParseApi::class.java,
            StringDecoder.decode("", "")
        )
    }

    val gsonLazy = lazy { Gson() }
    val parseService get() = parseServiceLazy.value
    val logService get() = logServiceLazy.value
    val gson get() = gsonLazy.value

    class ParamsBuilder {
        val params = HashMap<String, String>()
        fun put(k: String, v: String) = apply { params[k] = v }
        fun build(): RequestBody {
            // Writing into params means a repeated build overwrites the same timestamp key instead
            // of adding a second one; for example 1700000123456 ms becomes "1700000123".
            params[StringDecoder.decode("", "")] = (System.currentTimeMillis() / 1000).toString()
            return buildRequest(params)
        }
    }

    override fun parseVideo(body: RequestBody): Flowable<String> {
        return parseService.parseVideo(body).compose(CallOptions.default())
    }

    // Encrypts the JSON form of the parameters and appends their signature.
    fun buildRequest(map: Map<String, String>): RequestBody {
        val jsonStr = gson.toJson(map)
        // The signature is taken from the unencrypted map, so it covers exactly the parameters
        // that were serialized to JSON just above.
        val url = StringDecoder.decode("", "") +
                URLEncoder.encode(encrypt(jsonStr), StringDecoder.decode("", "")) +
                StringDecoder.decode("", "") + signParams(map)
        return RequestBody.create(MediaType.parse(StringDecoder.decode("", "")), url)
    }

    override fun sendLog(body: RequestBody): Flowable<String> {
        return logService.sendLog(body).compose(CallOptions.default())
    }

    // MD5 over the parameters sorted by key (case-insensitive) plus a fixed suffix.
    fun signParams(map: Map<String, String>): String {
        val keys = map.keys.toMutableList()
        // Case-insensitive sorting makes the signature independent of HashMap iteration order; for
        // example, keys "b", "A", "c" are joined as A, b, c.
        keys.sortWith(String.CASE_INSENSITIVE_ORDER)
        var sb = ""
        for (k in keys) sb += k + "" + map[k] + ""
        val s = sb + StringDecoder.decode("", "")
        // Any change to the key order, the separators or the suffix changes the resulting hash.
        return Md5Utils.md5(s)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Any of the listed cipher exceptions passes up through buildRequest and ParamsBuilder.build
     * to the caller.
     */
    fun encrypt(str: String): String = AesEncryptor.encrypt(str)
}
