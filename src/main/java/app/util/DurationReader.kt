/*
 * Reads a local video's length in whole seconds, returning 0 if the file can't be opened or has no
 * duration.
 */
package app.util

import android.media.MediaMetadataRetriever
import android.net.Uri
import com.cynero.base.BaseApp
import java.io.File

object DurationReader {
    fun readDurationSeconds(videoPath: String?): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(BaseApp.appContext, Uri.fromFile(File(videoPath)))
            // Milliseconds are integer-divided, so 2999 ms gives 2.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong() / 1000
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }
}
