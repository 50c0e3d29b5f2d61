/*
 * Answers two connectivity questions: whether any connection is up, which it leaves to
 * NetworkState, and whether the active connection is Wi-Fi.
 */
package net

import android.content.Context
import android.net.ConnectivityManager
import network.NetworkState

object NetworkHelper {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkState.isConnected(context)

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        // A missing connectivity service or no active network both end in false before the type is
        // checked.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo ?: return false
        return info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }
}
