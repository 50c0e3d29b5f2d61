package app.net;

import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5WithSalt(String str, String str2) {
        return TextUtils.isEmpty(str) ? "" : md5Bytes((str + str2).getBytes());
    }

    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return md5WithSalt(str, "");
    }

    public static String md5Bytes(byte[] bArr) {
        try {
            return ConvertUtils.bytes2HexString(MessageDigest.getInstance("MD5").digest(bArr), false);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
