/*
 * Stores a Long size for the segment at index, or the overall size when isTotal is true.
 */
package com.cynero.download.bean

//视频分片实际大小
class TsSize {
    var index = 0
    var isTotal = false  //是否是视频总大小
    var size = 0L
}
