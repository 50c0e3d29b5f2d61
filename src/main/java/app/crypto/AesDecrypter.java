package app.crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.text.StringDecoder;

public class AesDecrypter {
    public static final String TRANSFORMATION = StringDecoder.decode("", "");

    public static String decrypt(String str, String str2) {
        try {
            String decode2 = StringDecoder.decode("", "");
            SecretKeySpec secretKeySpec = new SecretKeySpec(decode2.getBytes(StandardCharsets.UTF_8), StringDecoder.decode("", ""));
            Cipher instance = Cipher.getInstance(TRANSFORMATION);
            // 2 is Cipher.DECRYPT_MODE
            instance.init(2, secretKeySpec, new IvParameterSpec(str2.getBytes()));
            byte[] decode3 = ByteDecoder.decode(str);
            try {
                return new String(instance.doFinal(decode3));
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
