package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import app.text.StringDecoder
import java.io.File

/**
 * A stateless singleton in which every method body follows one template, differing only in whether
 * addCategory is called. A change to URI or flag handling must be made in every method to keep
 * them consistent.
 */
object FileIntentFactory {
    /**
     * Returns an Intent with no category, built from the path either through FileProvider or
     * through Uri.fromFile.
     */
    fun createFileViewIntent(path: String, context: Context): Intent {
        val file = File(path)
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                // The authority is the package name with a decoded suffix appended, and it must
                // equal the authority of a FileProvider declared in the manifest. getUriForFile
                // throws IllegalArgumentException when the file lies outside the paths that
                // provider is configured to share.
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}${StringDecoder.decode("","")}",
                    file
                )
                // The action string comes from StringDecoder.decode, so which activities this
                // Intent can resolve to depends on that decoded value.
                Intent(StringDecoder.decode("","")).apply {
                    // NEW_TASK lets the Intent be started from a non-Activity Context such as the
                    // one passed in. CLEAR_TASK only takes effect together with NEW_TASK, and it
                    // clears any existing task of the target before the activity starts.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    // Grants the receiving activity temporary read access to the content URI;
                    // without this flag the other app cannot open a FileProvider URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // setDataAndType is used because calling setData and setType separately makes
                    // each clear the other field. The MIME type is decoded at call time.
                    setDataAndType(uri, StringDecoder.decode("",""))
                }
            }

            else -> {
                Intent(StringDecoder.decode("","")).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setDataAndType(Uri.fromFile(file), StringDecoder.decode("",""))
                }
            }
        }
    }

    /**
     * Follows the same flow as createFileViewIntent, adding a decoded category in both branches.
     * An activity then matches only if its intent filter declares that category.
     */
    fun createFileCategoryIntent(path: String, context: Context): Intent {
        val file = File(path)
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}${StringDecoder.decode("","")}",
                    file
                )
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // addCategory stores into a set, so adding the same category twice has no
                        // effect. Resolution requires the target filter to list every category on
                        // the Intent.
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(uri, StringDecoder.decode("",""))
                    }
            }

            else -> {
                // The pre-N variant uses the same flags and category as the branch above and
                // differs only in the URI scheme.
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            Uri.fromFile(file), StringDecoder.decode("",""))
                    }
            }
        }
    }

    /**
     * Mirrors createFileCategoryIntent step for step: path to File, SDK branch, provider
     * authority, then action, flags, category and typed data, all drawn from StringDecoder.decode.
     */
    fun createFileCategoryIntentB(path: String, context: Context): Intent {
        val file = File(path)
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}${StringDecoder.decode("","")}",
                    file
                )
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(uri, StringDecoder.decode("",""))
                    }
            }

            else -> {
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            Uri.fromFile(file), StringDecoder.decode("",""))
                    }
            }
        }
    }

    /**
     * Uses the category-bearing template. On API 24 and above, an exception from getUriForFile
     * reaches the caller unhandled, since nothing here catches it.
     */
    fun createFileCategoryIntentC(path: String, context: Context): Intent {
        val file = File(path)
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}${StringDecoder.decode("","")}",
                    file
                )
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(uri, StringDecoder.decode("",""))
                    }
            }

            else -> {
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            Uri.fromFile(file), StringDecoder.decode("",""))
                    }
            }
        }
    }

    /**
     * Uses the category-bearing template. The Intent is only built, never started, so a missing
     * handler shows up as ActivityNotFoundException when the caller starts it.
     */
    fun createFileCategoryIntentD(path: String, context: Context): Intent {
        val file = File(path)
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}${StringDecoder.decode("","")}",
                    file
                )
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            uri, StringDecoder.decode("",""))
                    }
            }

            else -> {
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            Uri.fromFile(file), StringDecoder.decode("",""))
                    }
            }
        }
    }

    /**
     * Uses the category-bearing template. Nothing here reads the file, so File(path) accepts any
     * string, and problems appear only at URI creation or when the receiver opens the file.
     */
    fun createFileCategoryIntentE(path: String, context: Context): Intent {
        val file = File(path)
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}${StringDecoder.decode("","")}",
                    file
                )
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            uri, StringDecoder.decode("",""))
                    }
            }

            else -> {
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            Uri.fromFile(file), StringDecoder.decode("",""))
                    }
            }
        }
    }

    /**
     * The second variant without a category, matching createFileViewIntent. Only action, flags and
     * typed data are set, so any activity handling that action and MIME type can match.
     */
    fun createFileViewIntentB(path: String, context: Context): Intent {
        val file = File(path)
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}${StringDecoder.decode("","")}",
                    file
                )
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        setDataAndType(uri, StringDecoder.decode("",""))
                    }

            }

            else -> {
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        setDataAndType(
                            Uri.fromFile(file), StringDecoder.decode("",""))
                    }
            }
        }
    }

    /**
     * Uses the category-bearing template. A read grant given through the Intent flag ends when the
     * receiving activity's task finishes, so the receiver cannot keep reading the URI afterwards.
     */
    fun createFileCategoryIntentF(path: String, context: Context): Intent {
        val file = File(path)
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}${StringDecoder.decode("","")}",
                    file
                )
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            uri, StringDecoder.decode("",""))
                    }
            }

            else -> {
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            Uri.fromFile(file), StringDecoder.decode("",""))
                    }
            }
        }
    }

    /**
     * The body matches the other category-bearing methods. Nothing here checks the file's content
     * or extension, because the MIME type comes from a decode call and not from the file.
     */
    fun createImageFileIntent(path: String, context: Context): Intent {
        val file = File(path)
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}${StringDecoder.decode("","")}",
                    file
                )
                // On API 24 and above, the URI passed to setDataAndType below is the FileProvider
                // content URI, so the grant flag applies to it.
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            uri, StringDecoder.decode("",""))
                    }
            }

            else -> {
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            Uri.fromFile(file), StringDecoder.decode("",""))
                    }
            }
        }
    }
    /**
     * The last category-bearing method. It keeps no reference to the Context beyond the call and
     * uses it only for packageName and getUriForFile.
     */
    fun createFileCategoryIntentH(path: String, context: Context): Intent {
        val file = File(path)
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}${StringDecoder.decode("","")}",
                    file
                )
                // Built the same way as the other content-URI branches, with flags, category and
                // typed data set inside apply on the new Intent.
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            uri, StringDecoder.decode("",""))
                    }
            }

            else -> {
                Intent(StringDecoder.decode("",""))
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addCategory(StringDecoder.decode("",""))
                        setDataAndType(
                            Uri.fromFile(file), StringDecoder.decode("",""))
                    }
            }
        }
    }
}
