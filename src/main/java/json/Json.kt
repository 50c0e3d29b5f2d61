package json

// The app's JSON names for fastjson.
typealias JSON = com.alibaba.fastjson.JSON
typealias JsonConverter = com.alibaba.fastjson.JSON
typealias JsonUtils = com.alibaba.fastjson.JSON
typealias JsonField = com.alibaba.fastjson.annotation.JSONField
