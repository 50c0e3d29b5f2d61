/*
 * Mutable holder for an analyzer rule; type starts as TYPE_NORMAL, one of the two companion type
 * codes.
 */
package com.cynero.download.bean.api

class AnalyzerRuleBean{

    companion object {

        var TYPE_NORMAL = 1
        var TYPE_FIVE = 5

    }


    var url_regex: String=""
     var type: Int= TYPE_NORMAL
     var universal_code: String=""
     var iframe_callback: String=""
     var curl_callback: String=""
}
