/*
 * Builds a popup's enter and exit Animator from the view, its window layout params, the
 * WindowManager and an animation callback. The signatures allow either method to return null.
 */
package app.ui.popup

import android.animation.Animator
import android.view.View
import android.view.WindowManager

/**
 * 动画工厂接口 - 负责创建入场/出场动画
 */
interface PopupAnimatorFactory {
    fun createEnterAnimator(
        view: View,
        layoutParams: WindowManager.LayoutParams,
        windowManager: WindowManager,
        animationHost: AnimationHost.AnimationCallback
    ): Animator?

    fun createExitAnimator(
        view: View,
        layoutParams: WindowManager.LayoutParams,
        windowManager: WindowManager,
        animationHost: AnimationHost.AnimationCallback
    ): Animator?
}
