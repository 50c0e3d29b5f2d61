package androidx.lifecycle

/**
 * Holds the entries whose state is saved by [WVvwwWwWwv_2], in insertion order.
 */
internal class WvvwwwwvwV_2 : vWWwWwwWwv_2() {
    private val vWWVvWvwvW = LinkedHashMap<String, vWwwwvWWWV_2>()

    fun vWWVvWvwvW(): MutableMap<String, vWwwwvWWWV_2> = vWWVvWvwvW
}
