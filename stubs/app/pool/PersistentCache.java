// Stands for AndroidVideoCache's DatabaseSourceInfoStorage (not served): keeps each url's length and mime type in the app's preferences.
package app.pool;

import android.content.Context;
import android.content.SharedPreferences;

import app.source.UrlSource;

public class PersistentCache implements Cache {
    private final SharedPreferences prefs;

    public PersistentCache(Context context) {
        prefs = context.getSharedPreferences("url_sources", Context.MODE_PRIVATE);
    }

    @Override
    public UrlSource get(String url) {
        String value = prefs.getString(url, null);
        if (value == null) {
            return null;
        }
        int cut = value.indexOf('\n');
        return new UrlSource(url, Long.parseLong(value.substring(0, cut)), value.substring(cut + 1));
    }

    @Override
    public void put(String url, UrlSource urlSource) {
        prefs.edit().putString(url, urlSource.length + "\n" + urlSource.mime).apply();
    }

    /**
     * Does nothing here; AndroidVideoCache's database storage closes its database on release.
     */
    @Override
    public void release() {
    }
}
