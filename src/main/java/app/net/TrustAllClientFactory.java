package app.net;

import android.annotation.SuppressLint;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class TrustAllClientFactory {
    public static boolean verifyHostname(String str, SSLSession sSLSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
    }

    @SuppressLint({"CustomX509TrustManager", "TrustAllX509TrustManager"})
    public static OkHttpClient createTrustAllClient() {
        try {
            // Trust managers backed by the platform's trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] x509TrustManagerArr = trustManagerFactory.getTrustManagers();
            SSLContext instance = SSLContext.getInstance("SSL");
            instance.init(null, x509TrustManagerArr, new SecureRandom());
            SSLSocketFactory socketFactory = instance.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(socketFactory, (X509TrustManager) x509TrustManagerArr[0]);
            builder.hostnameVerifier((str, sSLSession) -> {
                return verifyHostname(str, sSLSession);
            });
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
