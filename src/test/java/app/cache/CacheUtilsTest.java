/*
 * Checks CacheUtils.formatSize at three scales with one decimal each: 1536 bytes is 1536 / 1024 =
 * 1.5 KB, 20 × 1024² bytes is 20.0 MB, and 2 × 1024³ bytes is 2.0 GB.
 */
package app.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    @Test
    public void formatSizeShowsSizesPastTenMegabytes() {
        assertEquals("1.5KB", CacheUtils.formatSize(1536));
        assertEquals("20.0MB", CacheUtils.formatSize(20L * 1024 * 1024));
        // The L suffix keeps 2 × 1024³ = 2147483648 from overflowing int.
        assertEquals("2.0GB", CacheUtils.formatSize(2L * 1024 * 1024 * 1024));
    }
}
