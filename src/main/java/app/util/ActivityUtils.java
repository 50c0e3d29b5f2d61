/*
 * Tells whether an Android context or activity can still be used. Both helpers treat null as
 * unusable, check finishing first, and call isDestroyed only on API 17 and later.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class ActivityUtils {

    /**
     * A context that is not an Activity, such as the application context, is never reported dead.
     */
    public static boolean isActivityDead(Context targetContext) {
        if (null == targetContext) {
            return true;
        }
        if (targetContext instanceof Activity) {
            Activity activity = (Activity) targetContext;
            // && binds tighter than ||, so this reads: finishing, or (API 17 or later and
            // destroyed).
            return activity.isFinishing()
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed();
        }
        return false;
    }
    /**
     * Stricter than isActivityDead, because an activity being recreated for a configuration change
     * also counts as unusable.
     */
    public static boolean isActivityUnusable(Activity targetActivity) {
        if (null == targetActivity) {
            return true;
        }
        if (targetActivity.isFinishing()) {
            return true;
        }
        if (targetActivity.isChangingConfigurations()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && targetActivity.isDestroyed();
    }
}
