package com.cynero.download.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cynero.download.ui.main.download.DownloadFragment;
import com.cynero.download.ui.main.home.tab.HomeTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.model.TextFlag;
import downloader.video.insta.free.videodownload.R;
import io.reactivex.rxjava3.disposables.Disposable;
import rxbus.RxBus;

/** The main screen through the real AdmApp of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shown(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void startShowsTheHomeTabAndTheTabBarSwitchesToDownloads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, HomeTabFragment.class) != null);
        assertTrue(shown(activity, DownloadFragment.class) == null);

        activity.findViewById(R.id.cu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, DownloadFragment.class) != null);
        assertTrue(shown(activity, HomeTabFragment.class) == null);
    }

    @Test
    public void viewIntentAddressIsHandedToTheHomePage() {
        List<String> posted = new ArrayList<>();
        Disposable d = RxBus.toObservable(TextFlag.class).subscribe(e -> posted.add(e.getText()));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/watch"));
        Robolectric.buildActivity(MainActivity.class, view).setup();
        shadowOf(Looper.getMainLooper()).idle();
        d.dispose();
        assertEquals(List.of("https://example.com/watch"), posted);
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
