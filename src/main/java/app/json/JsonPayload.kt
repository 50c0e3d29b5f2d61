package app.json

typealias JsonPayload = com.alibaba.fastjson.JSONObject
