/*
 * Opens PrivacyActivity from the settings screen's privacy row, then feeds its WebView client a
 * failed main-frame load and checks that the error layout shows while the action bar is hidden.
 * The binding exposes only the frame, so findWebView walks the view tree to reach the WebView. The
 * request and error are hand-made stubs, so no real network load takes part.
 */
package com.cynero.download.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * Depth-first search that returns the first WebView found, or null when the subtree holds
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void policyPageLoadsInTheWebViewAndItsErrorViewShowsWhenItFails() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.mBinding.privacyRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the row started is reused to build PrivacyActivity, so the screen gets
        // exactly the extras the settings row put in it.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, started).setup().get();
        WebView page = findWebView(privacy.mBinding.frame);
        // the page's web view is in the screen's frame (the policy address itself is a hidden string)
        assertNotNull(page);

        // A stub for a main-frame GET with no headers, no gesture and no redirect, aimed at a
        // loopback address.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://127.0.0.1/privacy"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // Calls the WebViewClient the screen installed directly, with the stub request and error.
        shadowOf(page).getWebViewClient().onReceivedError(page, request, error);

        // After the error, content.layout is visible and the action root is gone.
        assertEquals(View.VISIBLE, privacy.mBinding.content.layout.getVisibility());
        assertEquals(View.GONE, privacy.mBinding.action.getRoot().getVisibility());
    }
}
