/*
 * Maps each file suffix to the comma-separated Content-Type values that call for it. The
 * LinkedHashMap keeps insertion order, so a search over the entries tries .mp4 first and .zip
 * last.
 */
package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

// File suffix (with its dot) and the Content-Type values that call for it.
public class MimeTypes {
    /**
     * Keys are lowercase with their dot, the form IoUtils.getExtension returns, but getExtension
     * keeps case, so ".MP4" matches no key until lowercased.
     */
    public static final Map<String, String> MIME_TYPES = new LinkedHashMap<>();

    static {
        MIME_TYPES.put(".mp4", "video/mp4,application/mp4");
        MIME_TYPES.put(".m3u8", "application/vnd.apple.mpegurl,application/x-mpegurl,audio/mpegurl,audio/x-mpegurl");
        MIME_TYPES.put(".webm", "video/webm");
        MIME_TYPES.put(".mov", "video/quicktime");
        MIME_TYPES.put(".3gp", "video/3gpp");
        MIME_TYPES.put(".flv", "video/x-flv,video/flv");
        MIME_TYPES.put(".ts", "video/mp2t");
        MIME_TYPES.put(".mpeg", "video/mpeg");
        MIME_TYPES.put(".mp3", "audio/mpeg,audio/mp3");
        MIME_TYPES.put(".m4a", "audio/mp4,audio/x-m4a");
        MIME_TYPES.put(".aac", "audio/aac");
        MIME_TYPES.put(".jpg", "image/jpeg");
        MIME_TYPES.put(".png", "image/png");
        MIME_TYPES.put(".gif", "image/gif");
        MIME_TYPES.put(".webp", "image/webp");
        MIME_TYPES.put(".apk", "application/vnd.android.package-archive");
        MIME_TYPES.put(".pdf", "application/pdf");
        MIME_TYPES.put(".zip", "application/zip");
    }
}
