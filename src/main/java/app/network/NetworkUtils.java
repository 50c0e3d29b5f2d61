/*
 * Reports whether the active network connection is metered, using the platform check on newer
 * Android versions and a connection-type test on older ones.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkUtils {

  public static boolean isMetered(ConnectivityManager connectivityManager) {
    // From Jelly Bean on, ConnectivityManager answers this directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      return connectivityManager.isActiveNetworkMetered();
    } else {
      NetworkInfo info = connectivityManager.getActiveNetworkInfo();
      if (info == null) {
        // No active network
        return true;
      } else {
        // Only Wi-Fi, Bluetooth and Ethernet count as unmetered; mobile or any other type falls
        // through to true.
        switch (info.getType()) {
          case ConnectivityManager.TYPE_WIFI:
          case ConnectivityManager.TYPE_BLUETOOTH:
          case ConnectivityManager.TYPE_ETHERNET:
            return false;
        }
        return true;
      }
    }
  }
}
