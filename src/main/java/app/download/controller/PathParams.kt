/*
 * Joins decrypted URL parts with caller-supplied path pieces and builds a path-parameter map for
 * an item id. Each method decrypts afresh with a newly decoded key.
 */
package app.download.controller

import app.crypto.AesDecrypter
import app.text.StringDecoder
import java.util.HashMap

object PathParams {
    @JvmField
    val ROOT_URL: String = StringDecoder.decode("", "")

    @JvmField
    val ITEM_URL: String = StringDecoder.decode("", "")

    @JvmField
    val ALT_URL: String = StringDecoder.decode("", "")

    @JvmField
    val BASE_PATH: String = StringDecoder.decode("", "")

    @JvmField
    var className: String = javaClass.simpleName

    /**
     * Plain concatenation with no separator, so path must carry any slash it needs.
     */
    fun joinBasePath(path: String): String =
        AesDecrypter.decrypt(BASE_PATH, StringDecoder.decode("", "")) + path

    fun joinAltPath(path: String): String =
        AesDecrypter.decrypt(ALT_URL, StringDecoder.decode("", "")) + path

    fun buildPathParams(id: String): HashMap<String, String> {
        val params = HashMap<String, String>()

        params[StringDecoder.decode("", "")] = AesDecrypter.decrypt(ROOT_URL, StringDecoder.decode("", ""))

        val urlPart = AesDecrypter.decrypt(ITEM_URL, StringDecoder.decode("", ""))
        // The id is appended and then followed by a slash; for id "42" the value is the decrypted
        // part plus "42/".
        params[StringDecoder.decode("", "")] = "$urlPart$id/"

        return params
    }
}
