/*
 * Adds a ViewGroup shortcut for inflating a layout resource.
 */
package app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 使用ViewGroup的context来inflate View
 */
fun ViewGroup.inflate(resId: Int): View {
    // attachToRoot is false: the parent supplies layout params, but the caller must add the view.
    return LayoutInflater.from(context).inflate(resId, this, false)
}
