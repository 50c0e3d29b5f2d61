/*
 * Holds one fixed JSON text, the same on every read, which RuleProvider returns when it cannot use
 * the saved file.
 */
package rules

// The rules used until a rules file has been saved: version 0, so that any remote version replaces them.
class DefaultRules {
    companion object {
        @JvmStatic
        val content: String = "{\"js_version\":\"0\",\"type\":\"\",\"universal_code\":\"\",\"url_regex\":\"\",\"rule\":{}}"
    }
}
