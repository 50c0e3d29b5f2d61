/*
 * Checks that createFileViewIntent turns a cache-dir path into a content URI under the
 * package-name authority with read permission granted, rather than a file URI.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileIntentFactoryTest {

    @Test
    public void openIntentSharesTheFileThroughTheAppsFileProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "clip.mp4");
        // The file must exist before the intent is built; createNewFile returns false if it is
        // already there, which fails the test.
        assertTrue(file.createNewFile());

        Intent intent = FileIntentFactory.INSTANCE.createFileViewIntent(file.getPath(), context);

        assertEquals("content", intent.getData().getScheme());
        assertEquals(context.getPackageName(), intent.getData().getAuthority());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
