/*
 * Reads the rules file again on every call and falls back to DefaultRules, so callers always get
 * text and never have to handle a missing file themselves.
 */
package rules

import com.cynero.base.BaseApp
import downloader.video.insta.free.videodownload.R
import java.io.File

// The sniffing rules as raw text: the saved rules file, or the default rules when there is none.
class RuleProvider private constructor() {

    private fun rulesFile(): File {
        val context = BaseApp.appContext
        // externalCacheDir is null when shared storage is unavailable, so the internal cache
        // directory is used then; the file name comes from a string resource.
        return File(context.externalCacheDir ?: context.cacheDir, context.getString(R.string.rules_file_name))
    }

    fun rawRules(): String {
        val file = rulesFile()
        if (file.isFile) {
            val text = file.readText()
            // Text shorter than two characters, such as an empty file, counts as absent, while
            // "{}" with a length of 2 is returned as it is.
            if (text.length >= 2) return text
        }
        return DefaultRules.content
    }

    companion object {
        @JvmStatic
        val instance: RuleProvider by lazy { RuleProvider() }
    }
}
