package app.cache;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

// The downloader's HTTP requests: HEAD, GET and ranged GET with the task's headers.
public class HttpDownloader {
    private static volatile HttpDownloader instance;

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(12, TimeUnit.SECONDS)
            .build();

    public static HttpDownloader getInstance() {
        if (instance == null) {
            synchronized (HttpDownloader.class) {
                if (instance == null) {
                    instance = new HttpDownloader();
                }
            }
        }
        return instance;
    }

    private Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    public void head(String url, Map<String, String> headers, Callback callback) {
        client.newCall(request(url, headers).head().build()).enqueue(callback);
    }

    public void get(String url, Map<String, String> headers, Callback callback) {
        client.newCall(request(url, headers).get().build()).enqueue(callback);
    }

    // end < 0 asks for everything from start on.
    public void requestRange(String url, Map<String, String> headers, long start, long end, Callback callback) {
        String range = "bytes=" + start + "-" + (end >= 0 ? String.valueOf(end) : "");
        client.newCall(request(url, headers).header("Range", range).get().build()).enqueue(callback);
    }
}
