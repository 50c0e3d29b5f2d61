package app.model

import android.os.Message

/**
 *
 * 定时消息
 */
class TimedMessage(var message: Message?, var timestamp: Long)
