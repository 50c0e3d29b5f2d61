/*
 * Glide configuration that fetches GlideUrl images over OkHttp instead of Glide's default HTTP
 * stack. It also limits Glide's own logging to errors.
 */
package com.cynero.base

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import java.io.InputStream
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.OkHttpClient

class MbGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // A fresh client with default settings and no interceptors, used only for image loading.
        val client: OkHttpClient = OkHttpClient()
        // replace swaps out the existing GlideUrl-to-InputStream loader rather than adding another
        // one alongside it.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
    }

}
