/*
 * Receives a byte length with optional Content-Range text, or word that no length is known.
 */
package callbacks

/** Where a media address's size goes once it is known (or can't be). */
interface LengthCallback {
    fun onLengthResolved(length: Long, contentRange: String?)

    fun onLengthUnknown()
}
