package locale

import android.content.Context

/** Temporary: only the call BaseVMBActivity makes; the full locale helper comes from the shared pieces. */
object LocaleUtils {
    @JvmStatic
    fun wrapContext(context: Context?): Context? = context
}
