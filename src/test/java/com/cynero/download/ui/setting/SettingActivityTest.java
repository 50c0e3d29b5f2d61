/*
 * Drives SettingActivity through its rows and popups. click performs a click and drains the main
 * looper, and popup() returns the content of the most recently shown PopupWindow, which must still
 * be showing. controller keeps the last screen started, so a test can destroy it and start a new
 * one to see what was saved. Work such as clearing the cache reports back through the main looper,
 * so the local await idles it between polls.
 */
package com.cynero.download.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.cynero.download.AdmApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

import downloader.video.insta.free.videodownload.R;
import locale.LocaleUtils;

/**
 * The settings screen's jobs, started as MainMorePop starts it, each driven through its rows and
 * popups.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private ActivityController<SettingActivity> controller;

    /**
     * Each call replaces controller, so pause, stop and destroy apply to the most recently started
     * screen.
     */
    private Activity start() {
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts the view exists so that a wrong id fails here, and drains the looper so popups
     * opened by the click are showing on return.
     */
    private static View click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
        return view;
    }

    /**
     * Only the latest popup is returned, so call this after the click that opens the popup you
     * want.
     */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** Runs the main looper until the condition holds (background work hands back to it). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 polls of 20 ms, idling the looper each time, then a final assert so a timeout
        // fails as an assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void switchIsKeptAcrossARestartOfTheScreen() {
        Activity first = start();
        Checkable sw = first.findViewById(R.id.s2);
        // On a fresh screen the s2 switch starts checked.
        assertTrue(sw.isChecked());
        click((View) sw);
        assertFalse(sw.isChecked());
        // The first screen is fully destroyed, so only stored state can carry the unchecked value
        // to the second screen.
        controller.pause().stop().destroy();

        Activity second = start();
        assertFalse(((Checkable) second.findViewById(R.id.s2)).isChecked());
    }

    @Test
    public void cacheIsClearedAfterTheConfirmation() throws Exception {
        // A 4096-byte file in the cache directory that the clear must delete.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity activity = start();

        click(activity.findViewById(R.id.cr));
        // Row cr opens a confirmation popup, and its df button confirms.
        click(popup().findViewById(R.id.df));
        await(() -> !cached.exists());

        // Moves the main looper's clock 5 seconds ahead so work queued with a delay runs before
        // the size label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(util.FileSizeFormatter.formatSize(0L), ((TextView) activity.findViewById(R.id.tr)).getText().toString());
    }

    @Test
    public void chosenLanguageIsAppliedAndTheMainScreenRestarted() throws InterruptedException {
        Activity activity = start();

        click(activity.findViewById(R.id.d7));
        View languages = popup();
        // Picks entry cq and confirms with df; the locale must change at once and MainActivity
        // must be started.
        click(languages.findViewById(R.id.cq));
        click(popup().findViewById(R.id.df));
        assertEquals(Locale.CHINA, LocaleUtils.getCurrentLocale());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cynero.download.ui.main.MainActivity", restart.getComponent().getClassName());

        // a later choice in a new popup applies that choice, not the first one
        Thread.sleep(600); // past the row's 500 ms click guard
        click(activity.findViewById(R.id.d7));
        // Picks dg in a fresh popup; the result must follow this second choice, not the first.
        click(popup().findViewById(R.id.dg));
        click(popup().findViewById(R.id.df));
        assertEquals(Locale.TAIWAN, LocaleUtils.getCurrentLocale());
    }

    @Test
    public void chosenSearchEngineIsKeptForTheHomePageAndShown() {
        Activity activity = start();

        click(activity.findViewById(R.id.dd));
        click(popup().findViewById(R.id.cv));

        // The choice made with cv is stored as 3 on AdmApp, and row up shows string dc.
        assertEquals(3, AdmApp.Companion.getInstance().getSearchEngine());
        assertEquals(activity.getString(R.string.dc), ((TextView) activity.findViewById(R.id.up)).getText().toString());
    }

    @Test
    public void ratingUnderFiveStarsOpensFeedbackWithTheRating() {
        Activity activity = start();

        click(activity.findViewById(R.id.db));
        View rate = popup();
        // Index 2 is the third child of pd. The label tx changes to string iy, and the feedback
        // intent carries 3.
        click(((ViewGroup) rate.findViewById(R.id.pd)).getChildAt(2));
        assertEquals(activity.getString(R.string.iy), ((TextView) rate.findViewById(R.id.tx)).getText().toString());
        click(rate.findViewById(R.id.ux));

        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The rating goes under the empty-string key, the same key FeedbackActivityTest reads.
        assertEquals(3, feedback.getIntExtra("", -1));
    }
}
