/*
 * Holds encoded URL fields that are decoded once, when the object is first initialized, and
 * decrypts them with AesDecrypter only when a caller asks. getUrlMap returns the base and fallback
 * URLs under decoded keys, and the two builders append a version segment to the fallback or mirror
 * URL.
 */
package app.download.controller

import app.crypto.AesDecrypter
import app.text.StringDecoder
import java.util.HashMap

object BaseUrls {

    private val baseUrl = StringDecoder.decode("", "")

    private val fallbackUrl = StringDecoder.decode("", "")

    init {
        // Decoded value is not used
        StringDecoder.decode("", "")
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this field is set
     * after the init block.
     */
    private val mirrorUrl = StringDecoder.decode("", "")

    var className = this::class.java.simpleName

    /**
     * Builds a new map and decrypts again on each call. If both keys decode to the same string,
     * the fallback entry replaces the base entry.
     */
    fun getUrlMap(): HashMap<String, String> {
        val result = HashMap<String, String>()

        val baseKey = StringDecoder.decode("", "")
        val baseVal = AesDecrypter.decrypt(baseUrl, StringDecoder.decode("", ""))
        result[baseKey] = baseVal

        val fallbackKey = StringDecoder.decode("", "")
        val fallbackVal = AesDecrypter.decrypt(fallbackUrl, StringDecoder.decode("", ""))
        result[fallbackKey] = fallbackVal

        return result
    }

    /**
     * For version 3.1, the result is the decrypted fallback URL followed by "3.1/".
     */
    fun buildFallbackUrl(version: String): String =
        AesDecrypter.decrypt(fallbackUrl, StringDecoder.decode("", "")) + version + "/"

    fun buildMirrorUrl(version: String): String =
        AesDecrypter.decrypt(mirrorUrl, StringDecoder.decode("", "")) + version + "/"


}
