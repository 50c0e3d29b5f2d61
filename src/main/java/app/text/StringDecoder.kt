package app.text

/**
 * The helper behind which the app keeps its own strings. Their arguments are emptied in this tree and
 * nothing is decoded: each call hands back its first argument. Callers that name it StringLookup or
 * vWwVVvwVww_2 import it under that name.
 */
object StringDecoder {
    @JvmStatic
    fun decode(value: String, key: String): String = value

    @JvmStatic
    fun text(value: String, key: String): String = value

    @JvmStatic
    fun lookup(value: String, key: String): String = value

    @JvmStatic
    fun vWWVvWvwvW(value: String, key: String): String = value

    @JvmStatic
    fun getEncyptedString(value: String, key: String): String = value
}
