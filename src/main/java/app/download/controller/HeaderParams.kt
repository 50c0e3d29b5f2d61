/*
 * Produces header and query maps for requests, decrypting header values from the object's encoded
 * constants on each call. buildHeaders takes no input, while buildQuery only inserts the given
 * type beside one fixed decoded value.
 */
package app.download.controller

import app.crypto.AesDecrypter
import app.text.StringDecoder
import java.util.HashMap

object HeaderParams {

    @JvmField
    val ROOT_URL: String = StringDecoder.decode("", "")

    @JvmField
    val ITEM_URL: String = StringDecoder.decode("", "")

    @JvmField
    val ALT_URL: String = StringDecoder.decode("", "")

    @JvmField
    val BASE_PATH: String = StringDecoder.decode("", "")

    /**
     * Public mutable field; simpleName returns whatever it currently holds.
     */
    @JvmField
    var className: String = javaClass.simpleName

    val simpleName: String
        get() = className

    /**
     * Empty string when decryption yields null.
     */
    val basePath: String
        get() = AesDecrypter.decrypt(BASE_PATH, StringDecoder.decode("", "")).orEmpty()

    /**
     * Three entries come from ROOT_URL, ITEM_URL and ALT_URL; BASE_PATH is used only through
     * basePath.
     */
    fun buildHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers[StringDecoder.decode("", "")] = AesDecrypter.decrypt(ROOT_URL, StringDecoder.decode("", ""))
        headers[StringDecoder.decode("", "")] = AesDecrypter.decrypt(ITEM_URL, StringDecoder.decode("", ""))
        headers[StringDecoder.decode("", "")] = AesDecrypter.decrypt(ALT_URL, StringDecoder.decode("", ""))
        return headers
    }

    fun buildQuery(type: String): HashMap<String, String> {
        val query = HashMap<String, String>()
        query[StringDecoder.decode("", "")] = type
        query[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        return query
    }
}
