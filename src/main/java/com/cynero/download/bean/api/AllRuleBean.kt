/*
 * Holds one rule record that fastjson maps from snake_case JSON keys through @field:JSONField; the
 * three map properties stay null unless their keys are present.
 */
package com.cynero.download.bean.api

import com.alibaba.fastjson.annotation.JSONField

import app.text.StringDecoder

class AllRuleBean {
    @field:JSONField(name = "js_version")
    var version: String = ""

    @field:JSONField(name = "type")
    var type: String = StringDecoder.decode("", "")

    @field:JSONField(name = "universal_code")
    var universalCode: String = ""

    @field:JSONField(name = "url_regex")
    var urlRegex: String = ""

    @field:JSONField(name = "iframe_callback")
    var iframeCallback: HashMap<String,String>? = null

    @field:JSONField(name = "curl_callback")
    var curlCallback: HashMap<String,String>? = null

    @field:JSONField(name = "rule")
    var rule: HashMap<String, String>? = null
}
