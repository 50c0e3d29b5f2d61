/*
 * Holds the platform's default TLS trust settings in one lazily made shared object. The
 * constructor picks the first X509TrustManager from the default TrustManagerFactory and takes
 * HttpsURLConnection's default hostname verifier. getSocketFactory builds a TLS SSLContext around
 * that trust manager on its first call. It caches the context and its socket factory in the public
 * fields, so every later call returns the same factory.
 */
package app.net;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DefaultSslConfig {
    public static DefaultSslConfig instance;
    public HostnameVerifier hostnameVerifier;
    public SSLSocketFactory socketFactory;
    public SSLContext sslContext;
    public X509TrustManager trustManager;

    public static DefaultSslConfig getInstance() {
        if (instance == null) {
            instance = new DefaultSslConfig();
        }
        return instance;
    }

    public DefaultSslConfig() {
        this.trustManager = platformTrustManager();
        this.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    // Returns the X509 trust manager backed by the platform's trust store
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore selects the system's default certificates; getTrustManagers throws
            // IllegalStateException if the factory was never initialised.
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no manager is an X509TrustManager or when the lookup threw, after its trace
        // is printed, so construction never finishes with a null trustManager.
        throw new IllegalStateException("No X509TrustManager available");
    }

    public X509TrustManager getTrustManager() {
        return this.trustManager;
    }

    public HostnameVerifier getHostnameVerifier() {
        return this.hostnameVerifier;
    }

    public SSLSocketFactory getSocketFactory() {
        if (this.sslContext == null) {
            try {
                this.sslContext = SSLContext.getInstance("TLS");
                this.sslContext.init(null, new TrustManager[]{this.trustManager}, new SecureRandom());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.socketFactory == null) {
            this.socketFactory = this.sslContext.getSocketFactory();
        }
        return this.socketFactory;
    }
}
