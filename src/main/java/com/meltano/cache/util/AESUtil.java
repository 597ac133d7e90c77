package com.meltano.cache.util;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * AES/ECB, so the same text and key always give the same Base64 text: CacheAdapter relies on
     * this to find an encrypted hash field again.
     */
    public static String encrypt(String content, String key) throws Exception {
        if (content == null) {
            return null;
        }
        byte[] data = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * A null content, such as an absent key in the cache, gives null.
     */
    public static String decrypt(String content, String key) throws Exception {
        if (content == null) {
            return null;
        }
        byte[] data = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(content));
        return new String(data, "UTF-8");
    }

    private static Cipher getCipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }
}
