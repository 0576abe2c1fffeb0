package com.renvanor.infoplay.utility;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the settings export file, with a key of its own so that any device of the app
 * can read an export.
 */
public class AES {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String PASSPHRASE = "InfoPlay settings export";
    private static final int IV_LENGTH = 16;

    /**
     * Base64 of a random IV followed by the cipher text, in lines of 76 characters; null on failure.
     */
    public static String encrypt(String clearText) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(clearText.getBytes("UTF-8"));
            byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Line breaks and other white space are ignored; text that is not an export gives null.
     */
    public static String decrypt(String cipherText) {
        try {
            byte[] data = Base64.decode(cipherText.replaceAll("\\s", ""), Base64.DEFAULT);
            if (data.length <= IV_LENGTH)
                return null;
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    // 256-bit key: SHA-256 of the passphrase.
    private static SecretKeySpec key() throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(PASSPHRASE.getBytes("UTF-8")), "AES");
    }
}
