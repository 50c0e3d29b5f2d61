/*
 * Gives the folder used for cached downloads as an absolute path string.
 */
package app.cache;

public class CachePathProvider {

    public static String getCachePath(String apiPath) {
        // Yields the absolute path of the public Downloads "Video Downloader" folder.
        return CacheUtils.getDownloadDir().getAbsolutePath();
    }
}
