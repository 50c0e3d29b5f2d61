package com.cynero.download.ui.main.download

import app.download2.VideoTaskAdapter

/**
 * Фабрика адаптера
 */
object EventBusHolderFactory : () -> VideoTaskAdapter {
    override fun invoke(): VideoTaskAdapter {
        return VideoTaskAdapter()
    }
}
