/*
 * Asks the user to give this app a system role or default-app setting, picking the route by
 * Android level: the RoleManager request dialog from Q up, a bare action intent below N, and
 * otherwise openDefaultAppSettings, which is also the fallback when the role is unavailable or
 * already held.
 */
package app.util

import android.app.Activity
import android.app.role.RoleManager
import android.content.Intent
import android.os.Build
import app.util.ExtrasBundles
import app.text.StringDecoder

object DefaultAppRoleHelper {
    @JvmField
    val keyPackage = StringDecoder.decode("", "")
    @JvmField
    val keyExtras = StringDecoder.decode("", "")
    @JvmField
    val valuePackage = StringDecoder.decode("", "")

    fun requestDefaultApp(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = activity.getSystemService(RoleManager::class.java)
            // Both checks must pass; if the role is already held, the user still lands on the
            // settings screen.
            if (roleManager.isRoleAvailable(StringDecoder.decode("", ""))
                && !roleManager.isRoleHeld(StringDecoder.decode("", ""))
            ) {
                val intent =
                    roleManager.createRequestRoleIntent(StringDecoder.decode("", ""))
                // The result comes back to the activity under request code 1; nothing here reads
                // it.
                activity.startActivityForResult(intent, 1)
            } else {
                openDefaultAppSettings(activity)
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                val intent = Intent()
                intent.action = StringDecoder.decode("", "")
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            openDefaultAppSettings(activity)
        }
    }

    fun openDefaultAppSettings(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val intent = Intent(StringDecoder.decode("", ""))
            intent.putExtra(
                keyPackage,
                valuePackage
            )
            // The same key/value pair is also nested in a bundle stored under keyExtras.
            intent.putExtra(
                keyExtras,
                ExtrasBundles.build(
                    keyPackage to valuePackage
                )
            )
            activity.startActivity(intent)
        }
    }
}
