package com.cynero.download.bean.api

import json.JsonField

import app.text.StringDecoder

class AllRuleBean {
    @field:JsonField(name = "js_version")
    var version: String = ""

    @field:JsonField(name = "type")
    var type: String = StringDecoder.decode("", "")

    @field:JsonField(name = "universal_code")
    var universalCode: String = ""

    @field:JsonField(name = "url_regex")
    var urlRegex: String = ""

    @field:JsonField(name = "iframe_callback")
    var iframeCallback: HashMap<String,String>? = null

    @field:JsonField(name = "curl_callback")
    var curlCallback: HashMap<String,String>? = null

    @field:JsonField(name = "rule")
    var rule: HashMap<String, String>? = null
}
