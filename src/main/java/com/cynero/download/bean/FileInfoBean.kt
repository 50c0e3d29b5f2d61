/*
 * Plain mutable record whose fields start empty, zero, or false for temp.
 */
package com.cynero.download.bean

class FileInfoBean {
    var source: String = ""
    var temp: Boolean = false
    var url: String = ""
    var length: Long = 0
    var index: Int = 0
    var duration:Float=0f

}
