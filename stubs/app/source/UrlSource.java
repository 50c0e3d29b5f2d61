// Stands for AndroidVideoCache's SourceInfo (not served): what is known of a source url, its length and mime type.
package app.source;

public class UrlSource {
    public final String url;
    public final long length;
    public final String mime;

    public UrlSource(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
