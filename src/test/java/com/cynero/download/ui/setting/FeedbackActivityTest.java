/*
 * Starts FeedbackActivity with the int 3 under the empty-string extra key, then drives its text
 * box and submit button. The counter view shows the typed length out of 300. The second submit
 * waits on the view model's result LiveData, which stays null until the post finishes, and a FALSE
 * result must leave the screen and the text as they were.
 */
package com.cynero.download.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import downloader.video.insta.free.videodownload.R;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** The feedback endpoint is a hidden address, not a setting: the post fails and the screen stays open with the text. */
    @Test
    public void feedbackIsPostedAndAFailedPostKeepsTheScreenOpen() throws Exception {
        // The empty-string key carries the same int that the rating popup in SettingActivityTest
        // passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("", 3);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.g8);
        TextView submit = activity.findViewById(R.id.ux);

        input.setText("short");
        // "short" has 5 characters, hence "5/300".
        assertEquals("5/300", ((TextView) activity.findViewById(R.id.uf)).getText().toString());
        assertTrue(submit.isEnabled());
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first submit must not close the screen.
        assertFalse(activity.isFinishing());

        Thread.sleep(600); // past the submit button's 500 ms click guard
        input.setText("The downloads list does not refresh.");
        submit.performClick();
        // Up to 200 polls of 20 ms, about 4 seconds, each draining the main looper so a result
        // handed back to it reaches the LiveData.
        for (int i = 0; i < 200 && activity.mViewModel.getResultLiveData().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.FALSE, activity.mViewModel.getResultLiveData().getValue());
        assertFalse(activity.isFinishing());
        assertEquals("The downloads list does not refresh.", input.getText().toString());
    }
}
