/*
 * Mutable holder for one home recommendation; drawable stays -1 until it is set.
 */
package com.cynero.download.bean.api

class HomeRecommendBean{


    var title: String =""
    var href: String=""
    var icon: String=""
    var drawable: Int = -1

}
