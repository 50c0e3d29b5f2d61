/*
 * Holds precompiled regular expressions for HLS playlist tags and attributes, and each pattern
 * captures its wanted value in group 1, so callers read matcher.group(1).
 */
package app.hls;

import java.util.regex.Pattern;

public class HlsPatterns {
    public static final Pattern targetDurationPattern = Pattern.compile("#EXT-X-TARGETDURATION:(\\d+)\\b");
    public static final Pattern extInfPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
    public static final Pattern versionPattern = Pattern.compile("#EXT-X-VERSION:(\\d+)\\b");
    public static final Pattern mediaSequencePattern = Pattern.compile("#EXT-X-MEDIA-SEQUENCE:(\\d+)\\b");
    /**
     * The method must be followed by optional spaces and then a comma or end of input, so
     * METHOD=AES-128,URI=... captures AES-128.
     */
    public static final Pattern methodPattern = Pattern.compile("METHOD=(NONE|AES-128|SAMPLE-AES|SAMPLE-AES-CENC|SAMPLE-AES-CTR)\\s*(,|$)");
    public static final Pattern keyFormatPattern = Pattern.compile("KEYFORMAT=\"(.+?)\"");
    public static final Pattern uriPattern = Pattern.compile("URI=\"(.+?)\"");
    public static final Pattern ivPattern = Pattern.compile("IV=([^,.*]+)");
    public static final Pattern byteRangePattern = Pattern.compile("BYTERANGE=\"(\\d+(?:@\\d+)?)\\b\"");
}
