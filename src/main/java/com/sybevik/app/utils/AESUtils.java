/*
 * Turns the config server's Base64 reply back into the JSON text, and only works while the key
 * matches the one the replying server encrypted with.
 */
package com.sybevik.app.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 配置服务器应答的解密：Base64 文本，AES/ECB/PKCS5Padding
 */
public class AESUtils {
    private static final String KEY = "sybevik-cfg-key!";

    public static String decrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        // Any failure throws to the caller: input that is not Base64, a decoded length that is not
        // whole AES blocks, or padding that does not check out, as with a plain unencrypted body.
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
    }
}
