// Stand-in for the float-window library's window registry (EasyFloat's FloatingWindowManager, not served): float windows by tag, removed from the WindowManager on dismiss.
package floatwindow

import android.view.View
import android.view.WindowManager

class FloatWindowManager {
    companion object {
        private val windows = HashMap<String, Pair<WindowManager, View>>()

        fun add(tag: String, windowManager: WindowManager, view: View) {
            dismiss(tag)
            windows[tag] = Pair(windowManager, view)
        }

        fun dismiss(tag: String?) {
            val window = windows.remove(tag ?: return) ?: return
            window.first.removeView(window.second)
        }

        fun getFloatView(tag: String?): View? = windows[tag]?.second
    }
}
