/*
 * Provides one shared set of TLS pieces built on the platform's default trust settings. These are
 * the system X509 trust manager, the default hostname verifier, and a TLS socket factory built
 * from that trust manager. The trust manager and verifier are set when the single instance is
 * constructed. The SSLContext and socket factory are built on the first getSocketFactory call and
 * reused after that.
 */
package app.cache;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {

    public static SslHelper instance;
    public SSLContext sslContext;
    public SSLSocketFactory socketFactory;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static SslHelper getInstance() {
        if (instance == null) {
            instance = new SslHelper();
        }
        return instance;
    }

    /**
     * 获取到使用系统默认CA验证的X509 Trust Manager
     */
    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    /**
     * 获取到使用系统默认Hostname验证的 Hostname verifier.
     */
    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * 获取到使用系统默认证书验证的SSLSocketFactory
     */
    public SSLSocketFactory getSocketFactory() {
        if (sslContext == null) {
            try {
                sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered; server certificates are
                // checked only against the system trust manager.
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        // Reuses the factory from the first call, so every caller gets the same SSLSocketFactory
        // object.
        if (socketFactory == null) {
            socketFactory = sslContext.getSocketFactory();
        }
        return socketFactory;
    }

    /**
     * Field initializers run during construction, so trust failures from systemTrustManager
     * surface when getInstance first creates the object.
     */
    public X509TrustManager trustManager = systemTrustManager();

    public HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default CA
            // certificates.
            factory.init((KeyStore) null);
            // Returns the first X509 manager found; if none is present, the loop ends and the
            // exception below is thrown.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
}
