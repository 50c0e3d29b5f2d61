package loader

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Glide's entry point under the name the image helpers use. */
object RequestBuilders {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
