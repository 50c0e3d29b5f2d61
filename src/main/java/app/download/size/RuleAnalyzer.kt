package app.download.size

import android.net.Uri
import android.text.TextUtils
import app.text.StringDecoder
import com.cynero.download.AdmApp
import com.cynero.download.bean.api.AnalyzerRuleBean
import com.blankj.utilcode.util.ResourceUtils

class RuleAnalyzer {

    companion object {
        private val INSTANCE = Holder.instance
        @JvmStatic
        fun getInstance(): RuleAnalyzer = INSTANCE
    }

    object Holder {
        val instance = RuleAnalyzer()
    }

    val universalCode: String by lazy {
        ResourceUtils.readAssets2String(StringDecoder.decode("", ""))
    }

    // 将 host 中取出的关键字归一为规则表使用的键
    fun normalizeKey(key: String): String {
        // result starts as the raw key, and each following block may overwrite it, so when a key
        // matches several groups the last matching block decides; a key that matches no group is
        // returned unchanged.
        var result = key
        if (key.contains(StringDecoder.decode("", "")) || key.contains(StringDecoder.decode("", "")) || key.contains(
                StringDecoder.decode("", "")
            )
        ) {
            result = StringDecoder.decode("", "")
        }
        if (key.contains(StringDecoder.decode("", "")) || key.contains(StringDecoder.decode("", ""))) {
            result = StringDecoder.decode("", "")
        }
        if (key.contains(StringDecoder.decode("", "")) || key.contains(StringDecoder.decode("", "")) || key.contains(
                StringDecoder.decode("", "")
            ) || key.contains(StringDecoder.decode("", "")) || key.contains(
                StringDecoder.decode("", "")
            ) || key.contains(StringDecoder.decode("", "")) || key.contains(
                StringDecoder.decode("", "")
            ) || key.contains(StringDecoder.decode("", ""))
        ) {
            result = StringDecoder.decode("", "")
        }
        // This group matches only when one substring is present and a second one is absent, so
        // keys containing both are left to the other blocks.
        if (key.contains(StringDecoder.decode("", "")) && !key.contains(StringDecoder.decode("", ""))) {
            result = StringDecoder.decode("", "")
        }
        if (key.contains(StringDecoder.decode("", "")) || key.contains(StringDecoder.decode("", "")) || key.contains(
                StringDecoder.decode("", "")
            ) || key.contains(StringDecoder.decode("", "")) || key.contains(
                StringDecoder.decode("", "")
            ) || key.contains(StringDecoder.decode("", "")) || key.contains(
                StringDecoder.decode("", "")
            )
        ) {
            result = StringDecoder.decode("", "")
        }
        if (key.contains(StringDecoder.decode("", "")) || key.contains(StringDecoder.decode("", ""))) {
            result = StringDecoder.decode("", "")
        }

        if (key.contains(StringDecoder.decode("", ""))) {
            result = StringDecoder.decode("", "")
        }

        // Inside this group, a key equal to one of the listed exact values returns its own mapped
        // value at once, skipping the group's shared result and ending normalization there.
        if (key.contains(StringDecoder.decode("", "")) || key.contains(StringDecoder.decode("", "")) || key.contains(
                StringDecoder.decode("", "")
            ) || key.contains(StringDecoder.decode("", ""))
        ) {
            when (key) {
                StringDecoder.decode("", "") -> return StringDecoder.decode("", "")
                StringDecoder.decode("", "") -> return StringDecoder.decode("", "")
                StringDecoder.decode("", "") -> return StringDecoder.decode("", "")
            }
            result = StringDecoder.decode("", "")
        }
        return result
    }

    /**
     * Builds the rule bean for a URL from the maps in AdmApp.instance.adRules, all looked up by
     * the normalized key, with the callbacks and the universal code template chosen separately.
     */
    fun analyze(url: String): AnalyzerRuleBean {


        var key = extractDomain(url) // 多于两段时取 host 的第二段，否则取第一段

        key = normalizeKey(key)
        // If normalization yields an empty key, the raw domain piece is used again, so lookups
        // never run with an empty key unless the URL itself has no usable host.
        if (TextUtils.isEmpty(key)) {
            key = extractDomain(url)
        }
        StringDecoder.decode("", "")
        StringDecoder.decode("", "") + key
        val analyzerRuleBean = AnalyzerRuleBean()

        // Callbacks are copied whenever their map has the key, independently of which universal
        // code branch follows, so one bean can carry both callbacks and code.
        if (AdmApp.instance.adRules?.curlCallback?.containsKey(key) == true) {
            analyzerRuleBean.curl_callback = AdmApp.instance.adRules?.curlCallback?.get(key)!!
        }
        if (AdmApp.instance.adRules?.iframeCallback?.containsKey(key) == true) {
            analyzerRuleBean.iframe_callback = AdmApp.instance.adRules?.iframeCallback?.get(key)!!
        }
      // For this special key, the template's placeholder is replaced with the asset text held in
      // universalCode, and the result is returned at once. The non-null assertion throws if
      // adRules or its template is null.
      if (key == StringDecoder.decode("", "")) {
            analyzerRuleBean.universal_code = (
                AdmApp.instance.adRules?.universalCode?.replace(
                    StringDecoder.decode("", ""), universalCode
                )!!
            )
            return analyzerRuleBean
        }
        // A site rule is substituted into the template only when the template is non-empty;
        // otherwise control falls through to the default branch below.
        if (AdmApp.instance.adRules?.rule?.containsKey(key) == true) {
            if (AdmApp.instance.adRules?.universalCode != null && !TextUtils.isEmpty(
                    AdmApp.instance.adRules?.universalCode
                )
            ) {
                analyzerRuleBean.universal_code = (
                    AdmApp.instance.adRules?.universalCode?.replace(
                        StringDecoder.decode("", ""), AdmApp.instance.adRules?.rule?.get(key)!!
                    )!!
                )
                return analyzerRuleBean
            }
        }
        // In the default case, the placeholder is replaced with an empty string, so the template
        // runs without any site rule.
        analyzerRuleBean.universal_code = (
            AdmApp.instance.adRules?.universalCode?.replace(
                StringDecoder.decode("", ""), ""
            )!!
        ) // 默认
        return analyzerRuleBean
    }

    /**
     * Splits the host on a decoded separator. With three or more pieces, the second is returned,
     * so pieces [x, y, z] give y. With one or two pieces, the first is returned.
     */
    fun extractDomain(url: String): String {
        try {
            val uri = Uri.parse(url)
            // A URL without a host yields an empty key. Any exception while parsing is printed and
            // also ends in an empty string.
            val host = uri.host ?: return ""
            val parts = host.split(StringDecoder.decode("", ""))
            if (parts.size > 2) {
                return parts[1]
            } else {
                return parts[0]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
