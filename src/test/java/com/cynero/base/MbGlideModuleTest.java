/*
 * Builds Glide on the Robolectric application and checks that one of the model loaders registered
 * for a GlideUrl is an OkHttpUrlLoader.
 */
package com.cynero.base;

import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Glide finds the app's module through GeneratedAppGlideModuleImpl and loads urls with its OkHttp client. */
@RunWith(RobolectricTestRunner.class)
public class MbGlideModuleTest {

    @After
    public void tearDown() {
        // Glide.get keeps a process-wide instance; tearing it down after each test lets the next
        // Glide.get build it afresh.
        Glide.tearDown();
    }

    @Test
    public void glideUrlsGoThroughOkHttp() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        assertTrue(glide.getRegistry().getModelLoaders(new GlideUrl("https://example.com/a.png")).stream()
                .anyMatch(loader -> loader instanceof OkHttpUrlLoader));
    }
}
