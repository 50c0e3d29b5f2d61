/*
 * Mutable holder for one resource's file name, MIME type, URL, header map, referer, title, size
 * and position. All fields start empty or zero and are filled in by callers. Only fileName and
 * title appear in its string form.
 */
package com.cynero.download.sniffer

import app.text.StringDecoder

class WaitParseBean {

    var fileName:String = StringDecoder.decode("","")
    var mimeType:String = ""
    var url:String = ""
    var headers:HashMap<String,String> = HashMap()
    var position:Long = 0
    var title:String = ""
    var referer:String = ""
    var fileSize:Long = 0

    /**
     * Joins fileName and then title, each wrapped by decoded literal pieces. The other fields are
     * left out, so two beans with the same name and title print the same.
     */
    override fun toString(): String {
        return StringDecoder.decode("","")+fileName+StringDecoder.decode("","")+title+StringDecoder.decode("","")
    }

}
