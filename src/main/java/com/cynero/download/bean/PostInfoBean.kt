/*
 * Wraps a single post URL string, which stays empty until it is assigned.
 */
package com.cynero.download.bean

class PostInfoBean {
    var insUrl: String = ""
}
