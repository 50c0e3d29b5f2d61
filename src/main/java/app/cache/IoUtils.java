package app.cache;

import android.app.Application;

import com.cynero.base.BaseApp;

import java.io.Closeable;

// Small file and stream helpers of the downloader.
public class IoUtils {
    private static volatile IoUtils instance;

    public final Application application;

    private IoUtils(Application application) {
        this.application = application;
    }

    public static IoUtils getInstance() {
        if (instance == null) {
            synchronized (IoUtils.class) {
                if (instance == null) {
                    instance = new IoUtils((Application) BaseApp.appContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // The extension of a file name with its dot (".ts"), or "" when it has none.
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    // True when two percentages round to the same tenth, so no progress update is needed.
    public static boolean isSameProgress(float a, float b) {
        return Math.abs(a - b) < 0.1f;
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
