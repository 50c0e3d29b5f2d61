/*
 * Uses java.net.URI resolution; if either the base or the line cannot be parsed, the trimmed line
 * comes back unchanged.
 */
package hls

import java.net.URI

object Playlist {
    // Resolves a line of a playlist (absolute, root-relative or relative) against the playlist's URL.
    @JvmStatic
    fun resolveUrl(base: String, line: String): String {
        val target = line.trim()
        return try {
            URI(base).resolve(target).toString()
        } catch (e: Exception) {
            target
        }
    }
}
