/*
 * Static helpers for cache storage: human-readable byte sizes, the app's cache and download folder
 * locations, recursive size totals and recursive deletion. deleteRecursive and deleteChildren call
 * each other, so a folder's contents go before the folder itself.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

public class CacheUtils {

    /**
     * Picks the largest unit the size reaches and prints one decimal place, e.g. 1536 gives 1536 /
     * 1024.0 = 1.5, so "1.5KB"; 1048576 gives "1.0MB".
     */
    public static String formatSize(long size) {
        StringBuffer buf = new StringBuffer();
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        if (size >= 1024 * 1024 * 1024) {
            buf.append(decimalFormat.format(size / (1024.0 * 1024 * 1024)));
            buf.append("GB");
        } else if (size >= 1024 * 1024) {
            buf.append(decimalFormat.format(size / (1024.0 * 1024)));
            buf.append("MB");
        } else if (size >= 1024) {
            buf.append(decimalFormat.format(size / 1024.0));
            buf.append("KB");
        } else if (size < 1024) {
            // Zero and negative sizes both print "0B"; 512 prints "512B" with no decimals.
            if (size <= 0) {
                buf.append("0B");
            } else {
                buf.append((int) size);
                buf.append("B");
            }
        }
        return buf.toString();
    }

    public static File getCacheDir(Context context) {
        // A "Cache" folder inside the app-specific external "Video" files folder.
        return new File(context.getExternalFilesDir("Video"), "Cache");
    }

    /**
     * 计算某个文件或目录大小.(byte)
     */
    public static long computeSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] subFiles = file.listFiles();
            // listFiles returns null when a folder cannot be read, and that folder then counts as
            // 0 bytes.
            if (subFiles == null) {
                return size;
            }
            for (File subFile : subFiles) {
                size += computeSize(subFile);
            }
            return size;
        } else {
            // For a path that does not exist, length reports 0, so missing paths add nothing.
            return file.length();
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        if (file.exists()) file.delete();
    }

    /**
     * Empties a folder but keeps it; a missing path returns at once and a plain file has no
     * listing, so nothing happens.
     */
    public static void deleteChildren(File file) {
        if (!file.exists()) return;
        File[] contentFiles = file.listFiles();
        if (contentFiles != null) {
            for (File content : contentFiles) {
                deleteRecursive(content);
            }
        }
    }

    public static File getDownloadDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Video Downloader");
    }

    /**
     * 递归删除文件和文件夹
     *
     * @param file 要删除的根目录
     */
    public static void deleteRecursive(File file) {
        // Plain files are deleted directly; folders are emptied first, since File.delete fails on
        // a folder that still has entries.
        if (file.isFile() && file.exists()) {
            deleteFile(file);
        } else {
            deleteChildren(file);
            deleteFile(file);
        }
    }
}
