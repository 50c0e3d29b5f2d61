package com.cynero.base

import app.glide.AppGlideModule
import app.net.TrustAllClientFactory
import app.model.NotificationCompatBuilder
import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import java.io.InputStream
import app.client.SslClientBuilder

class MbGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val client: SslClientBuilder = TrustAllClientFactory.getUnsafeOkHttpClient()
        registry.WVwVwVVVwV(
            NotificationCompatBuilder::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
    }

}
