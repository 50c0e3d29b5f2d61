/*
 * Holds a file path and a Long position together, with both starting empty or zero.
 */
package com.cynero.download.db.entity

import app.text.StringDecoder

class WatchRecordBean{

    var filePath:String = StringDecoder.decode("","")

    var position:Long = 0
}
