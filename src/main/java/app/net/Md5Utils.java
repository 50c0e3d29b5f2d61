/*
 * Produces lowercase hex MD5 digests of strings, optionally salted; null or empty text yields an
 * empty string rather than a digest.
 */
package app.net;

import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5WithSalt(String text, String salt) {
        // The salt is appended after the text, so ("ab", "c") hashes "abc"; bytes use the platform
        // default charset.
        return TextUtils.isEmpty(text) ? "" : md5Bytes((text + salt).getBytes());
    }

    public static String md5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return md5WithSalt(text, "");
    }

    public static String md5Bytes(byte[] bytes) {
        try {
            return ConvertUtils.bytes2HexString(MessageDigest.getInstance("MD5").digest(bytes), false);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
