/*
 * Classifies and trims addresses by patterns and prefixes decoded on each call. extractUserName
 * gives "" when the address has no path, and stripPrefixes removes each prefix only where present,
 * then every trailing slash.
 */
package app.download.controller

import android.net.Uri
import app.text.StringDecoder
import com.blankj.utilcode.util.RegexUtils

// Sorts the Instagram links OwnerFetcher takes (profile, share link, post) and cuts them down (patterns hidden).
object UrlStringUtils {

    // A profile link, loaded through the profile page mirror.
    fun isProfileLink(url: String): Boolean = RegexUtils.isMatch(StringDecoder.decode("", ""), url)

    // A share or redirect link, whose page names the owner.
    fun isShareLink(url: String): Boolean = RegexUtils.isMatch(StringDecoder.decode("", ""), url)

    // The first path segment: the user name of a profile link.
    fun extractUserName(url: String): String = Uri.parse(url).pathSegments.firstOrNull() ?: ""

    // The address without its site prefixes and trailing slash.
    fun stripPrefixes(url: String): String =
        url.removePrefix(StringDecoder.decode("", "")).removePrefix(StringDecoder.decode("", "")).trimEnd('/')

    // Whether the address is on the site whose pages the app reads for media (its host is a hidden string).
    fun isInstagramUrl(url: String): Boolean {
        val host = StringDecoder.decode("", "")
        // An empty decoded host gives false, since every address contains the empty string;
        // otherwise the host may appear anywhere, query included.
        return host.isNotEmpty() && url.contains(host)
    }
}
