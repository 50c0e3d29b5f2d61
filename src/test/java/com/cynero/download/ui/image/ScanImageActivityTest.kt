/*
 * Opens ScanImageActivity the way a caller does: through its start helper on a host activity and
 * then the intent that helper started. The two downloaded images are backed by real files in a
 * temporary folder. Paging must move the title between the mName values. The lv, dx and ux delete
 * flow must remove the current image's file and post a selected SelectableTask on RxBus. It must
 * also drop the page and show the remaining image without finishing the activity.
 */
package com.cynero.download.ui.image

import android.widget.CheckBox
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.model.SelectableTask
import com.cynero.download.ui.popupView
import com.cynero.download.ui.settle
import com.cynero.download.ui.waitUntil
import com.jeffmony.downloader.model.VideoTaskItem
import downloader.video.insta.free.videodownload.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rxbus.RxBus

@RunWith(RobolectricTestRunner::class)
class ScanImageActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun viewerMovesBetweenDownloadedImagesAndDeletesOne() {
        val images = listOf("first.png", "second.png").map { name ->
            VideoTaskItem("https://img.test/$name").apply {
                mName = name
                fileName = "stored-$name"
                // Each item points at an existing file, so the delete can be seen with
                // File.exists.
                filePath = folder.newFile(name).absolutePath
            }
        }
        val deleted = mutableListOf<SelectableTask>()
        // Collects every SelectableTask posted on the bus; the delete is awaited through this
        // list.
        RxBus.toObservable(SelectableTask::class.java).subscribe { deleted.add(it) }

        // as the Downloads tab opens it from its activity
        val main = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        ScanImageActivity.start(main, images.toMutableList(), 0)
        // Robolectric records the intent start issued instead of launching it; the test builds the
        // activity from that intent.
        val intent = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(ScanImageActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.vr)
        val title = activity.findViewById<TextView>(R.id.uz)
        // The title shows mName, not fileName, and index 0 opens on first.png.
        waitUntil { title.text.toString() == "first.png" }

        // Passing false jumps straight to the page, so settle only has to run the posted updates.
        pager.setCurrentItem(1, false)
        settle()
        assertEquals("second.png", title.text.toString())
        pager.setCurrentItem(0, false)
        settle()

        activity.findViewById<android.view.View>(R.id.lv).performClick()
        // The checkbox state travels with the posted task, as deleted[0].selected is asserted
        // true.
        popupView<CheckBox>(R.id.dx).isChecked = true
        popupView<android.view.View>(R.id.ux).performClick()
        waitUntil { deleted.isNotEmpty() }
        assertEquals(1, pager.adapter!!.itemCount)
        assertFalse(java.io.File(images[0].filePath).exists())
        assertTrue(java.io.File(images[1].filePath).exists())
        assertTrue(deleted[0].selected)
        assertEquals("first.png", deleted[0].task.mName)
        // Once the first image is gone, the only page left is second.png.
        assertEquals("second.png", title.text.toString())
        assertFalse(activity.isFinishing)
    }
}
