/*
 * Pairs an index with a millis time value, both mutable.
 */
package com.cynero.download.bean

class Frame(//帧序号
    var index: Int,
    var millis: Long
)
