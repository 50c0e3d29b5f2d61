/*
 * Builds an OkHttp form body, adding the map's pairs in its iteration order.
 */
package http

import okhttp3.FormBody
import okhttp3.RequestBody

// A form body of the given fields.
object RequestPayloadFactory {
    @JvmStatic
    fun create(fields: Map<String, String>): RequestBody {
        val builder = FormBody.Builder()
        for ((key, value) in fields) builder.add(key, value)
        return builder.build()
    }
}
