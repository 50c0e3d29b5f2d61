/*
 * Holds title, des and an Int image, defaulting to empty/zero.
 */
package com.cynero.download.bean

class GuideBean {
    var title: String = ""
    var des: String = ""
    var image: Int = 0
}
