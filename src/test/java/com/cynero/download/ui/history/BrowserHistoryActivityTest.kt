/*
 * Seeds three history records, one three days old and two within the last second, and opens
 * BrowserHistoryActivity. It checks the adapter's flat list of date headers and records and the
 * search box filter. It also checks which rows can be swiped, swipe-deleting one record, and the
 * clear-all confirm. findMenu digs the swipe menu out of a row's views so its first item can be
 * clicked.
 */
package com.cynero.download.ui.history

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.cynero.download.db.AppDatabase
import com.cynero.download.db.entity.HistoryRecordBean
import com.cynero.download.ui.popupView
import com.cynero.download.ui.settle
import com.cynero.download.ui.waitUntil
import com.yanzhenjie.recyclerview.SwipeMenuView
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import downloader.video.insta.free.videodownload.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BrowserHistoryActivityTest {

    @Test
    fun historyShowsDateHeadersSearchesSwipeDeletesAndClears() {
        val now = System.currentTimeMillis()
        val dao = AppDatabase.getDatabase().dao
        dao.clear() // the database object outlives each test's application
        // 3 * 86_400_000 ms is three days back, far enough to fall under its own date header apart
        // from the two recent records.
        dao.insert(HistoryRecordBean("", "https://old.test/unique", "Old", now - 3 * 86_400_000L, false))
        dao.insert(HistoryRecordBean("", "https://one.test/", "One", now - 1000, false))
        dao.insert(HistoryRecordBean("", "https://two.test/", "Two", now, false))
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(BrowserHistoryActivity::class.java, Intent(app, BrowserHistoryActivity::class.java)).setup().get()
        val list = activity.findViewById<SwipeRecyclerView>(R.id.po)
        val adapter = list.originAdapter as app.history.HistoryAdapter
        fun types() = adapter.data.map { it.itemType }
        waitUntil { adapter.data.size == 5 }
        // Type 1 marks a header and 0 a record: two records under the first header, then one under
        // the second.
        assertEquals(listOf(1, 0, 0, 1, 0), types())

        val search = activity.findViewById<EditText>(R.id.fv)
        fun swipeable() = adapter.data.indices.map { list.isSwipeItemMenuEnabled(it) }
        // Only record rows open a swipe menu; header rows never do.
        assertEquals(listOf(false, true, true, false, true), swipeable())
        search.setText("unique")
        assertEquals(listOf("Old"), adapter.data.map { it.title })
        assertEquals(listOf(true), swipeable()) // the found record, where the full list has a header
        search.setText("nothing")
        // A search with no match leaves a single row of type 2, which cannot be swiped either.
        assertEquals(listOf(2), types())
        assertEquals(listOf(false), swipeable())
        search.setText("")
        assertEquals(5, adapter.data.size)
        // Clearing the text restores the full grouped list and its swipe flags.
        assertEquals(listOf(false, true, true, false, true), swipeable())

        // swipe the row of "One" open and tap its delete item
        settle()
        val position = adapter.data.indexOfFirst { it.title == "One" }
        // The menu is opened at One's adapter position directly, without a drag gesture.
        list.smoothOpenRightMenu(position)
        settle()
        val menu = findMenu(list.findViewHolderForAdapterPosition(position)!!.itemView)!!
        // Clicking child 0 of the opened menu deletes One, leaving four rows; getAll then lists
        // Two before Old.
        menu.getChildAt(0).performClick()
        waitUntil { adapter.data.size == 4 }
        assertEquals(listOf("Two", "Old"), dao.getAll().blockingGet().map { it.title })

        // jr asks for confirmation in a popup whose df button clears the history, after which both
        // the DAO and the adapter are empty.
        activity.findViewById<View>(R.id.jr).performClick()
        popupView<View>(R.id.df).performClick()
        waitUntil { dao.getAll().blockingGet().isEmpty() }
        assertEquals(0, adapter.data.size)
    }

    /**
     * Depth-first search returning the first SwipeMenuView with at least one child, so menu views
     * that hold no items are passed over.
     */
    private fun findMenu(view: View): SwipeMenuView? {
        if (view is SwipeMenuView && view.childCount > 0) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findMenu(view.getChildAt(i))?.let { return it }
        return null
    }
}
