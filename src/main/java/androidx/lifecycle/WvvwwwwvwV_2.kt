package androidx.lifecycle

import androidx.lifecycle.SavedStateHandle as vWwwwvWWWV_2
import androidx.lifecycle.ViewModel as vWWwWwwWwv_2

/**
 * Holds the entries whose state is saved by [WVvwwWwWwv_2], in insertion order.
 */
internal class WvvwwwwvwV_2 : vWWwWwwWwv_2() {
    private val vWWVvWvwvW = LinkedHashMap<String, vWwwwvWWWV_2>()

    fun vWWVvWvwvW(): MutableMap<String, vWwwwvWWWV_2> = vWWVvWvwvW
}
