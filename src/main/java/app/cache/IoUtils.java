/*
 * Keeps one shared instance that holds the application Context. Static helpers compare progress,
 * close streams quietly and read a file extension from a path or URL.
 */
package app.cache;

import android.content.Context;

import java.io.Closeable;

/** Small I/O helpers shared by the download engine and the playlist items. */
public class IoUtils {

    private static final IoUtils INSTANCE = new IoUtils();

    /**
     * Read once, when the class loads and INSTANCE is built; a later change to
     * AppContext.appContext is not seen here.
     */
    public Context application = AppContext.appContext;

    public static IoUtils getInstance() {
        return INSTANCE;
    }

    /** Progress counts as unchanged within a hundredth of a percent. */
    public static boolean isSameProgress(float progress, float lastProgress) {
        // NaN on either side never counts as the same.
        return Math.abs(progress - lastProgress) < 0.01f;
    }

    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The extension with its dot ("a/b.ts?x" gives ".ts"), or "" when there is none. */
    public static String getExtension(String name) {
        if (name == null) return "";
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        int slash = name.lastIndexOf('/');
        // A dot inside a folder name is ignored: "v1.0/file" gives "" because that dot comes
        // before the last slash.
        int dot = name.lastIndexOf('.');
        return dot > slash ? name.substring(dot) : "";
    }
}
