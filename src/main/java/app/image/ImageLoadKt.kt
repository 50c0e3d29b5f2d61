package app.image

import loader.RequestBuilders
import bitmaptransform.CenterCropTransform
import bitmaptransform.CircleCropTransform
import com.blankj.utilcode.util.vWwwwvWWWV_2
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import requestoptions.TransformationWrapper
import multitransform.MultiTransformation
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView

fun ImageView.loadImage(url: String, errorRes: Int, placeholder: Boolean = true) {
    if (placeholder) {
        RequestBuilders.with(context).load(url).placeholder(errorRes).error(errorRes).into(this)
    } else {
        RequestBuilders.with(context).load(url).error(errorRes).into(this)
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun ImageView.loadResourceImage(resId: Int, placeholder: Int, usePlaceholder: Boolean = false) {
    if (usePlaceholder) {
        RequestBuilders.with(context).load(resId).placeholder(placeholder).error(placeholder).into(this)
    } else {
        RequestBuilders.with(context).load(resId).error(placeholder).into(this)
    }
}

fun ImageView.loadCircleImage(url: String, errorRes: Int) {
    RequestBuilders.with(context)
        .load(url)
        .placeholder(errorRes).error(errorRes)
        .apply(TransformationWrapper.wrap(CircleCropTransform()))
        .into(this)
}

fun ImageView.loadRoundedImage(url: String, cornerDp: Int, errorRes: Int) {
    val centerTransform = CenterCropTransform()
    val roundedTransform = RoundedCornersTransformation(vWwwwvWWWV_2.vWWVvWvwvW(cornerDp), 0, RoundedCornersTransformation.CornerType.ALL)
    RequestBuilders.with(context)
        .load(url)
        .placeholder(errorRes).error(errorRes)
        .transform(MultiTransformation(centerTransform, roundedTransform))
        .into(this)
}

fun ImageView.loadImageSized(url: String, placeholder: Int) {
    RequestBuilders.with(context).load(url).error(placeholder).into(this)
}

fun View.gone() {
    visibility = View.GONE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.fadeOut(duration: Long) {
    val animation = AlphaAnimation(1.0f, 0.0f)
    animation.duration = duration
    animation.fillAfter = true
    startAnimation(animation)
}

fun View.invisible() {
    visibility = View.INVISIBLE
}
