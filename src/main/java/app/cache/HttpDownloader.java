/*
 * Wraps one shared OkHttpClient for the downloader. It offers asynchronous plain and ranged GETs
 * that report to an okhttp Callback, and a blocking GET that returns the Response. Every request
 * is built by request(), which copies the caller's headers onto it.
 */
package app.cache;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The download engine's HTTP calls (okhttp). The probe is a GET whose body the caller closes
 * unread: okhttp reports a HEAD response's body length as 0, so only a GET tells the length.
 */
public class HttpDownloader {

    private static final HttpDownloader INSTANCE = new HttpDownloader();

    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(12, TimeUnit.SECONDS)
            .build();

    public static HttpDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Both values are in milliseconds, read timeout first. newBuilder keeps the client's other
     * settings, and calls already started keep the old client.
     */
    public void setTimeouts(int readTimeoutMs, int connTimeoutMs) {
        client = client.newBuilder()
                .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                .connectTimeout(connTimeoutMs, TimeUnit.MILLISECONDS)
                .build();
    }

    public void head(String url, Map<String, String> headers, Callback callback) {
        get(url, headers, callback);
    }

    public void get(String url, Map<String, String> headers, Callback callback) {
        client.newCall(request(url, headers).build()).enqueue(callback);
    }

    /**
     * Both ends are inclusive, so start 0 and end 1023 ask for the first 1024 bytes; this Range
     * replaces any Range given in headers.
     */
    public void requestRange(String url, Map<String, String> headers, long start, long end, Callback callback) {
        client.newCall(request(url, headers).header("Range", "bytes=" + start + "-" + end).build()).enqueue(callback);
    }

    /** A blocking GET for playlists, keys and segments. */
    public Response execute(String url, Map<String, String> headers) throws IOException {
        // A non-2xx reply comes back as a Response, not an exception, and the caller must close
        // it.
        return client.newCall(request(url, headers).build()).execute();
    }

    private Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }
}
