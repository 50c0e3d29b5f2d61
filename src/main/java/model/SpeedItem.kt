/*
 * A mutable holder of a name, a speed defaulting to 1 and a check flag.
 */
package model

class SpeedItem {
    var name: String = ""
    var speed: Float = 1f
    var check: Boolean = false
}
