/*
 * Encrypts UTF-8 text with the Cipher transformation AesDecrypter.TRANSFORMATION, taking the key
 * bytes, algorithm name and IV bytes from StringDecoder.decode, and returns the result as
 * single-line Base64. Any cipher or key error is thrown to the caller.
 */
package net;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.AesDecrypter;
import app.text.StringDecoder;

// AES with the app's hidden key and IV, Base64 out: the counterpart of AesDecrypter.
public class AesEncryptor {
    public static String encrypt(String str) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(StringDecoder.decode("", "").getBytes(StandardCharsets.UTF_8), StringDecoder.decode("", ""));
        Cipher cipher = Cipher.getInstance(AesDecrypter.TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(StringDecoder.decode("", "").getBytes(StandardCharsets.UTF_8)));
        return Base64.encodeToString(cipher.doFinal(str.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
