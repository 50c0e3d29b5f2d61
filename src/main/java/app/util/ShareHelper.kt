package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.text.StringDecoder
import downloader.video.insta.free.videodownload.R

object ShareHelper {
    fun shareText(context: Context, title: String, content: String) {
        try {
            val shareIntent = Intent(StringDecoder.decode("", ""))
            shareIntent.setType(StringDecoder.decode("", ""))
            shareIntent.putExtra(StringDecoder.decode("", ""), title)
            val message =
                content.trimIndent() + StringDecoder.decode("", "") + context.packageName
            shareIntent.putExtra(StringDecoder.decode("", ""), message)

            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    context.getString(R.string.jz)
                )
            )
        } catch (e: Exception) {
            // not need handle
        }
    }

    fun openAppRating(context: Context) {
        if (ActivityUtils.isActivityDead(context)) {
            return
        }
        val uri = Uri.parse(StringDecoder.decode("", "") + context.packageName)
        val goToMarket = Intent(StringDecoder.decode("", ""), uri)
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    StringDecoder.decode("", ""),
                    Uri.parse(StringDecoder.decode("", "") + context.packageName)
                )
            )
        }
    }
}
