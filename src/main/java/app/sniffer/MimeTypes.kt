/*
 * One shared DEFAULT instance holds four fixed sets, and each getter returns its set typed as a
 * read-only Collection. Tests against them are exact string matches, so a value still carrying
 * parameters such as a charset is in none of them.
 */
package app.sniffer

// Lower-case Content-Type values the sniffer sorts into each kind of media.
class MimeTypes private constructor() {
    private val m3u8 = setOf("application/vnd.apple.mpegurl", "application/x-mpegurl", "audio/mpegurl", "audio/x-mpegurl")
    private val mp4 = setOf("video/mp4", "video/webm", "video/quicktime", "video/3gpp", "video/x-m4v", "application/mp4")
    private val flv = setOf("video/x-flv", "video/flv")
    private val mpeg = setOf("video/mpeg", "video/mp2t", "audio/mpeg")

    fun m3u8Types(): Collection<String> = m3u8
    fun mp4Types(): Collection<String> = mp4
    fun flvTypes(): Collection<String> = flv
    fun mpegTypes(): Collection<String> = mpeg

    companion object {
        val DEFAULT = MimeTypes()
    }
}
