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

import app.http.Call;
import app.http.DownloadCallback;
import app.http.HeaderList;
import app.http.HttpHeaders;
import app.http.HttpRequest;
import app.http.ResponseInfo;
import app.http.SslClientBuilder;
import app.text.StringDecoder;

public class DirectHttpManager {

    public static DirectHttpManager instance;

    public SslClientBuilder client;

    public DirectHttpManager() {
        SslClientBuilder.Builder builder = new SslClientBuilder.Builder();
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.readTimeout(8, TimeUnit.SECONDS);
        builder.writeTimeout(8, TimeUnit.SECONDS);
        // Bypass any system proxy and always connect directly
        ProxySelector proxySelector = new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        };
        builder.proxySelector(proxySelector);
        client = builder.build();
    }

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

    public HttpHeaders buildHeaders(Map<String, String> headers) {
        HeaderList.Builder headerBuilder = new HeaderList.Builder();
        if (headers != null) {
            for (String key : headers.keySet()) {
                headerBuilder.add(key, headers.get(key));
                StringDecoder.decode("", "");
                String headerLog = StringDecoder.decode("", "")+key+ StringDecoder.decode("", "")+headers.get(key);
            }
        }
        return headerBuilder.build();
    }

    public HttpRequest.Builder newBuilder() {
        return new HttpRequest.Builder();
    }

    public void post(String url, Map<String, String> headers, Map<String, String> params, final ResultCallback callback) {
        HttpHeaders httpHeaders = buildHeaders(headers);
        HttpRequest.Builder builder = newBuilder().headers(httpHeaders).url(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        HttpRequest request = builder.build();
        client.newCall(request).enqueue(new DownloadCallback() {
            @Override
            public void onResponse(Call call, ResponseInfo response) {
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

    public void get(final String url, Map<String, String> params, final ResultCallback callback) {
        HttpRequest.Builder builder = newBuilder();
        Map<String, String> postParams = params;
        if (postParams == null) {
            postParams = new HashMap<>();
            postParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
        for (String key : postParams.keySet()) {
            builder.addHeader(key, postParams.get(key));
        }
        HttpRequest request = builder.get().url(url).build();
        client.newCall(request).enqueue(new DownloadCallback() {
            @Override
            public void onResponse(Call call, ResponseInfo response) {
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

    public interface ResultCallback {

        void onSuccess(Call call, ResponseInfo response, String res);

        void onFailure(Call call, Exception e, ResponseInfo response);
    }
}
