/*
 * Flags responses from one fixed host that did not come back as partial content.
 */
package app.cache;

public class VideoUrlChecker {

	public static boolean isBlockedUrl(String urlStr, int responseCode) {
		// True only when the URL contains the host string and the status is not 206 Partial
		// Content.
		return urlStr.contains("eplayvid.net") &&
				responseCode != 206;
	}
}
