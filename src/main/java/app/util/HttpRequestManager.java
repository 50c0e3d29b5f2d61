package app.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.http.Call;
import app.http.DownloadCallback;
import app.http.HttpRequest;
import app.http.ResponseInfo;
import app.http.SslClientBuilder;
import app.text.StringDecoder;

public class HttpRequestManager {

    public static HttpRequestManager instance;
    public static final byte[] LOCK = new byte[]{};

    public SslClientBuilder client;

    public HttpRequestManager() {
        SslClientBuilder.Builder builder = new SslClientBuilder.Builder();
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

    public HttpRequest.Builder newBuilder() {
        return new HttpRequest.Builder();
    }

    public SslClientBuilder getClient() {
        return client;
    }

    public interface RequestCallback {

        void onSuccess(Call call, ResponseInfo response);

        void onFailure(Call call, IOException e);
    }

    public void request(String url, final Map<String, String> params, final RequestCallback callback) {
        HttpRequest.Builder builder = newBuilder();
        Map<String, String> postParams = params;
        if (null == postParams) {
            postParams = new HashMap<>();
            postParams.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        }
        for (String key : postParams.keySet()) {
            builder.addHeader(key.toString(), postParams.get(key.toString()));
        }
        try {
            HttpRequest request = builder
                    .get()
                    .url(url).build();
            client.newCall(request).enqueue(new DownloadCallback() {
                @Override
                public void onResponse(Call call, ResponseInfo response) {
                    callback.onSuccess(call, response);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(call, e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
