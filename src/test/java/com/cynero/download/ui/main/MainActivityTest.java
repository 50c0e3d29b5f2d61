/*
 * Drives MainActivity under Robolectric and checks what it shows, posts or keeps. Most tests build
 * the activity with setup() and then idle the main looper, so that queued work such as fragment
 * commits and bus posts runs before the asserts. Tab switches are observed through shown, which
 * looks for a visible fragment of a given type. One test subscribes to RxBus before the activity
 * starts and disposes the subscription afterwards. Another calls a rules subscriber directly
 * against the application singleton.
 */
package com.cynero.download.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cynero.download.AdmApp;
import com.cynero.download.bean.api.AllRuleBean;
import com.cynero.download.ui.main.download.DownloadFragment;
import com.cynero.download.ui.main.home.tab.HomeTabFragment;
import com.cynero.download.ui.pop.GuidePop;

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

    /**
     * Returns the first attached fragment of the type that is not hidden, or null. A hidden
     * fragment reads as null here, the same as one that was never added, so a tab switched away
     * from counts as not shown.
     */
    private static Fragment shown(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void startShowsTheHomeTabAndTheTabBarSwitchesToDownloads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what setup queued on the main looper, such as fragment commits, before the first
        // visibility checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, HomeTabFragment.class) != null);
        assertTrue(shown(activity, DownloadFragment.class) == null);

        // Clicking the view with id cu must switch tabs; idling again lets the switch finish
        // before checking that only DownloadFragment is visible.
        activity.findViewById(R.id.cu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, DownloadFragment.class) != null);
        assertTrue(shown(activity, HomeTabFragment.class) == null);
    }

    @Test
    public void viewIntentAddressIsHandedToTheHomePage() {
        List<String> posted = new ArrayList<>();
        // Subscribing before the activity is built catches the TextFlag posted while the VIEW
        // intent is handled. The list keeps every text in order, so an extra or duplicated post
        // fails the equality check.
        Disposable d = RxBus.toObservable(TextFlag.class).subscribe(e -> posted.add(e.getText()));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/watch"));
        Robolectric.buildActivity(MainActivity.class, view).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Disposing before the assert means nothing posted after this point can reach the list.
        d.dispose();
        assertEquals(List.of("https://example.com/watch"), posted);
    }

    @Test
    public void guidePagesShowTheirTexts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuidePop guide = new GuidePop(activity);
        guide.showPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = guide.getContentView().findViewById(R.id.vr);
        // Jumping to index 3 without animation, then measuring and laying out at a fixed 720 by
        // 1000, binds the page at position 3 so that findViewHolderForAdapterPosition can return
        // it.
        pager.setCurrentItem(3, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 1000);
        // ViewPager2's first child is its internal RecyclerView. The text of view tx on page 3
        // must equal string ff.
        View last = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(3).itemView;
        assertEquals(activity.getString(R.string.ff), ((TextView) last.findViewById(R.id.tx)).getText().toString());
    }

    /** A rules reply that is too short or does not decrypt leaves the rules in use. */
    @Test
    public void aBadRulesReplyKeepsTheRulesInUse() {
        AllRuleBean rules = new AllRuleBean();
        // A fresh AllRuleBean gives a known instance to compare by identity afterwards.
        AdmApp.Companion.getInstance().setAdRules(rules);
        MainViewModel.RuleSaveSubscriber subscriber = new MainViewModel.RuleSaveSubscriber();
        // Each reply is fed straight to onNext, with no network involved. assertSame then requires
        // the exact instance set above, so even an equal replacement would fail.
        subscriber.onNext("");
        subscriber.onNext("0123456789abcdef");
        subscriber.onNext("0123456789abcdefnot-a-cipher-text");
        assertSame(rules, AdmApp.Companion.getInstance().getAdRules());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press must leave the activity running; only the second may finish it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
