/*
 * Extension helpers that load images into ImageView through Glide with error and placeholder
 * drawables, optionally cropped to a circle or rounded corners, and small View helpers that switch
 * visibility or fade a view out.
 */
package app.image

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.blankj.utilcode.util.SizeUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.MultiTransformation
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView

/**
 * The errorRes drawable is always shown on failure. With placeholder true, the default, it is also
 * shown while loading.
 */
fun ImageView.loadImage(url: String, errorRes: Int, placeholder: Boolean = true) {
    if (placeholder) {
        Glide.with(context).load(url).placeholder(errorRes).error(errorRes).into(this)
    } else {
        Glide.with(context).load(url).error(errorRes).into(this)
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * The top-level show and the View.show extension both compile to a static method taking a View, so
 * distinct JVM names avoid a signature clash.
 */
@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

/**
 * Unlike loadImage, the placeholder is off by default here.
 */
fun ImageView.loadResourceImage(resId: Int, placeholder: Int, usePlaceholder: Boolean = false) {
    if (usePlaceholder) {
        Glide.with(context).load(resId).placeholder(placeholder).error(placeholder).into(this)
    } else {
        Glide.with(context).load(resId).error(placeholder).into(this)
    }
}

fun ImageView.loadCircleImage(url: String, errorRes: Int) {
    Glide.with(context)
        .load(url)
        .placeholder(errorRes).error(errorRes)
        .apply(RequestOptions.bitmapTransform(CircleCrop()))
        .into(this)
}

/**
 * CenterCrop runs before the corner rounding, so the corners are cut on the already-cropped image.
 * At a density of 2.0, 8 dp becomes 16 px.
 */
fun ImageView.loadRoundedImage(url: String, cornerDp: Int, errorRes: Int) {
    val centerTransform = CenterCrop()
    val roundedTransform = RoundedCornersTransformation(SizeUtils.dp2px(cornerDp.toFloat()), 0, RoundedCornersTransformation.CornerType.ALL)
    Glide.with(context)
        .load(url)
        .placeholder(errorRes).error(errorRes)
        .transform(MultiTransformation(centerTransform, roundedTransform))
        .into(this)
}

/**
 * Shows nothing while loading and the placeholder drawable only on failure.
 */
fun ImageView.loadImageSized(url: String, placeholder: Int) {
    Glide.with(context).load(url).error(placeholder).into(this)
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Returns false for both INVISIBLE and GONE.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * With fillAfter the view stays transparent after the animation, but its visibility is unchanged,
 * so it still takes up layout space.
 */
fun View.fadeOut(duration: Long) {
    val animation = AlphaAnimation(1.0f, 0.0f)
    animation.duration = duration
    animation.fillAfter = true
    startAnimation(animation)
}

/**
 * Hides the view but keeps its layout space, unlike gone and hide.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}
