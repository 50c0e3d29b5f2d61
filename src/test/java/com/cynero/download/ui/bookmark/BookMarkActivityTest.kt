/*
 * Drives the bookmark screen: two rows are seeded through the DAO and BookMarkActivity is opened.
 * The first row is edited through its more button and the edit popup, and the second row is
 * deleted. Each change is awaited by polling the DAO with waitUntil. The adapter count and the
 * stored rows are then compared.
 */
package com.cynero.download.ui.bookmark

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.cynero.download.db.AppDatabase
import com.cynero.download.db.entity.Bookmark
import com.cynero.download.ui.settle
import com.cynero.download.ui.waitUntil
import com.cynero.download.ui.popupView
import downloader.video.insta.free.videodownload.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookMarkActivityTest {

    @Test
    fun savedBookmarksAreListedEditedAndDeleted() {
        val dao = AppDatabase.getDatabase().labelDao
        // the database object outlives each test's application: start from no bookmarks, leave none
        dao.getAllBookmarks().blockingGet().forEach(dao::delete)
        dao.insert(Bookmark("Alpha", "https://a.test/", "", 1L))
        dao.insert(Bookmark("Beta", "https://b.test/", "", 2L))
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(BookMarkActivity::class.java, Intent(app, BookMarkActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.po)
        // Row 1 must have a bound view holder as well, since openMore(1) clicks inside it later.
        waitUntil { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }

        // Clicks the row's kd view, then settles so its menu popup is showing before popupView
        // searches it.
        fun openMore(position: Int) {
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.kd).performClick()
            settle()
        }
        // edit the first row through the more menu and the edit popup
        openMore(0)
        // u2 in the more menu opens the edit popup; fw and fx take the new title and url, and df
        // confirms.
        popupView<View>(R.id.u2).performClick()
        settle()
        popupView<EditText>(R.id.fw).setText("Edited")
        popupView<EditText>(R.id.fx).setText("https://edited.test/")
        popupView<View>(R.id.df).performClick()
        waitUntil { dao.getAllBookmarks().blockingGet().any { it.title == "Edited" && it.url == "https://edited.test/" } }

        // delete the second row
        openMore(1)
        // tw in the more menu deletes the row; the remaining row must be the edited one, so
        // position 1 held Beta.
        popupView<View>(R.id.tw).performClick()
        waitUntil { dao.getAllBookmarks().blockingGet().size == 1 }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Edited", dao.getAllBookmarks().blockingGet()[0].title)
        dao.getAllBookmarks().blockingGet().forEach(dao::delete)
    }
}
