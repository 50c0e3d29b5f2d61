/*
 * Makes one delegating call to KeyboardUtils.fixSoftInputLeaks for the activity it is given.
 */
package utils

import android.app.Activity
import com.blankj.utilcode.util.KeyboardUtils

/** Lets go of what the system still holds of a finishing screen (the input method's view references). */
object ActivityTracker {
    @JvmStatic
    fun release(activity: Activity) {
        KeyboardUtils.fixSoftInputLeaks(activity)
    }
}
