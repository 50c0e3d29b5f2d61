/*
 * Keeps encoded URL fields that are decoded when the object initializes, and decrypts them with
 * AesDecrypter on each request. getUrlMap returns the primary and secondary URLs under decoded
 * keys. resolveRoot and resolvePrefix join a caller path onto the decrypted root or prefix.
 */
package app.download.controller

import app.crypto.AesDecrypter
import app.text.StringDecoder
import java.util.HashMap

object ResourceUrls {

    private val primaryUrl = StringDecoder.decode("", "")

    private val secondaryUrl = StringDecoder.decode("", "")

    init {
        // Decoded values are not used
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }

    /**
     * Set after the init block because initializers run in source order; this field and prefix are
     * only read by the resolve functions.
     */
    private val rootUrl = StringDecoder.decode("", "")

    private val prefix = StringDecoder.decode("", "")
    var className = this::class.java.simpleName

    /**
     * Returns a fresh map on every call. If the two keys decode to the same string, the secondary
     * value overwrites the primary.
     */
    fun getUrlMap(): HashMap<String, String> {
        val map = HashMap<String, String>()

        val primaryUrlKey = StringDecoder.decode("", "")
        val primaryUrlValue = AesDecrypter.decrypt(primaryUrl, StringDecoder.decode("", ""))
        map[primaryUrlKey] = primaryUrlValue

        val secondaryUrlKey = StringDecoder.decode("", "")
        val secondaryUrlValue = AesDecrypter.decrypt(secondaryUrl, StringDecoder.decode("", ""))
        map[secondaryUrlKey] = secondaryUrlValue

        return map
    }

    /**
     * No separator is inserted, so for path "a.png" the result is the decrypted root followed
     * directly by "a.png". The caller supplies any slash.
     */
    fun resolveRoot(path: String): String = AesDecrypter.decrypt(rootUrl, StringDecoder.decode("", "")) + path

    fun resolvePrefix(path: String): String = AesDecrypter.decrypt(prefix, StringDecoder.decode("", "")) + path

}
