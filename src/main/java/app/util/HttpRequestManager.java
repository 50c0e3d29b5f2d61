/*
 * Wraps a lazily created OkHttp client with 15-second connect, read and write timeouts and offers
 * one asynchronous GET whose map entries become request headers. Unlike DirectHttpManager, it
 * passes the raw Response to the caller without checking the status or reading the body. Build
 * errors arrive as onFailure with a null Call.
 */
package app.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import app.text.StringDecoder;

public class HttpRequestManager {

    public static volatile HttpRequestManager instance;
    /**
     * Serves only as the monitor for the double-checked locking in getInstance.
     */
    public static final byte[] LOCK = new byte[]{};

    public OkHttpClient client;

    public HttpRequestManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        client = builder.build();
    }

    public static HttpRequestManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HttpRequestManager();
                }
            }
        }
        return instance;
    }

    public Request.Builder newBuilder() {
        return new Request.Builder();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public interface RequestCallback {

        void onSuccess(Call call, Response response);

        void onFailure(Call call, IOException e);
    }

    public void request(String url, final Map<String, String> params, final RequestCallback callback) {
        Request.Builder builder = newBuilder();
        Map<String, String> postParams = params;
        // A null map is replaced by a single default header pair from StringDecoder.
        if (null == postParams) {
            postParams = new HashMap<>();
            postParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        }
        for (String key : postParams.keySet()) {
            // Entries are added unfiltered. An empty name or null value makes addHeader throw
            // here, before the try, so that exception reaches the caller rather than the callback.
            builder.addHeader(key, postParams.get(key));
        }
        try {
            Request request = builder
                    .get()
                    .url(url).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // The response is passed on unread, so the callback owns it and must read or
                    // close its body.
                    callback.onSuccess(call, response);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(call, e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(null, new IOException(e));
        }
    }

}
