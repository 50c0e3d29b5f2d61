/*
 * Wraps one bitmap transformation with RequestOptions.bitmapTransform, giving a fresh options
 * object to apply to a Glide request.
 */
package requestoptions

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

/** Glide request options holding one bitmap transformation. */
object TransformationWrapper {
    @JvmStatic
    fun wrap(transformation: Transformation<Bitmap>): RequestOptions = RequestOptions.bitmapTransform(transformation)
}
