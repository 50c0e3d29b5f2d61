/*
 * @JvmStatic lets Java call StringDecoder.decode without INSTANCE, and key is never read.
 */
package app.text

/**
 * The helper behind which the app keeps its own strings. Their arguments are emptied in this tree and
 * nothing is decoded: each call hands back its first argument.
 */
object StringDecoder {
    @JvmStatic
    fun decode(value: String, key: String): String = value
}
