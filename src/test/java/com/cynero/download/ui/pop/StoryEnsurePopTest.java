/*
 * Checks that StoryEnsurePop lists the InsItem entries it is given and that confirming adds only
 * the items still ticked as download tasks. The database is reset and inited first so both lookups
 * start from an empty list. The test only checks which tasks exist, not whether they download.
 */
package com.cynero.download.ui.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cynero.download.bean.InsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import database.FreshTaskDatabase;
import database.TaskDatabase;
import downloader.video.insta.free.videodownload.R;

@RunWith(RobolectricTestRunner.class)
public class StoryEnsurePopTest {

    /**
     * Builds an item that uses its URL as both media and thumbnail; index sets its place in the
     * list.
     */
    private static InsItem item(String url, int index) {
        InsItem item = new InsItem();
        item.setItemUrl(url);
        item.setThumbUrl(url);
        item.setUserName("ann");
        item.setIndex(index);
        item.setInsUrl("http://127.0.0.1:9/p/abc/");
        return item;
    }

    @Test
    public void listsTheItemsAndAddsTheChosenOnesAsDownloadTasks() throws Exception {
        FreshTaskDatabase.setUp();
        TaskDatabase.getInstance().init();

        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StoryEnsurePop pop = new StoryEnsurePop(activity);
        // Two items, an MP4 at index 0 and a JPG at index 1; both start ticked, since only the
        // second is unticked later.
        pop.showItems(Arrays.asList(item("http://127.0.0.1:9/a.mp4", 0), item("http://127.0.0.1:9/b.jpg", 1)));
        pop.showPopupWindow();
        ShadowLooper.idleMainLooper();

        RecyclerView list = pop.getContentView().findViewById(R.id.po);
        // The list is measured and laid out by hand at 720 by 640 so its rows exist as child views
        // that can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 640);
        assertEquals(2, list.getChildCount());

        // the second item is unticked, then the chosen one is downloaded
        list.getChildAt(1).findViewById(R.id.px).performClick();
        // ty confirms the choice; the main looper is drained so the dismissal and the task
        // creation take effect before the checks.
        pop.getContentView().findViewById(R.id.ty).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(pop.isShowing());
        assertNotNull(TaskDatabase.getInstance().findTask("http://127.0.0.1:9/a.mp4", "", ""));
        // The unticked JPG must have no task at all, while the ticked MP4 has one.
        assertNull(TaskDatabase.getInstance().findTask("http://127.0.0.1:9/b.jpg", "", ""));
    }
}
