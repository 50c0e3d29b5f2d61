/*
 * Carries a single mutable url string that starts out empty.
 */
package com.cynero.download.bean

class IframeContentsBean{
    var url: String = ""

}
