package app.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.net.TrustAllSslConfig;
import app.text.StringDecoder;

import wvwWVVVvVw.VVvvvWvVWv;
import wvwWVVVvVw.VWVVwvwvvw_2;
import wvwWVVVvVw.VwVwWWwWVV_2;
import wvwWVVVvVw.WVvwwWwWwv_2;
import wvwWVVVvVw.WWWvVwvWvv_2;
import wvwWVVVvVw.WvvwwwwvwV_2;
import wvwWVVVvVw.vWwwwvWWWV_2;
import wvwWVVVvVw.wwWvVwwVww_2;

public class ApiClient {


    public static final byte LOCK[] = new byte[0];
    public static ApiClient instance = null;
    public vWwwwvWWWV_2 client;

    public ApiClient() {
        vWwwwvWWWV_2.vWWVvWvwvW_2 builder = new vWwwwvWWWV_2.vWWVvWvwvW_2();
        // 超时时长均为 8 秒
        builder.vWvWwvVWWv(8, TimeUnit.SECONDS);
        builder.vwwVVWWwwW(8, TimeUnit.SECONDS);
        builder.vWwVVvwVww(8, TimeUnit.SECONDS);
        // 设置自定义SSL Socket Factory和信任管理器
        builder.vWVVVwWwWV(TrustAllSslConfig.getInstance().getSocketFactory(), TrustAllSslConfig.getInstance().getTrustManager());
        // 设置自定义主机名验证器
        builder.vvvvwwVwVw(TrustAllSslConfig.getInstance().getHostnameVerifier());
        client = builder.WWwVwvwWWV();
    }

    public static ApiClient getInstance(){
        if(instance == null){
            synchronized (LOCK){
                if(instance == null)
                    instance = new ApiClient();
            }
        }
        return instance;
    }
    public void postJson(String url, JSONObject jsonBody, Map<String, String> headers, Callback callback) {
        WvvwwwwvwV_2 jsonRequestBody = WvvwwwwvwV_2.WvwVVvWVVW(
                VwVwWWwWVV_2.vvvWWwWWwW(StringDecoder.decode("","")), String.valueOf(jsonBody)
        );
        // 构建请求
        WVvwwWwWwv_2.vWWVvWvwvW_2 requestBuilder = newRequestBuilder().vvvWWwWWwW(jsonRequestBody).WVVwVvvWVV(url);
        for(Map.Entry<String,String> h:headers.entrySet())
            requestBuilder.vWWVvWvwvW(h.getKey(), h.getValue());
        WVvwwWwWwv_2 apiRequest = requestBuilder.WWwVwvwWWV();
        WWWvVwvWvv_2 call = client.vWWVvWvwvW(apiRequest);

        // 异步执行请求，结果转交给 callback
        call.WVwVvvvWwv(new VWVVwvwvvw_2() {
            @Override
            public void WvwVVvWVVW(WWWvVwvWvv_2 call, wwWvVwwVww_2 response) {
                callback.onSuccess(call, response); // 传递给自定义 Callback
            }

            @Override
            public void vwwVVWWwwW(WWWvVwvWvv_2 call, IOException e) {
                callback.onFailure(call, e);  // 传递给自定义 Callback
            }
        });
    }

    public void postForm(String url, Map<String, String> headers, Map<String, String> form, Callback callback){
        WvvwwwwvwV_2 formHeader = toHeaders(headers);
        WVvwwWwWwv_2.vWWVvWvwvW_2 requestBuilder = newRequestBuilder().vvvWWwWWwW(formHeader).WVVwVvvWVV(url);
        for(Map.Entry<String,String> h:form.entrySet()){
            requestBuilder.vWWVvWvwvW(h.getKey(), h.getValue());
        }
        WVvwwWwWwv_2 apiRequest = requestBuilder.WWwVwvwWWV();
        WWWvVwvWvv_2 call = client.vWWVvWvwvW(apiRequest);
        call.WVwVvvvWwv(new VWVVwvwvvw_2() {
            @Override
            public void WvwVVvWVVW(WWWvVwvWvv_2 call, wwWvVwwVww_2 response) {
                callback.onSuccess(call, response); // 传递给自定义 Callback
            }

            @Override
            public void vwwVVWWwwW(WWWvVwvWvv_2 call, IOException e) {
                callback.onFailure(call, e);  // 传递给自定义 Callback
            }
        });
    }

    public WVvwwWwWwv_2.vWWVvWvwvW_2 newRequestBuilder() {
        return new WVvwwWwWwv_2.vWWVvWvwvW_2();
    }

    public wwWvVwwVww_2 getSync(String url, Map<String, String> params) {
        WVvwwWwWwv_2.vWWVvWvwvW_2 builder1 = newRequestBuilder();
        if(params == null) {
            params = new HashMap<>();
            params.put(StringDecoder.decode("",""), StringDecoder.decode("",""));
        }
        for (Object o : params.keySet()) {
            String key = o.toString();
            builder1.vWWVvWvwvW(key, params.get(key));
        }
        WVvwwWwWwv_2 request;
        try {
            request = builder1.vwwVVWWwwW().WVVwVvvWVV(url).WWwVwvwWWV();
            WWWvVwvWvv_2 reqCall = client.vWWVvWvwvW(request);
            wwWvVwwVww_2 response = reqCall.vwwVVWWwwW();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void getAsync(String url, Map<String, String> params, Callback callback){
        WVvwwWwWwv_2.vWWVvWvwvW_2 builder1 = newRequestBuilder();
        if(params == null) {
            params = new HashMap<>();
            params.put(StringDecoder.decode("",""), StringDecoder.decode("",""));
        }
        for (Object o : params.keySet()) {
            String key = o.toString();
            builder1.vWWVvWvwvW(key, params.get(key));
        }
        WVvwwWwWwv_2 request;
        try {
            request = builder1.vwwVVWWwwW().WVVwVvvWVV(url).WWwVwvwWWV();
            WWWvVwvWvv_2 reqCall = client.vWWVvWvwvW(request);
            reqCall.WVwVvvvWwv(new VWVVwvwvvw_2() {
                @Override
                public void WvwVVvWVVW(WWWvVwvWvv_2 call, wwWvVwwVww_2 response) {
                    callback.onSuccess(call, response); // 传递给自定义 Callback
                }

                @Override
                public void vwwVVWWwwW(WWWvVwvWvv_2 call, IOException e) {
                    callback.onFailure(call, e);  // 传递给自定义 Callback
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final WvvwwwwvwV_2 toHeaders(Map<String, String> headers) {
        VVvvvWvVWv.vWWVvWvwvW_2 headerBuilder = new VVvvvWvVWv.vWWVvWvwvW_2();
        if(headers != null){
            for(Object o:headers.keySet()){
                String key = o.toString();
                headerBuilder.vWWVvWvwvW(key, headers.get(key));
                StringDecoder.decode("","");
                new StringBuilder().append(StringDecoder.decode("","")).append(key)
                        .append(StringDecoder.decode("","")).append(headers.get(key));
            }
        }
        return headerBuilder.vwwVVWWwwW();
    }

    public interface Callback {
        void onSuccess(WWWvVwvWvv_2 call, wwWvVwwVww_2 response);
        void onFailure(WWWvVwvWvv_2 call, IOException e);
    }
}
