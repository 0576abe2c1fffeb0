/*
 * Keeps app settings in the default SharedPreferences, where entries written through the nested
 * Editor have both name and value AES-encrypted and Base64-encoded. getPreferences loads the
 * shared AES key once per process. It looks up a randomly generated key stored in plain Base64
 * under a name that deriveKey computes from the package name, and creates and saves one on first
 * use. The boolean and int helpers work on unencrypted entries, while the string helpers go
 * through encrypt and decrypt, so a value must be read back the same way it was written.
 */
package com.renvanor.infoplay.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.SecurePreferences;
import com.renvanor.infoplay.utility.Utility;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import net.idik.lib.cipher.so.CipherClient;

public class Prefs {
    /**
     * Reassigned on every getPreferences call; each Editor reads it when it is constructed.
     */
    private static SharedPreferences preferences;
    /**
     * Raw AES key bytes shared by encrypt and decrypt; null until the first getPreferences call,
     * then kept for the life of the process.
     */
    private static byte[] key;

    private static byte[] base64Decode(final String s) {
        // Must use the same flags as base64Encode: no '=' padding and no line breaks, so a 32-byte
        // key is 43 characters instead of 44.
        return Base64.decode(s, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static String base64Encode(final byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static String decrypt(final String cipherText) {
        // Null and empty input pass through unchanged, so an empty stored value comes back empty
        // without using the cipher.
        if ((cipherText == null) || (cipherText.length() == 0)) {
            return cipherText;
        }
        try {
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // Reverses encrypt: Base64 text becomes cipher bytes, and the decrypted bytes are read
            // as UTF-8; key must already be loaded by getPreferences.
            return new String(cipher.doFinal(base64Decode(cipherText)), "UTF-8");
        } catch (final Exception e) {
            Utility.log(Log.ERROR, SecurePreferences.class.getName() + "decrypt :" + e);
            // Any failure, such as a different key or corrupt text, is logged and becomes null, so
            // getEncryptedString can return null even when an entry exists.
            return null;
        }
    }

    public static String encrypt(final String clearText) {
        if ((clearText == null) || (clearText.length() == 0)) {
            return clearText;
        }
        try {
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // The output serves both as stored values and as stored names that lookups recompute,
            // so a lookup finds an entry only when encrypting the same input gives the same text
            // each time.
            return base64Encode(cipher.doFinal(clearText.getBytes("UTF-8")));
        } catch (final Exception e) {
            Utility.log(Log.ERROR, SecurePreferences.class.getName() + "encrypt:" + e);
            return null;
        }
    }

    // Preference name under which the generated AES key is stored, derived from the package name
    public static String deriveKey(final Context c) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The password is the package name and the salt comes from CipherClient, so the same
        // package always computes the same name.
        final char[] password = c.getPackageName().toCharArray();
        final byte[] salt = CipherClient.salt().getBytes();
        final PBEKeySpec spec = new PBEKeySpec(password, salt, Global.ITERATION_COUNT, Global.KEY_LENGTH);
        final SecretKey key = SecretKeyFactory.getInstance(Global.KEY_FACTORY_ALGORITHM).generateSecret(spec);
        // These derived bytes only name the preference entry; they are not the cipher key.
        return base64Encode(key.getEncoded());
    }

    public static String generateKey() throws NoSuchAlgorithmException {
        final SecureRandom r = new SecureRandom();
        final KeyGenerator keyGen = KeyGenerator.getInstance(Global.KEY_GENERATOR_ALGORITHM);
        // Tries the largest size first, then falls back to 192 and then 128 bits when the
        // generator rejects a size; a failure at 128 is thrown to the caller.
        try {
            keyGen.init(256, r);
        } catch (final Exception e) {
            try {
                keyGen.init(192, r);
            } catch (final Exception e1) {

                keyGen.init(128, r);
            }
        }
        return base64Encode(keyGen.generateKey().getEncoded());
    }


    public static SharedPreferences getPreferences(final Context c) {
        preferences = PreferenceManager.getDefaultSharedPreferences(c);
        // The key is resolved only once; later calls only refresh the preferences reference.
        if (key == null) {
            try {
                final String encodedKey = deriveKey(c);
                String value = preferences.getString(encodedKey, null);
                // On first run no key is stored under the derived name, so a new random one is
                // generated and written in plain Base64 with apply, which saves asynchronously.
                if (value == null) {
                    value = generateKey();
                    preferences.edit().putString(encodedKey, value).apply();
                }
                key = base64Decode(value);
            } catch (final Exception e) {
                // Crypto or storage failures surface as an unchecked IllegalStateException to
                // every helper that calls this method.
                throw new IllegalStateException(e);
            }
        }
        return preferences;
    }

    public static boolean getBooleanByResId(int id) {
        // Reads an unencrypted boolean named by the resource string, false if absent.
        return getPreferences(AppController.getInstance()).getBoolean(AppController.getInstance().getString(id), false);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getPreferences(AppController.getAppContext()).getBoolean(key, defaultValue);
    }

    public static int getInt2(String key) {
        // Gives 0 when the unencrypted entry is missing.
        return getPreferences(AppController.getAppContext()).getInt(key, 0);
    }

    public static int getIntOrDefault(String key, int defValue) {
        return getPreferences(AppController.getAppContext()).getInt(key, defValue);
    }

    public static String getEncryptedString(String key) {
        // Looks the entry up under the encrypted form of the name; a missing entry gives an empty
        // string and a present one is decrypted.
        String value = getPreferences(AppController.getAppContext()).getString(encrypt(key), null);
        return value != null ? decrypt(value) : "";
    }

    public static String getEncryptedStringOrDefault(String key, String defValue) {
        String value = getPreferences(AppController.getAppContext()).getString(encrypt(key), null);
        return value != null ? decrypt(value) : defValue;
    }

    public static void putBoolean2(String key, boolean value) {
        // Uses the platform editor, not Prefs.Editor, so the name and value are stored
        // unencrypted, as getBoolean2 expects.
        SharedPreferences.Editor editor = getPreferences(AppController.getAppContext()).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putInt2(String key, int value) {
        SharedPreferences.Editor editor = getPreferences(AppController.getAppContext()).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putStringByResId(int id, String value) {
        // Editor relies on preferences and key already being set by an earlier getPreferences
        // call, which this path does not make itself.
        Editor editor = new Editor();
        editor.putString(AppController.getAppContext().getString(id), value);
        editor.apply();
    }

    public static void putString2(String key, String value) {
        // Stores an encrypted value under an encrypted name, so read it back with
        // getEncryptedString.
        Editor editor = new Editor();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * Wraps a platform editor so that each put and remove uses the encrypted name; puts store
     * encrypted string values, and putStringSet encrypts each member, while clear, apply and
     * commit pass straight through.
     */
    public static class Editor implements SharedPreferences.Editor {

        private SharedPreferences.Editor editor;

        private Editor() {
            editor = preferences.edit();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void apply() {
            editor.apply();
        }

        @Override
        public SharedPreferences.Editor clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }


        @Override
        public SharedPreferences.Editor putBoolean(final String key, final boolean value) {
            // Primitives are turned into text first, so true is stored as encrypted "true"; read
            // it with getEncryptedString and parse it, not with getBoolean2.
            editor.putString(encrypt(key), encrypt(Boolean.toString(value)));
            return this;
        }


        @Override
        public SharedPreferences.Editor putFloat(final String key, final float value) {
            editor.putString(encrypt(key), encrypt(Float.toString(value)));
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(final String key, final int value) {
            editor.putString(encrypt(key), encrypt(Integer.toString(value)));
            return this;
        }

        @Override
        public SharedPreferences.Editor putLong(final String key, final long value) {
            editor.putString(encrypt(key), encrypt(Long.toString(value)));
            return this;
        }

        @Override
        public SharedPreferences.Editor putString(final String key, final String value) {
            editor.putString(encrypt(key), encrypt(value));
            return this;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public SharedPreferences.Editor putStringSet(final String key, final Set<String> values) {
            // Each member is encrypted on its own; encrypt keeps null or empty members unchanged.
            final Set<String> encryptedValues = new HashSet<>(values.size());
            for (final String value : values) {
                encryptedValues.add(encrypt(value));
            }
            editor.putStringSet(encrypt(key), encryptedValues);
            return this;
        }

        @Override
        public SharedPreferences.Editor remove(final String key) {
            // Removal has to use the encrypted name, because that is the name Editor stored the
            // entry under.
            editor.remove(encrypt(key));
            return this;
        }

    }
}
