/*
 * Calling the object builds a new VideoTaskAdapter every time, and nothing is cached.
 */
package com.cynero.download.ui.main.download

import app.download2.VideoTaskAdapter

/**
 * Фабрика адаптера
 */
object TaskAdapterFactory : () -> VideoTaskAdapter {
    override fun invoke(): VideoTaskAdapter {
        return VideoTaskAdapter()
    }
}
