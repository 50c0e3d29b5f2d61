/*
 * Shared helpers for the Kotlin screen tests. waitUntil polls a condition while advancing the
 * paused main looper. settle runs a fixed second of looper time. popupView builds on waitUntil to
 * find a view in the latest popup that is still showing.
 */
package com.cynero.download.ui

import android.os.Looper
import android.view.View
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import java.time.Duration

/** Waits for Rx work on the io threads to come back to the main looper. */
fun waitUntil(condition: () -> Boolean) {
    // 300 rounds advance the looper 15 seconds in all and sleep at least 3 seconds of real time,
    // letting background threads post back between checks.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

/** Lets popups and their animations run their course. */
fun settle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** A view with this id in the popup shown last, once the popup has laid it out. */
fun <T : View> popupView(id: Int): T {
    var found: T? = null
    waitUntil {
        // A popup counts only while showing, so an earlier popup that is now dismissed is never
        // searched.
        found = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.findViewById(id)
        found != null
    }
    // waitUntil returns only once found is non-null, otherwise it fails first, so the !! cannot
    // throw here.
    return found!!
}
