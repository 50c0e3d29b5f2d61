/*
 * Measures and clears the app's cache directories. getTotalCacheSize sums the internal cache
 * directory, adds the external cache directory when the external storage state equals a decoded
 * constant, and formats the byte count as text. clearAllCache deletes those same directories under
 * the same condition and also removes two named databases.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

import app.text.StringDecoder;

/**
 * 缓存大小、缓存清理工具类
 */
public class CacheUtils {

    /**
     * 获取目录文件夹占用空间大小（递归）
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir == null) {
            return size;
        }
        // listFiles returns null for a plain file or an unreadable directory, so passing a file
        // yields 0 rather than its length.
        File[] fileList = dir.listFiles();
        if (fileList == null || fileList.length <= 0) {
            return size;
        }
        for (File file : fileList) {
            if (file.isDirectory()) {
                size += getFolderSize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }


    /**
     * 删除缓存文件夹内所有文件以及自身（递归）
     */
    public static boolean deleteDir(File dir) {
        // Deletion is depth-first, so children go before their parent. The first failure returns
        // false at once and leaves later siblings in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            // 删除当前空目录
            return dir.delete();
        } else if (dir != null) {
            return dir.delete();
        } else {
            // A null argument counts as a failed deletion.
            return false;
        }
    }


    /**
     * 格式化目录大小的文本
     * @param cacheSize 字节大小
     * @return String 目录大小的文本
     */
    public static String formatSize(double cacheSize) {
        // Sizes below 1 GiB are always shown in megabytes. For example, 1572864 bytes gives 1536
        // KB, then 1.5 MB, so the result is 1.50 followed by a decoded unit suffix. A size of 512
        // bytes rounds to 0.00.
        double kiloByte = cacheSize / 1024;
        double megaByte = kiloByte / 1024;
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode("","");
        }

        double teraByte = gigaByte / 1024;
        // From 1 GiB up to 1 TiB the gigabyte value is shown, and anything larger in terabytes,
        // each rounded half-up to two places.
        if (teraByte < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode("","");
        }
        return BigDecimal.valueOf(teraByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode("","");
    }

    /**
     * 清空所有与应用有关的缓存
     */
    public static void clearAllCache(Context context) {
        // 内部存储缓存目录
        deleteDir(context.getCacheDir());
        // 共享存储缓存目录: <storage/emulated/0/Android/data/包名/cache/>
        if(Environment.getExternalStorageState().equals(StringDecoder.decode("",""))) {
            // getExternalCacheDir can return null, which deleteDir reports as a failed deletion
            // without throwing.
            deleteDir(context.getExternalCacheDir());
            // 删除数据库
            context.deleteDatabase(StringDecoder.decode("",""));
            context.deleteDatabase(StringDecoder.decode("",""));
        }
    }


    /**
     * 获取所有数据的缓存大小
     * @return String
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // 视外部存储状态计入共享存储缓存
        if(Environment.getExternalStorageState().equals(StringDecoder.decode("",""))) {
            // getFolderSize returns 0 for a null directory, so a missing external cache adds
            // nothing.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

}
