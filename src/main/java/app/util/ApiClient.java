/*
 * Wraps one lazily created OkHttpClient with 8-second connect, read and write timeouts behind a
 * process-wide singleton. Each request method builds a fresh Request, copies a header map onto it
 * and runs it through that shared client. postJson, postForm and getAsync enqueue the call and
 * forward OkHttp's response or failure to the nested Callback. getSync blocks and returns the
 * Response itself. In the two GET methods a null header map is replaced by a one-entry map of
 * decoded constants.
 */
package app.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.text.StringDecoder;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ApiClient {


    /**
     * Zero-length array used only as the monitor for singleton creation.
     */
    public static final byte LOCK[] = new byte[0];
    /**
     * Stays null until the first getInstance call constructs the client.
     */
    public static ApiClient instance = null;
    /**
     * Shared by every request method, so all calls get the same timeouts.
     */
    public OkHttpClient client;

    public ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 超时时长均为 8 秒
        builder.connectTimeout(8, TimeUnit.SECONDS);
        builder.readTimeout(8, TimeUnit.SECONDS);
        builder.writeTimeout(8, TimeUnit.SECONDS);
        client = builder.build();
    }

    /**
     * Double-checked creation: the outer test skips locking once an instance exists. The inner
     * test stops a second thread that passed the outer test at the same moment from building
     * another client.
     */
    public static ApiClient getInstance(){
        if(instance == null){
            synchronized (LOCK){
                if(instance == null)
                    instance = new ApiClient();
            }
        }
        return instance;
    }
    /**
     * Returns at once, and the callback runs later on an OkHttp worker thread. The body is
     * String.valueOf(jsonBody), so a null object is sent as the text null. headers must not be
     * null, because its entries are iterated.
     */
    public void postJson(String url, JSONObject jsonBody, Map<String, String> headers, Callback callback) {
        RequestBody jsonRequestBody = RequestBody.create(
                MediaType.parse(StringDecoder.decode("","")), String.valueOf(jsonBody)
        );
        // 构建请求
        Request.Builder requestBuilder = newRequestBuilder().post(jsonRequestBody).url(url);
        for(Map.Entry<String,String> h:headers.entrySet())
            requestBuilder.addHeader(h.getKey(), h.getValue());
        Request apiRequest = requestBuilder.build();
        Call call = client.newCall(apiRequest);

        // 异步执行请求，结果转交给 callback
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Any HTTP status, including 4xx and 5xx, arrives here. The callback takes over
                // the Response and its body, which OkHttp expects to be closed.
                callback.onSuccess(call, response); // 传递给自定义 Callback
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Only transport errors, timeouts and cancellation reach this path.
                callback.onFailure(call, e);  // 传递给自定义 Callback
            }
        });
    }

    /**
     * Same flow as postJson but with a form-encoded body. A null form gives an empty body, while
     * headers must not be null.
     */
    public void postForm(String url, Map<String, String> headers, Map<String, String> form, Callback callback){
        RequestBody formBody = toFormBody(form);
        Request.Builder requestBuilder = newRequestBuilder().post(formBody).url(url);
        for(Map.Entry<String,String> h:headers.entrySet()){
            requestBuilder.addHeader(h.getKey(), h.getValue());
        }
        Request apiRequest = requestBuilder.build();
        Call call = client.newCall(apiRequest);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                callback.onSuccess(call, response); // 传递给自定义 Callback
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);  // 传递给自定义 Callback
            }
        });
    }

    /**
     * Gives a new builder per request, since builders are mutable and the client is shared.
     */
    public Request.Builder newRequestBuilder() {
        return new Request.Builder();
    }

    /**
     * Blocks the calling thread until the response arrives or a timeout expires. Any exception,
     * such as a malformed url or an I/O error, is printed and yields null. Callers must therefore
     * check for null and close a non-null Response.
     */
    public Response getSync(String url, Map<String, String> params) {
        Request.Builder builder1 = newRequestBuilder();
        if(params == null) {
            params = new HashMap<>();
            params.put(StringDecoder.decode("",""), StringDecoder.decode("",""));
        }
        // Entries of params become request headers, not query parameters.
        for (Object o : params.keySet()) {
            String key = o.toString();
            builder1.addHeader(key, params.get(key));
        }
        Request request;
        try {
            request = builder1.get().url(url).build();
            Call reqCall = client.newCall(request);
            Response response = reqCall.execute();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Errors raised while building the request, such as an invalid url, are printed and the
     * callback is never invoked. Errors during the call itself reach callback.onFailure.
     */
    public void getAsync(String url, Map<String, String> params, Callback callback){
        Request.Builder builder1 = newRequestBuilder();
        if(params == null) {
            params = new HashMap<>();
            params.put(StringDecoder.decode("",""), StringDecoder.decode("",""));
        }
        for (Object o : params.keySet()) {
            String key = o.toString();
            builder1.addHeader(key, params.get(key));
        }
        Request request;
        try {
            request = builder1.get().url(url).build();
            Call reqCall = client.newCall(request);
            reqCall.enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    callback.onSuccess(call, response); // 传递给自定义 Callback
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(call, e);  // 传递给自定义 Callback
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each map entry becomes one name/value pair, in map iteration order. A null map yields a form
     * with no fields.
     */
    public final RequestBody toFormBody(Map<String, String> form) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if(form != null){
            for(Object o:form.keySet()){
                String key = o.toString();
                formBuilder.add(key, form.get(key));
                StringDecoder.decode("","");
                new StringBuilder().append(StringDecoder.decode("","")).append(key)
                        .append(StringDecoder.decode("","")).append(form.get(key));
            }
        }
        return formBuilder.build();
    }

    public interface Callback {
        void onSuccess(Call call, Response response);
        void onFailure(Call call, IOException e);
    }
}
