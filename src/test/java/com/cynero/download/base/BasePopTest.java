/*
 * Shows a CopyPop over a bare AppCompatActivity and checks that it is showing with its own
 * content. A click on its tu view must call the listener given to setCopyListener and dismiss the
 * popup. The main looper is idled after the show and after the click, so posted show and dismiss
 * work has run before each check.
 */
package com.cynero.download.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cynero.download.ui.pop.download.CopyPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import downloader.video.insta.free.videodownload.R;

@RunWith(RobolectricTestRunner.class)
public class BasePopTest {

    @Test
    public void popupShowsItsOwnLayoutAndItsActionDismissesIt() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the listener lambda set a flag the test reads afterwards.
        boolean[] copied = {false};
        CopyPop pop = new CopyPop(activity);
        pop.setCopyListener(() -> copied[0] = true);

        pop.showPopupWindow();
        ShadowLooper.idleMainLooper();
        assertTrue(pop.isShowing());
        View copy = pop.getContentView().findViewById(R.id.tu);
        assertNotNull(copy);

        copy.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(copied[0]);
        assertFalse(pop.isShowing());
    }
}
