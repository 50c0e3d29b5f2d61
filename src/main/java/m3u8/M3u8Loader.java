/*
 * After the fetch, text not starting with #EXTM3U gives null, and a master playlist makes load
 * call itself for the chosen variant, at most three levels deep. A media playlist is read line by
 * line: tag lines set running values that the next URI line turns into a PlaylistItem on the
 * result. getM3u8 turns any exception, including a bad number in a tag, into null.
 */
package m3u8;

import app.cache.HttpDownloader;
import app.hls.HlsPatterns;
import app.hls.PlaylistItem;

import com.jeffmony.downloader.m3u8.M3U8;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

/**
 * Fetches and parses an HLS playlist. A master playlist leads to its highest-bandwidth variant,
 * whose bandwidth the result keeps.
 */
public class M3u8Loader {

    private static final M3u8Loader INSTANCE = new M3u8Loader();
    private static final Pattern bandwidthPattern = Pattern.compile("BANDWIDTH=(\\d+)");

    public static M3u8Loader getInstance() {
        return INSTANCE;
    }

    /** The parsed media playlist, or null when it can't be fetched or isn't one. */
    public M3U8 getM3u8(String url, Map<String, String> headers) {
        try {
            return load(url, headers, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private M3U8 load(String url, Map<String, String> headers, long bandwidth, int depth) throws IOException {
        String text;
        // A failed status or missing body throws, so getM3u8 returns null; the response is closed
        // either way.
        try (Response response = HttpDownloader.getInstance().execute(url, headers)) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("playlist response " + response.code());
            }
            text = response.body().string();
        }
        if (!text.trim().startsWith("#EXTM3U")) {
            return null;
        }
        String[] lines = text.split("\\r?\\n");
        // From depth 3 on, a master is read as a media playlist, so its variant URIs become
        // segments.
        if (text.contains("#EXT-X-STREAM-INF") && depth < 3) {
            String best = null;
            long bestBandwidth = -1;
            for (int i = 0; i < lines.length; i++) {
                if (!lines[i].startsWith("#EXT-X-STREAM-INF")) continue;
                Matcher m = bandwidthPattern.matcher(lines[i]);
                // A variant without BANDWIDTH counts as 0; since the best starts at -1 it can
                // still be chosen, and only a strictly larger value replaces it, so 800000,
                // 2500000, 2500000 picks the first 2500000.
                long bw = m.find() ? Long.parseLong(m.group(1)) : 0;
                for (int j = i + 1; j < lines.length; j++) {
                    String next = lines[j].trim();
                    // The variant's URI is the first later line that is neither blank nor a tag.
                    if (next.isEmpty() || next.startsWith("#")) continue;
                    if (bw > bestBandwidth) {
                        bestBandwidth = bw;
                        best = resolve(url, next);
                    }
                    break;
                }
            }
            // When no variant has a URI the text falls through and is parsed as a media playlist.
            if (best != null) {
                return load(best, headers, Math.max(bestBandwidth, 0), depth + 1);
            }
        }
        M3U8 m3u8 = new M3U8(url);
        m3u8.setBandwidth(bandwidth);
        float duration = 0;
        int sequence = 0;
        int index = 0;
        boolean discontinuity = false;
        String method = null, keyUri = null, iv = null, keyFormat = null;
        String initUri = null, initRange = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
                Matcher m = HlsPatterns.mediaSequencePattern.matcher(line);
                if (m.find()) sequence = Integer.parseInt(m.group(1));
            } else if (line.startsWith("#EXTINF")) {
                Matcher m = HlsPatterns.extInfPattern.matcher(line);
                if (m.find()) duration = Float.parseFloat(m.group(1));
            } else if (line.startsWith("#EXT-X-KEY")) {
                Matcher m = HlsPatterns.methodPattern.matcher(line);
                // Each key tag replaces all four key values, absent attributes becoming null, and
                // they apply to every later segment until the next key tag.
                method = m.find() ? m.group(1) : null;
                keyUri = group(HlsPatterns.uriPattern, line);
                iv = group(HlsPatterns.ivPattern, line);
                keyFormat = group(HlsPatterns.keyFormatPattern, line);
                if (keyUri != null) keyUri = resolve(url, keyUri);
            } else if (line.startsWith("#EXT-X-MAP")) {
                // The init map likewise stays on every later segment.
                initUri = group(HlsPatterns.uriPattern, line);
                initRange = group(HlsPatterns.byteRangePattern, line);
                if (initUri != null) initUri = resolve(url, initUri);
            } else if (line.startsWith("#EXT-X-DISCONTINUITY")) {
                discontinuity = true;
            } else if (!line.startsWith("#")) {
                PlaylistItem item = new PlaylistItem();
                item.setSegment(resolve(url, line), duration, index, 0, false);
                // EXT-X-MEDIA-SEQUENCE:100 makes the third segment (index 2) sequence 102.
                item.setMediaSequence(sequence + index);
                item.discontinuity = discontinuity;
                // A missing METHOD or METHOD=NONE leaves the segment unencrypted.
                if (method != null && !"NONE".equals(method)) {
                    item.setEncrypted(true);
                    item.setKeyMethod(method);
                    item.setKeyInfo(keyUri, iv, keyFormat);
                }
                if (initUri != null) {
                    item.setInitSegment(initUri, initRange);
                }
                m3u8.getSegments().add(item);
                index++;
                // Duration and the discontinuity flag belong to one segment only and are cleared
                // after it.
                duration = 0;
                discontinuity = false;
            }
        }
        return m3u8;
    }

    private static String group(Pattern pattern, String line) {
        Matcher m = pattern.matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static String resolve(String base, String ref) {
        try {
            return URI.create(base).resolve(ref.replace(" ", "%20")).toString();
        } catch (Exception e) {
            // If parsing still fails, a ref starting with "http" is kept and anything else is
            // appended after the base's last slash, or used alone when the base has none.
            return ref.startsWith("http") ? ref : base.substring(0, base.lastIndexOf('/') + 1) + ref;
        }
    }
}
