/*
 * Decrypts an encoded ciphertext string into text, using a key, key algorithm and cipher
 * transformation that StringDecoder produces at run time, with the caller supplying the IV as a
 * string.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.text.StringDecoder;

public class AesDecrypter {
    /**
     * Resolved once when the class loads and shared by every decrypt call.
     */
    public static final String TRANSFORMATION = StringDecoder.decode("", "");

    public static String decrypt(String encrypted, String iv) {
        try {
            String key = StringDecoder.decode("", "");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), StringDecoder.decode("", ""));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv.getBytes()));
            // ByteDecoder turns the encoded text into raw bytes; any failure up to here falls to
            // the outer handler.
            byte[] encryptedBytes = ByteDecoder.decode(encrypted);
            // A failure in setup or in the final decryption is printed and turned into a null
            // result, so callers must check for null rather than catch exceptions.
            try {
                return new String(cipher.doFinal(encryptedBytes));
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }
}
