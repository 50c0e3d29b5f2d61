/*
 * Opens a share chooser for one file, several files, or text. A single file becomes a FileProvider
 * content URI from N up and a file URI below. Lists go through MediaUtils from Q up and
 * FileProvider below, and any path that fails is left out.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import downloader.video.insta.free.videodownload.R
import app.text.StringDecoder
import java.io.File

object ShareIntents {

    @Suppress("DEPRECATION")
    fun shareFile(context: Context, link: String?, file: File) {
        // A missing file shows a short toast, and nothing is shared.
        if (file.exists()) {
            val intent = Intent(StringDecoder.decode("", ""))
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    context,
                    StringDecoder.decode("", ""),
                    file
                ).also { intent.putExtra(StringDecoder.decode("", ""), it) }
                    .also { intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }
            } else {
                Uri.fromFile(file).also { intent.putExtra(StringDecoder.decode("", ""), it) }
            }
            intent.type = StringDecoder.decode("", "")
            // Plain assignment wipes earlier flags, including the read grant added for N and up,
            // so the grant is added back on the next line. NEW_TASK lets a non-Activity context
            // start the chooser.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Unlike shareFiles, this method catches no ActivityNotFoundException.
            context.startActivity(Intent.createChooser(intent, StringDecoder.decode("", "")))
        } else {
            Toast.makeText(
                context,
                StringDecoder.decode("", ""),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun shareFiles(context: Context, filePaths: List<String>?) {
        // Null or empty input returns without opening anything.
        if (filePaths == null || filePaths.isEmpty())
            return

        val imageUris = ArrayList<Uri?>()

        for (i in filePaths.indices) {
            try {
                imageUris.add(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Uri.parse(MediaUtils.resolveMediaUri(context, filePaths[i]))
                    } else {
                        FileProvider.getUriForFile(
                            context, context.packageName + StringDecoder.decode("", ""), File(
                                filePaths[i]
                            )
                        )
                    }
                )
            } catch (e: Exception) {
                // A failed path is logged and left out, so fewer URIs than paths may be shared,
                // and the chooser still opens if none resolve.
                e.printStackTrace()
            }
        }

        val shareIntent = Intent(StringDecoder.decode("", ""))
        shareIntent.putParcelableArrayListExtra(StringDecoder.decode("", ""), imageUris)
        shareIntent.type = StringDecoder.decode("", "")
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    StringDecoder.decode("", "")
                )
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, StringDecoder.decode("", ""), Toast.LENGTH_LONG).show()
        }
    }

    fun shareText(context: Context, text: String) {
        val intent = Intent(StringDecoder.decode("", ""))
        intent.putExtra(StringDecoder.decode("", ""), text)
        intent.type = StringDecoder.decode("", "")
        // No exception is caught here either; the chooser title comes from a string resource.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.jz)))
    }
}
