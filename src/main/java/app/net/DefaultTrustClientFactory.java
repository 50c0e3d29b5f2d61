/*
 * Builds a new OkHttpClient on each createClient call, with TLS checked against the system's
 * default certificates. A TrustManagerFactory initialised with a null KeyStore supplies the
 * managers and an SSLContext wraps them. Its socket factory goes to OkHttp together with the first
 * manager, cast to X509TrustManager. Host names are checked through verifyHostname.
 */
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

public class DefaultTrustClientFactory {
    public static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    @SuppressLint({"CustomX509TrustManager", "TrustAllX509TrustManager"})
    public static OkHttpClient createClient() {
        try {
            // Trust managers backed by the platform's trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(socketFactory, (X509TrustManager) trustManagers[0]);
            // verifyHostname fetches the default verifier on every check, so one installed later
            // with setDefaultHostnameVerifier also applies to clients already built.
            builder.hostnameVerifier((hostname, session) -> {
                return verifyHostname(hostname, session);
            });
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
