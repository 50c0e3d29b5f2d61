/*
 * Sends GET and form POST requests through one OkHttp client that ignores system proxy settings
 * and allows 8 seconds each to connect, read and write. Callers take the lazily created singleton
 * and pass a URL and a header map, plus form fields for POST. The call runs asynchronously and
 * reports to a ResultCallback, with the body text on success or an exception otherwise. A request
 * that cannot be built is reported through onFailure with a null call and response instead of
 * being thrown.
 */
package app.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import app.text.StringDecoder;

public class DirectHttpManager {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile DirectHttpManager instance;

    /**
     * Shared by every request, so the connection pool and the constructor's timeouts apply to all
     * calls.
     */
    public OkHttpClient client;

    public DirectHttpManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.readTimeout(8, TimeUnit.SECONDS);
        builder.writeTimeout(8, TimeUnit.SECONDS);
        // Bypass any system proxy and always connect directly
        ProxySelector proxySelector = new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            // Left empty because only NO_PROXY is ever offered, so there is no proxy to mark as
            // failed.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        };
        builder.proxySelector(proxySelector);
        client = builder.build();
    }

    /**
     * The unlocked first check keeps the common path free of locking. The second check, inside the
     * lock, stops two threads that both saw null from each building a client. The monitor is the
     * ApiClient class object.
     */
    public static DirectHttpManager getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new DirectHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null map gives an empty Headers. A Map cannot hold duplicate keys, so each name is added
     * once.
     */
    public Headers buildHeaders(Map<String, String> headers) {
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (String key : headers.keySet()) {
                // a hidden (empty) header name or an undecoded value is left out: okhttp rejects it
                if (TextUtils.isEmpty(key) || headers.get(key) == null) continue;
                headerBuilder.add(key, headers.get(key));
                StringDecoder.decode("", "");
                String headerLog = StringDecoder.decode("", "")+key+ StringDecoder.decode("", "")+headers.get(key);
            }
        }
        return headerBuilder.build();
    }

    public Request.Builder newBuilder() {
        return new Request.Builder();
    }

    /**
     * If params is null, iterating it throws NullPointerException inside the try, so the caller
     * gets it through onFailure.
     */
    public void post(String url, Map<String, String> headers, Map<String, String> params, final ResultCallback callback) {
        Request request;
        try {
            Headers httpHeaders = buildHeaders(headers);
            Request.Builder builder = newBuilder().headers(httpHeaders).url(url);
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            request = builder.post(form.build()).build();
        } catch (RuntimeException e) {
            // a hidden (empty) address or an undecoded value: the request fails as a network failure does
            callback.onFailure(null, e, null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Success needs a 2xx status and a non-empty body. Otherwise onFailure receives
                // the response so the caller can inspect the status code.
                if (response.isSuccessful() && response.body() != null) {
                    // string() reads the whole body and closes it. This runs on OkHttp's
                    // dispatcher thread, so callers must not touch views directly from the
                    // callback.
                    String data = response.body().string();
                    if (!TextUtils.isEmpty(data)) {
                        callback.onSuccess(call, response, data);
                    } else {
                        callback.onFailure(call, new Exception(StringDecoder.decode("", "")), response);
                    }
                } else {
                    callback.onFailure(call, new Exception(StringDecoder.decode("", "")), response);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport errors such as timeouts, DNS failures or cancellation have no
                // response, hence the null.
                callback.onFailure(call, e, null);
            }
        });
    }

    /**
     * The map entries are sent as request headers, not as query parameters. A null map is replaced
     * by a single default pair from StringDecoder.
     */
    public void get(final String url, Map<String, String> params, final ResultCallback callback) {
        Request.Builder builder = newBuilder();
        Map<String, String> postParams = params;
        if (postParams == null) {
            postParams = new HashMap<>();
            postParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        for (String key : postParams.keySet()) {
            // a hidden (empty) header name or an undecoded value is left out: okhttp rejects it
            if (TextUtils.isEmpty(key) || postParams.get(key) == null) continue;
            builder.addHeader(key, postParams.get(key));
        }
        Request request;
        try {
            // url() throws on a malformed address, and the catch below turns that into an
            // onFailure call.
            request = builder.get().url(url).build();
        } catch (RuntimeException e) {
            // a hidden (empty) address: the request fails as a network failure does
            callback.onFailure(null, e, null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    String data = response.body().string();
                    if (!TextUtils.isEmpty(data)) {
                        callback.onSuccess(call, response, data);
                    } else {
                        callback.onFailure(call, new Exception(StringDecoder.decode("", "")), response);
                    }
                } else {
                    callback.onFailure(call, new Exception(StringDecoder.decode("", "")), response);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e, null);
            }
        });
    }

    /**
     * Called on OkHttp's background thread, or directly on the caller's thread when the request
     * cannot be built.
     */
    public interface ResultCallback {

        void onSuccess(Call call, Response response, String res);

        void onFailure(Call call, Exception e, Response response);
    }
}
