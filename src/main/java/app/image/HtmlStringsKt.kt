/*
 * String helpers for turning HTML into a Spanned across API levels and for forcing an https scheme
 * on URLs.
 */
package app.image

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.text.Spanned

/**
 * On API 24 and above the flags are passed through. Older versions use the legacy call and ignore
 * them.
 */
@Suppress("DEPRECATION")
fun String.toSpanned(@SuppressLint("InlinedApi") flags: Int = 0): Spanned =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, flags)
    } else {
        Html.fromHtml(this)
    }

fun String.toHttps() = if (this.startsWith("http://")) {
    replace("http://", "https://")
} else if (this.startsWith("https://")) {
    this
} else {
    "https://" + this
}

/**
 * Unlike toHttps, strings without an http scheme are returned unchanged, so "example.com" stays
 * "example.com".
 */
fun String.upgradeHttpScheme(): String {
    return if (this.startsWith("http://")) {
        replace("http://", "https://")
    } else {
        this
    }
}
