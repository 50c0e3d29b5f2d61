/*
 * Builds a fresh AnalyzerRuleBean on each call from the one rule set held by AdmApp. It returns
 * null when no rule set is loaded or the address fails its pattern.
 */
package analyzer

import com.cynero.download.AdmApp
import com.cynero.download.bean.api.AnalyzerRuleBean

/** The analyzer rule for a page address, taken from the rules the app loaded (AdmApp.adRules). */
class AnalyzerRuleManager private constructor() {

    fun getRule(url: String): AnalyzerRuleBean? {
        val rules = AdmApp.instance.adRules ?: return null
        // An empty pattern accepts every address; a non-empty one is compiled again on each call.
        if (rules.urlRegex.isNotEmpty() && !Regex(rules.urlRegex).containsMatchIn(url)) return null
        val rule = AnalyzerRuleBean()
        rule.url_regex = rules.urlRegex
        rule.type = rules.type.toIntOrNull() ?: AnalyzerRuleBean.TYPE_NORMAL
        rule.universal_code = rules.universalCode
        // The first key found inside the address picks the callback, so map order decides ties; no
        // match gives "".
        rule.iframe_callback = rules.iframeCallback?.entries?.firstOrNull { url.contains(it.key) }?.value ?: ""
        rule.curl_callback = rules.curlCallback?.entries?.firstOrNull { url.contains(it.key) }?.value ?: ""
        return rule
    }

    companion object {
        private val instance = AnalyzerRuleManager()

        @JvmStatic
        fun get(): AnalyzerRuleManager = instance
    }
}
