// Stand-in for the float-window library's builder (EasyFloat, not served): adds the layout, in a frame, to the WindowManager at the given place and removes it on dismiss.
package floatwindow

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import animator.DismissCallback
import display.DisplayMode

class FloatWindow private constructor(private val context: Context) {

    class CallbackInfo {
        internal var result: ((Boolean, String?, View?) -> Unit)? = null

        fun setResultListener(listener: (Boolean, String?, View?) -> Unit) {
            result = listener
        }
    }

    private var tag: String = ""
    private var x = 0
    private var y = 0
    private var touchable = true
    private var layout: View? = null
    private val callbacks = CallbackInfo()

    fun setOwner(tag: String?) = apply { this.tag = tag ?: "" }
    fun setMode(mode: DisplayMode) = this
    fun setPosition(x: Int, y: Int) = apply { this.x = x; this.y = y }
    fun setTouchable(touchable: Boolean) = apply { this.touchable = touchable }
    fun setDraggable(widthMatch: Boolean, heightMatch: Boolean) = this
    fun setBounds(left: Int, top: Int, right: Int, bottom: Int) = this
    fun setLayout(view: View) = apply { layout = view }
    fun setCancelListener(callback: DismissCallback) = this
    fun setCheckListener(block: (CallbackInfo) -> Unit) = apply { block(callbacks) }

    fun show() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val frame = FrameLayout(context)
        frame.addView(layout)
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    (if (touchable) 0 else WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE),
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.START or Gravity.TOP
        params.x = x
        params.y = y
        try {
            windowManager.addView(frame, params)
        } catch (e: RuntimeException) {
            frame.removeAllViews()
            callbacks.result?.invoke(false, e.message, null)
            return
        }
        FloatWindowManager.add(tag, windowManager, frame)
        callbacks.result?.invoke(true, null, frame)
    }

    companion object {
        fun create(context: Context) = FloatWindow(context)

        fun dismiss(tag: String?) = FloatWindowManager.dismiss(tag)
    }
}
