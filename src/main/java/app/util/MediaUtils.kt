/*
 * Classifies file type strings, formats durations and byte sizes as display text, and on Android Q
 * and later maps a file path to a MediaStore content URI. Each check compares its input against
 * strings rebuilt by StringDecoder on every call, so none of the comparison values is stored in
 * this object. The functions keep no shared state and can be called in any order.
 */
package app.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import app.text.StringDecoder
import java.text.DecimalFormat
import java.util.Locale

object MediaUtils {

    /**
     * Like every is… check below, this returns true only on an exact, case-sensitive match with
     * one of the decoded constants, so a caller must normalise case beforehand; this one has three
     * candidates.
     */
    fun isOneOfThreeTypes(type: String): Boolean {
        return StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
    }

    /**
     * Returns true on an exact match with any of eight decoded constants.
     */
    fun isOneOfEightTypes(type: String): Boolean {
        return StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
    }

    fun isOneType(type: String): Boolean {
        return StringDecoder.decode("", "") == type
    }

    /**
     * Returns filePath unchanged below API 29, when neither query finds a row, or when a query
     * throws; otherwise it returns the content URI of the first match.
     */
    fun resolveMediaUri(context: Context, filePath: String?): String? {
        var uri = filePath
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var cursor: Cursor? = null
            try {
                val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
                val selection = StringDecoder.decode("", "")
                // The path is the only selection argument, so the decoded selection must contain
                // exactly one placeholder.
                val selectionArgs = arrayOf(uri)
                cursor = context.contentResolver.query(
                    collection,
                    arrayOf(StringDecoder.decode("", "")),
                    selection,
                    selectionArgs,
                    null
                )
                if (cursor?.moveToFirst() == true) {
                    // Column 0 is the one projected column; reading it as a long treats it as the
                    // row id, so id 42 yields the collection URI followed by "/42".
                    val id = cursor.getLong(0)
                    uri = ContentUris.withAppendedId(collection, id).toString()
                } else {
                    // Closed before the cursor variable is reused for the image query; finally
                    // then closes whichever cursor is current.
                    cursor?.close()
                    // Fallback: the same lookup against the external images collection, used only
                    // when the Downloads query gives no row or a null cursor.
                    val imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    val imageSelection = StringDecoder.decode("", "")
                    val imageSelectionArgs = arrayOf(uri)
                    cursor = context.contentResolver.query(
                        imageCollection,
                        arrayOf(StringDecoder.decode("", "")),
                        imageSelection,
                        imageSelectionArgs,
                        null
                    )
                    if (cursor?.moveToFirst() == true) {
                        val id = cursor.getLong(0)
                        uri = ContentUris.withAppendedId(imageCollection, id).toString()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        }
        return uri
    }

    /**
     * Zero or negative input returns a fixed decoded string; otherwise the value is split into up
     * to three parts, for example 3725 gives 1, 2 and 5 in the last branch.
     */
    fun formatDuration(duration: Long): String {
        return when {
            duration <= 0 -> StringDecoder.decode("", "")
            // Below 60, duration % 60 equals duration, so only one value is passed to the pattern.
            duration < 60 -> String.format(Locale.getDefault(), StringDecoder.decode("", ""), (duration % 60))
            duration < 3600 -> String.format(Locale.getDefault(), StringDecoder.decode("", ""), duration / 60, (duration % 60))
            else -> String.format(Locale.getDefault(), StringDecoder.decode("", ""), duration / 3600, (duration % 3600) / 60, (duration % 60))
        }
    }

    /**
     * Picks the largest binary unit (1024 based) the size reaches, formats the scaled value with a
     * decoded DecimalFormat pattern, then appends a decoded unit suffix; 1536 becomes 1.5 scaled
     * before formatting.
     */
    fun formatFileSize(size: Long): String {
        val fileSizeString = StringBuffer()
        val df = DecimalFormat(StringDecoder.decode("", ""))
        when {
            // The Int product 1073741824 fits in Int and is widened for the comparison with the
            // Long size.
            size >= 1024 * 1024 * 1024 -> {
                fileSizeString.append(df.format(size / (1024.0 * 1024 * 1024)))
                fileSizeString.append(StringDecoder.decode("", ""))
            }
            size >= 1024 * 1024 -> {
                fileSizeString.append(df.format(size / (1024.0 * 1024)))
                fileSizeString.append(StringDecoder.decode("", ""))
            }
            size >= 1024 -> {
                fileSizeString.append(df.format(size / 1024.0))
                fileSizeString.append(StringDecoder.decode("", ""))
            }
            // Always true once the branches above have failed; it only separates non-positive
            // sizes, which get a fixed decoded string.
            size < 1024 -> if (size <= 0) {
                fileSizeString.append(StringDecoder.decode("", ""))
            } else {
                // Safe narrowing, since size is between 1 and 1023 here.
                fileSizeString.append(size.toInt())
                fileSizeString.append(StringDecoder.decode("", ""))
            }
        }
        return fileSizeString.toString()
    }

    /**
     * Returns false for empty text; otherwise true when the text contains any of twelve decoded
     * substrings, checked in order until one matches.
     */
    fun containsAnyMarker(text: String): Boolean {
        if (TextUtils.isEmpty(text)) {
            return false
        }
        return text.contains(StringDecoder.decode("", ""))
                || text.contains(StringDecoder.decode("", ""))
                || text.contains(StringDecoder.decode("", ""))
                || text.contains(StringDecoder.decode("", ""))
                || text.contains(StringDecoder.decode("", ""))
                || text.contains(StringDecoder.decode("", ""))
                || text.contains(StringDecoder.decode("", ""))
                || text.contains(StringDecoder.decode("", ""))
                || text.contains(StringDecoder.decode("", ""))
                || text.contains(StringDecoder.decode("", ""))
                || text.contains(StringDecoder.decode("", ""))
                || text.contains(StringDecoder.decode("", ""))
    }

    /**
     * Returns true on an exact match with one of six decoded constants.
     */
    fun isImageSuffix(type: String): Boolean {
        return StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
    }

    fun isOneOfSixTypesB(type: String): Boolean {
        return StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
    }

    fun isOneOfTwoTypes(type: String): Boolean {
        return StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
    }

    fun isOneOfTwoTypesB(type: String): Boolean {
        return StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
    }

    fun isOneOfThreeTypesB(type: String): Boolean {
        return StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
    }

    fun isSingleTypeB(type: String): Boolean {
        return StringDecoder.decode("", "") == type
    }

    fun isOneOfTwoTypesC(type: String): Boolean {
        return StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
    }

    fun isApkSuffix(type: String): Boolean {
        return StringDecoder.decode("", "") == type
    }

    /**
     * Returns true on an exact match with any of ten decoded constants.
     */
    fun isVideoSuffix(type: String): Boolean {
        return StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
                || StringDecoder.decode("", "") == type
    }

}
