/*
 * Checks VideoPlayActivity's playlist playback, controls, speed popups, full-screen switching and
 * saved position, with ShadowMediaPlayer in place of real playback. open puts the videos into
 * AdmApp.instance.videoBeans and lets VideoPlayActivity.start build the launch intent from a plain
 * activity. The screen is then created from that intent. Each video registers a duration for its
 * URL, so playback advances only as the main looper clock is moved with idleFor. The tests move
 * the clock either to end a video or to build up a position.
 */
package com.cynero.download.ui.play

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cynero.download.AdmApp
import com.cynero.download.bean.model.VideoBean
import com.cynero.download.db.AppDatabase
import downloader.video.insta.free.videodownload.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

// The list is handed over in AdmApp as DownloadViewModel.openVideoPlayer hands it.
@RunWith(RobolectricTestRunner::class)
class VideoPlayActivityTest {

    /**
     * Each name gives a distinct URL, and ShadowMediaPlayer looks up the duration registered for
     * that URL as its data source, so it is registered before the screen opens.
     */
    private fun video(name: String, duration: Int): VideoBean {
        val bean = VideoBean()
        bean.name = name
        bean.url = "https://v.test/$name.mp4"
        bean.filePath = "/missing/$name.mp4"
        bean.isFinished = true
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bean.url), ShadowMediaPlayer.MediaInfo(duration, 0))
        return bean
    }

    private fun open(index: Int, vararg names: String, duration: Int = 1000): ActivityController<VideoPlayActivity> {
        // The list is set before start because the screen takes it from the application object;
        // the intent carries only the index.
        AdmApp.instance.videoBeans = names.map { video(it, duration) }
        val list = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        VideoPlayActivity.start(list, null, index)
        // start only records the intent on the plain activity, and the screen is then built from
        // that recorded intent.
        val started = shadowOf(list).nextStartedActivity
        val controller = Robolectric.buildActivity(VideoPlayActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    @Test
    fun showsTheChosenVideoAndMovesToTheNextWhenItEnds() {
        val screen = open(1, "a", "b", "c").get()
        assertEquals("b", screen.mBinding.videoPlayer.titleTextView.text.toString())

        // With a 1000 ms duration, moving the clock 1100 ms ends video b. The screen must then
        // move index from 1 to 2 and show c's title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

        assertEquals(2, screen.index)
        assertEquals("c", screen.mBinding.videoPlayer.titleTextView.text.toString())
    }

    // a tap on the video, away from the controls, as the window hands it to the player
    private fun tap(player: View) {
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // DOWN and UP carry the same time and point, so the pair reads as a tap rather than a
            // drag. Each event is recycled after dispatch.
            val event = MotionEvent.obtain(time, time, action, player.width / 2f, player.height / 4f, 0)
            player.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTapOnTheVideoShowsTheControlsAndTheListButtonOpensThePlaylist() {
        val screen = open(0, "t", "u").get()
        val player = screen.mBinding.videoPlayer
        // Every one of these control views must be hidden before the tap and shown after it.
        val controls = intArrayOf(R.id.k3, R.id.title, R.id.jm, R.id.jl, R.id.ki, R.id.kk, R.id.start, R.id.ko, R.id.fullscreen)
            .map { player.findViewById<View>(it) }
        assertFalse(controls.any { it.isShown })

        tap(player)
        assertTrue(controls.all { it.isShown })

        // ki opens the playlist popup, which the screen keeps in playListNormalPop.
        player.findViewById<View>(R.id.ki).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.playListNormalPop!!.isShowing)
    }

    @Test
    fun speedChosenInTheSpeedPopupIsApplied() {
        val screen = open(0, "s").get()
        screen.mBinding.videoPlayer.findViewById<android.view.View>(R.id.ko).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pop = screen.speedNormalPop!!
        assertTrue(pop.isShowing)

        val rows = pop.contentView.findViewById<RecyclerView>(R.id.po)
        // measure(0, 0) passes unspecified specs, and laying out at 480 by 800 then binds the rows
        // so position 2 has a holder.
        rows.measure(0, 0)
        rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The row at position 2 of the speed list must set the player's speed to 2.
        assertEquals(2f, screen.mBinding.videoPlayer.speed)
    }

    @Test
    fun speedChosenInFullScreenAndPositionComeBackOnBack() {
        // long enough that the popups' frames, which move the clock, don't end it
        val screen = open(0, "f", duration = 60000).get()
        val normal = screen.mBinding.videoPlayer
        normal.fullscreenButton.performClick()
        // In full screen, currentPlayer is a second player added to the activity's content view,
        // while the normal player stays where it was.
        val full = normal.currentPlayer
        assertTrue(full.isIfCurrentIsFullscreen)
        assertSame(screen.findViewById(android.R.id.content), full.parent)
        // 300 ms of play gives a position that the check after the speed change can bound from
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        full.findViewById<android.view.View>(R.id.ko).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = screen.speedFullPop!!.contentView.findViewById<RecyclerView>(R.id.po)
        rows.measure(0, 0)
        rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val position = full.currentPositionWhenPlaying
        assertTrue(position >= 300L)

        // Back leaves full screen. The full player is detached and the normal one is current
        // again, carrying the speed chosen in full screen and a position no earlier than the full
        // player's.
        screen.onBackPressed()

        assertSame(normal, normal.currentPlayer)
        assertEquals(null, full.parent)
        assertEquals(2f, normal.speed)
        assertTrue(normal.currentPositionWhenPlaying >= position)
    }

    @Test
    fun positionIsSavedOnLeavingAndResumedOnReturn() {
        val first = open(0, "r")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // Pausing, stopping and destroying the screen stores the position. The row is then read
        // from homeRecommendDao by the video URL and must hold at least the 400 ms played.
        first.pause().stop().destroy()
        val url = "https://v.test/r.mp4"
        val saved = AppDatabase.getDatabase().homeRecommendDao.findByKey(url).blockingGet().position
        assertTrue(saved >= 400L)

        val again = open(0, "r").get()
        // played on from the saved position (the clock moved a few ms while the screen started)
        assertTrue(again.mBinding.videoPlayer.currentPositionWhenPlaying >= saved)
    }
}
