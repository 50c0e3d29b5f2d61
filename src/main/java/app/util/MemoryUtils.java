/*
 * Sorts the device into memory tiers 1 to 3 by the total RAM that ActivityManager reports. Both
 * the raw figures and the tier are cached in static fields so later calls reuse them.
 */
package app.util;

import android.app.ActivityManager;

import com.cynero.base.BaseApp;

import app.text.StringDecoder;

public class MemoryUtils {

    public static long[] memoryInfo = null;
    /**
     * -1 means the tier has not been computed yet, since real tiers run from 1 to 3.
     */
    public static int memoryLevel = -1;

    public static long[] queryMemoryInfo() {
        ActivityManager.MemoryInfo outMemInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) BaseApp.Companion.getAppContext().getSystemService(StringDecoder.decode("", ""));
        activityManager.getMemoryInfo(outMemInfo);
        // Index 0 holds total memory in bytes and index 1 holds available memory; the tier uses
        // only index 0.
        return new long[]{outMemInfo.totalMem, outMemInfo.availMem};
    }

    public static int computeMemoryLevel() {
        if (null == memoryInfo) {
            memoryInfo = queryMemoryInfo();
        }
        int level;
        long totalMemory = memoryInfo[0];
        // A 4 GiB device (4294967296) gets tier 1, 6 GiB gets tier 2 and 8 GiB gets tier 3.
        // Exactly 5 GiB still gets tier 1, while exactly 7 GiB gets tier 3.
        if (totalMemory <= 5368709120L /* 5*1024*1024*1024 */) {
            level = 1;
        } else if (totalMemory < 7516192768L /* 7*1024*1024*1024 */) {
            level = 2;
        } else {
            level = 3;
        }
        return level;
    }

    public static int getMemoryLevel() {
        if (memoryLevel == -1) {
            memoryLevel = computeMemoryLevel();
        }
        return memoryLevel;
    }
}
