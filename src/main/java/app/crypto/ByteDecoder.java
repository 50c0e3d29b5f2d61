/*
 * Uses Android's DEFAULT flags; malformed Base64 throws IllegalArgumentException.
 */
package app.crypto;

import android.util.Base64;

// Base64 text to the bytes it stands for.
public class ByteDecoder {
    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
