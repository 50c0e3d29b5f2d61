/*
 * Collects popup listener lambdas through a Kotlin DSL. configure runs the given block on a fresh
 * ListenerConfig and stores it in builder, replacing any earlier config.
 */
package app.ui.popup

import android.view.MotionEvent
import android.view.View

class PopupBuilder {
    /**
     * Reading builder before configure has run throws UninitializedPropertyAccessException.
     */
    lateinit var builder: ListenerConfig

    inner class ListenerConfig {
        var touchListener: ((View, MotionEvent) -> Unit)? = null
        var longTouchListener: ((View, MotionEvent) -> Unit)? = null
        var clickListener: ((View) -> Unit)? = null
        var dismissListener: (() -> Unit)? = null
        var resultListener: ((Boolean, String, View) -> Unit)? = null
        var checkListener: ((View) -> Unit)? = null
        var cancelListener: ((View) -> Unit)? = null

        /**
         * Only click, dismiss and result have setter helpers. The other listeners are assigned
         * directly and stay null until set.
         */
        fun onClick(action: (View) -> Unit) {
            clickListener = action
        }

        fun onDismiss(action: () -> Unit) {
            dismissListener = action
        }

        fun onResult(action: (Boolean, String, View) -> Unit) {
            resultListener = action
        }
    }

    fun configure(builder: ListenerConfig.() -> Unit) {
        this.builder = ListenerConfig().apply(builder)
    }
}
