/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and returns Base64 text; decrypt
 * reverses the steps. Both methods rebuild the key from KEY and the IV from IV, as UTF-8 bytes, on
 * every call, so the encrypting and decrypting sides must share both. Null or empty input gives
 * null. On any cryptographic or Base64 failure the stack trace is printed and the input is
 * returned unchanged, after trimming in the encrypt case.
 */
package com.midenor.lltg.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加密解密，加密时末尾有空格则先去除首尾空白再加密
 *
 */
public class DesCipher {

    /**
     * DESKeySpec takes the first 8 bytes of this string's UTF-8 form as the key; both methods
     * reject a key shorter than 8 characters.
     */
    private static final String KEY = "DES_KEY_PLACEHOLDER";

    /**
     * A DES CBC IV must be exactly 8 bytes, one block; this string is 8 ASCII characters.
     */
    private static final String IV = "19372846";

    private static final String ALGORITHM = "DES";

    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    private static final String CHARSET = "utf-8";


    /**
     * Builds a fresh SecretKey on each call; nothing is cached between encrypt and decrypt.
     */
    private static Key makeKey(String keyStr) throws Exception {
        DESKeySpec desSpec = new DESKeySpec(keyStr.getBytes(CHARSET));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        return keyFactory.generateSecret(desSpec);
    }

    public static String encrypt(String source) {
        // 检查key
        if (null == KEY || KEY.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }

        if (TextUtils.isEmpty(source)) return null;

        // Only a trailing space triggers trim, which then also strips leading whitespace: "ab "
        // becomes "ab", but " ab" is kept as is.
        if (source.endsWith(" ")) {
            source = source.trim();
        }

        try {
            Key key = makeKey(KEY);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes(CHARSET));
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            byte[] enc = cipher.doFinal(source.getBytes(CHARSET));
            // Base64.DEFAULT wraps long output and ends it with a newline; decrypt decodes with
            // the same flag, which accepts that.
            return new String(Base64.encode(enc, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return source;
        }
    }

    public static String decrypt(String input) {
        // 检查key
        if (null == KEY || KEY.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }

        if (TextUtils.isEmpty(input)) return null;

        try {
            Key key = makeKey(KEY);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes(CHARSET));
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            byte[] dec = Base64.decode(input.getBytes(CHARSET), Base64.DEFAULT);
            // Decrypted bytes are read back as UTF-8, matching how encrypt turned the text into
            // bytes.
            return new String(cipher.doFinal(dec), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return input;
        }
    }

}
