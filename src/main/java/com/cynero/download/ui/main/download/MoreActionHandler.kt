/*
 * Carries out the actions picked from a download's more-actions popup for one VideoTaskItem at a
 * given list position. Opening chooses an intent builder from the file suffix, testing the suffix
 * in a fixed order. Rename, location and delete each show a popup wired to a listener built from
 * the item, fragment or position. Share and source-page act directly, through a share intent or an
 * RxBus post followed by a tab switch. Rename, location, share and delete force-unwrap context,
 * while opening just skips the intent when context is null.
 */
package com.cynero.download.ui.main.download

import android.content.Context
import com.cynero.download.ui.main.MainActivity
import com.cynero.download.ui.pop.ConfirmPop
import com.cynero.download.ui.pop.download.DownloadLocationPop
import com.cynero.download.ui.pop.download.DownloadMorePop
import com.cynero.download.ui.pop.download.RenamePop
import com.blankj.utilcode.util.FileUtils
import com.jeffmony.downloader.model.VideoTaskItem
import database.TaskDatabase
import downloader.video.insta.free.videodownload.R
import rxbus.RxBus
import app.model.TextHolder
import app.util.FileIntentFactory
import app.util.MediaUtils
import app.util.ShareIntents
import app.util.ToastHelper

internal class MoreActionHandler(
    private val context: Context?,
    private val item: VideoTaskItem,
    private val fragment: DownloadFragment,
    private val position: Int
) : DownloadMorePop.ActionListener {

    // Открывает файл подходящим интентом в зависимости от расширения
    override fun onOpenWith() {
        // A null or empty suffix does nothing, and the checks below rely on the suffix being set.
        if (item.suffix.isNullOrEmpty()) return
        val suffix = item.suffix
        // The first matching check wins, so reordering branches can change which intent a suffix
        // gets, and any suffix no check matches falls to the final intent builder.
        when {
            MediaUtils.isVideoSuffix(suffix) ->
                context?.let {
                    fragment.startActivity(FileIntentFactory.createFileViewIntent(item.filePath, it))
                }
            MediaUtils.isImageSuffix(suffix) ->
                context?.let {
                    fragment.startActivity(FileIntentFactory.createImageFileIntent(item.filePath, it))
                }
            // APK files go to the fragment's own popup, which needs no context.
            MediaUtils.isApkSuffix(suffix) ->
                fragment.showApkClickPopup()
            MediaUtils.isOneOfSixTypesB(suffix) ->
                context?.let {
                    fragment.startActivity(FileIntentFactory.createFileViewIntentB(item.filePath, it))
                }
            MediaUtils.isOneOfTwoTypesB(suffix) ->
                context?.let {
                    fragment.startActivity(FileIntentFactory.createFileCategoryIntentH(item.filePath, it))
                }
            MediaUtils.isOneOfTwoTypesC(suffix) ->
                context?.let {
                    fragment.startActivity(FileIntentFactory.createFileCategoryIntentD(item.filePath, it))
                }
            MediaUtils.isOneOfTwoTypes(suffix) ->
                context?.let {
                    fragment.startActivity(FileIntentFactory.createFileCategoryIntentE(item.filePath, it))
                }
            MediaUtils.isSingleTypeB(suffix) ->
                context?.let {
                    fragment.startActivity(FileIntentFactory.createFileCategoryIntentC(item.filePath, it))
                }
            MediaUtils.isOneType(suffix) ->
                context?.let {
                    fragment.startActivity(FileIntentFactory.createFileCategoryIntent(item.filePath, it))
                }
            MediaUtils.isOneOfThreeTypesB(suffix) ->
                context?.let {
                    fragment.startActivity(FileIntentFactory.createFileCategoryIntentB(item.filePath, it))
                }
            else ->
                context?.let {
                    fragment.startActivity(FileIntentFactory.createFileCategoryIntentF(item.filePath, it))
                }
        }
    }

    override fun onDownloadAgain() {
        // The restart reuses the header stored on the item itself.
        TaskDatabase.getInstance().restartTask(item, item.header)
    }

    override fun onRename() {
        // Context must be non-null here, or the !! throws before the popup is built.
        RenamePop(context!!)
            .apply {
                bindName(item)
                setListener(RenameListener(item, fragment, position))
            }
            .showPopupWindow()
    }

    override fun onLocation() {
        DownloadLocationPop(context!!)
            .apply {
                bindItem(item)
                // The copy-path listener is assigned as a property on the popup rather than passed
                // through a setter.
                copyPathListener = CopyPathListener(item)
            }
            .showPopupWindow()
    }

    // Делится файлом, если он существует, иначе показывает сообщение
    override fun onShare() {
        // With no path nothing happens at all, not even the missing-file toast.
        if (item.filePath.isNullOrEmpty()) return
        if (FileUtils.isFileExists(item.filePath)) {
            // The file goes into the share call as a one-element list.
            ShareIntents.shareFiles(context!!, mutableListOf(item.filePath))
        } else {
            ToastHelper.showToast(
                fragment.getString(R.string.f8)
            )
        }
    }

    // Передаёт исходный адрес через шину событий и переключает вкладку
    override fun onSourcePage() {
        if (item.sourceUrl.isNullOrEmpty()) return
        // The URL is posted before the tab switch, so it is sent even if the activity turns out to
        // be null.
        RxBus.post(TextHolder(item.sourceUrl))
        fragment.activity?.let { activity ->
            (activity as MainActivity).triggerTabClick()
        }
    }

    override fun onDelete() {
        ConfirmPop(context!!)
            .apply {
                setTitle(fragment.getString(R.string.cj))
                setMessage(fragment.getString(R.string.ck))
                setSubmitText(fragment.getString(R.string.ch))
                // Deletion runs only when the user submits, and the listener receives the fragment
                // and position but not the item.
                setOnSubmitClickListener(
                    DeleteConfirmListener(fragment, position)
                )
            }
            .showPopupWindow()
    }
}
