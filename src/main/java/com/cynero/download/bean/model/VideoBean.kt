/*
 * Mutable record of one video; text fields start empty, numbers start at 0 and isFinished starts
 * false.
 */
package com.cynero.download.bean.model

class VideoBean {
    var url: String = ""
    var filePath: String = ""
    var name: String = ""
    var thumb: String = ""
    var duration: Long = 0
    var size: Long = 0
    var isFinished: Boolean = false
}
