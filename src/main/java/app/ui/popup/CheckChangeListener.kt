/*
 * Callback invoked with the new checked state whenever a check toggles.
 */
package app.ui.popup

fun interface CheckChangeListener {
    fun onCheckedChange(isChecked: Boolean)
}
