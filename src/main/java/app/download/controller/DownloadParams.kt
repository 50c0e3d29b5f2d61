/*
 * Builds string maps of request parameters. The constants are decoded once when the object
 * initialises, then decrypted with a freshly decoded key each time they are read, so no decrypted
 * value is cached. Both builders use the same numeric switch to choose one of three encrypted
 * constants.
 */
package app.download.controller

import app.crypto.AesDecrypter
import app.text.StringDecoder
import java.util.HashMap

object DownloadParams {

    @JvmField
    val ROOT_URL: String = StringDecoder.decode("", "")

    @JvmField
    val ITEM_URL: String = StringDecoder.decode("", "")

    @JvmField
    val ALT_URL: String = StringDecoder.decode("", "")

    @JvmField
    val BASE_PATH: String = StringDecoder.decode("", "")

    init {
        // decoded value is discarded
        StringDecoder.decode("", "")
    }

    @JvmField
    val TAG: String = StringDecoder.decode("", "")

    /**
     * Mutable and exposed to Java as a field; simpleName reads it back, so reassigning it changes
     * what simpleName returns.
     */
    @JvmField
    var className: String = javaClass.simpleName

    /**
     * orEmpty yields an empty string where decryption gives null.
     */
    val postUrl: String
        get() = AesDecrypter.decrypt(TAG, StringDecoder.decode("", "")).orEmpty()

    val simpleName: String
        get() {
            return className
        }

    val basePath: String
        get() = AesDecrypter.decrypt(BASE_PATH, StringDecoder.decode("", "")).orEmpty()

    /**
     * The root and base-path entries are always set; url adds entries only when it is non-null and
     * non-empty.
     */
    fun buildParams(url: String?, type: Int): HashMap<String, String> {
        val params = HashMap<String, String>()
        
        params[StringDecoder.decode("", "")] = AesDecrypter.decrypt(ROOT_URL, StringDecoder.decode("", ""))
        params[StringDecoder.decode("", "")] = basePath
        
        if (!url.isNullOrEmpty()) {
            // Type 0, 1 or 2 picks ITEM_URL, ALT_URL or BASE_PATH; any other type adds no entry
            // here, but url is still stored.
            when (type) {
                0 -> params[StringDecoder.decode("", "")] = AesDecrypter.decrypt(ITEM_URL, StringDecoder.decode("", ""))
                1 -> params[StringDecoder.decode("", "")] = AesDecrypter.decrypt(ALT_URL, StringDecoder.decode("", ""))
                2 -> params[StringDecoder.decode("", "")] = AesDecrypter.decrypt(BASE_PATH, StringDecoder.decode("", ""))
            }
            params[StringDecoder.decode("", "")] = url
        }
        
        return params
    }

    /**
     * Returns an empty map for a null or empty url; otherwise imageType selects a constant as in
     * buildParams, and type and url are stored unchanged.
     */
    fun buildExtraParams(type: String, url: String?, imageType: Int): HashMap<String, String> {
        val params = HashMap<String, String>()
        
        if (!url.isNullOrEmpty()) {
            when (imageType) {
                0 -> params[StringDecoder.decode("", "")] = AesDecrypter.decrypt(ITEM_URL, StringDecoder.decode("", ""))
                1 -> params[StringDecoder.decode("", "")] = AesDecrypter.decrypt(ALT_URL, StringDecoder.decode("", ""))
                2 -> params[StringDecoder.decode("", "")] = AesDecrypter.decrypt(BASE_PATH, StringDecoder.decode("", ""))
            }
            params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
            params[StringDecoder.decode("", "")] = type
            params[StringDecoder.decode("", "")] = url
        }
        
        return params
    }
}
