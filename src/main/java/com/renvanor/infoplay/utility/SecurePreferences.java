/*
 * Wraps a backing SharedPreferences so that every key and value is AES-encrypted and
 * Base64-encoded before it is stored, and decoded again on read. The typed put methods store each
 * value's string form through putString. The typed getters read that string back, decrypt and
 * parse it, and turn parse errors into ClassCastException. Editor and the outer class share the
 * static prefs and secretKey, so both must hold values before any call. A lookup finds an entry
 * only when encrypt yields the same text for the same key name each time.
 */
package com.renvanor.infoplay.utility;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences implements
		SharedPreferences {
	private static SharedPreferences prefs;
	/**
	 * Raw AES key bytes; a length other than 16, 24 or 32 makes cipher init throw, so encrypt and
	 * decrypt return null.
	 */
	private static byte[] secretKey;
	/**
	 * NO_PADDING and NO_WRAP drop trailing '=' and line breaks, so 16 cipher bytes become 22
	 * characters instead of 24; base64Decode must use the same flags to read them back.
	 */
	private static String base64Encode(byte[] input)
	{
		return Base64.encodeToString(input, Base64.NO_PADDING | Base64.NO_WRAP);
	}

	private static byte[] base64Decode(String input)
	{
		return Base64.decode(input, Base64.NO_PADDING | Base64.NO_WRAP);
	}

	/**
	 * Null or empty input is returned unchanged, so an empty string is stored as-is; any exception
	 * yields null instead of propagating.
	 */
	private static String encrypt(String seed)
	{
		if (seed == null || seed.length() == 0)
		{
			return seed;
		}
		String outText = null;
		try
		{
			Cipher cipher;
			cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey, "AES"));
			outText = base64Encode(cipher.doFinal(seed.getBytes("UTF-8")));
		}
		catch (Exception e)
		{
			outText = null;
		}
		return outText;
	}

	/**
	 * Mirrors encrypt: the Base64 text is decoded, decrypted and read as UTF-8; a wrong key or
	 * altered text makes doFinal throw, and null is returned.
	 */
	private static String decrypt(String seed)
	{
		if (seed == null || seed.length() == 0)
		{
			return seed;
		}
		String outText = null;
		try
		{
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey, "AES"));
			outText = new String(cipher.doFinal(base64Decode(seed)), "UTF-8");
		}
		catch (Exception e)
		{
			outText = null;
		}
		return outText;
	}

	@Override
	public boolean contains(String key)
	{
		// The key must be encrypted exactly as the Editor encrypts it, or the stored entry does
		// not match.
		return prefs.contains(encrypt(key));
	}

	@Override
	public Editor edit()
	{
		return new Editor();
	}

	/**
	 * Encrypts each key and value before handing it to the wrapped editor; nothing is persisted
	 * until apply or commit.
	 */
	public static class Editor implements SharedPreferences.Editor
	{
		private SharedPreferences.Editor editor;
		private Editor()
		{
			editor = prefs.edit();
		}

		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		public void apply()
		{
			editor.apply();
		}

		@Override
		public SharedPreferences.Editor clear()
		{
			editor.clear();
			return this;
		}

		@Override
		public boolean commit()
		{
			return editor.commit();
		}

		@Override
		public SharedPreferences.Editor putBoolean(String key, boolean value)
		{
			// Booleans and numbers are all stored as encrypted strings, e.g. true as the
			// ciphertext of "true", which only the getters of this class parse back.
			editor.putString(encrypt(key), encrypt(Boolean.toString(value)));
			return this;
		}

		@Override
		public SharedPreferences.Editor putFloat(String key, float value)
		{
			editor.putString(encrypt(key), encrypt(Float.toString(value)));
			return this;
		}

		@Override
		public SharedPreferences.Editor putInt(String key, int value)
		{
			editor.putString(encrypt(key), encrypt(Integer.toString(value)));
			return this;
		}

		@Override
		public SharedPreferences.Editor putLong(String key, long value)
		{
			editor.putString(encrypt(key), encrypt(Long.toString(value)));
			return this;
		}

		@Override
		public SharedPreferences.Editor putString(String key, String value)
		{
			editor.putString(encrypt(key), encrypt(value));
			return this;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public SharedPreferences.Editor putStringSet(String key, Set<String> values)
		{
			Set<String> encryptedValues;
			encryptedValues = new HashSet<String>(values.size());
			for (String value: values)
			{
				encryptedValues.add(encrypt(value));
			}

			editor.putStringSet(encrypt(key), encryptedValues);
			return this;
		}

		@Override
		public SharedPreferences.Editor remove(String key)
		{
			editor.remove(encrypt(key));
			return this;
		}

	}

	/**
	 * Decrypts keys and values into a String map; a string set is turned into text with toString
	 * before decryption. decrypt returns null rather than throwing, so the catch only skips
	 * entries whose value is null.
	 */
	@Override
	public Map<String, String> getAll()
	{
		Map<String, ?> encryptedMap = prefs.getAll();
		Map<String, String> decryptedMap = new HashMap<String, String>(encryptedMap.size());
		for (Map.Entry<String, ?> entry: encryptedMap.entrySet())
		{
			try
			{
				decryptedMap.put(
						decrypt(entry.getKey()),
						decrypt(entry.getValue().toString())
				);
			}
			catch (Exception e)
			{
			}
		}
		return decryptedMap;
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue)
	{
		String encryptedKey = encrypt(key);
		// A null default tells an absent key apart from a stored value.
		String encryptedValue = prefs.getString(encryptedKey, null);
		if (encryptedValue == null)
		{
			return defaultValue;
		}
		try
		{
			// parseBoolean never throws: anything but "true" ignoring case, including null from a
			// failed decrypt, gives false.
			return Boolean.parseBoolean(decrypt(encryptedValue));
		}
		catch (NumberFormatException e)
		{
			throw new ClassCastException(e.getMessage());
		}
	}

	@Override
	public float getFloat(String key, float defaultValue)
	{
		String encryptedKey = encrypt(key);
		String encryptedValue = prefs.getString(encryptedKey, null);
		if (encryptedValue == null)
		{
			return defaultValue;
		}
		try
		{
			return Float.parseFloat(decrypt(encryptedValue));
		}
		catch (NumberFormatException e)
		{
			throw new ClassCastException(e.getMessage());
		}
	}

	@Override
	public int getInt(String key, int defaultValue)
	{
		String encryptedKey = encrypt(key);
		String encryptedValue = prefs.getString(encryptedKey, null);
		if (encryptedValue == null)
		{
			return defaultValue;
		}
		try
		{
			// Example: a value written with putLong(5000000000L) overflows parseInt here, which
			// throws and becomes ClassCastException.
			return Integer.parseInt(decrypt(encryptedValue));
		}
		catch (NumberFormatException e)
		{
			throw new ClassCastException(e.getMessage());
		}
	}

	@Override
	public long getLong(String key, long defaultValue)
	{
		String encryptedKey = encrypt(key);
		String encryptedValue = prefs.getString(encryptedKey, null);
		if (encryptedValue == null)
		{
			return defaultValue;
		}
		try
		{
			return Long.parseLong(decrypt(encryptedValue));
		}
		catch (NumberFormatException e)
		{
			throw new ClassCastException(e.getMessage());
		}
	}

	@Override
	public String getString(String key, String defaultValue)
	{
		String encryptedKey = encrypt(key);
		String encryptedValue = prefs.getString(encryptedKey, null);
		return (encryptedValue != null) ? decrypt(encryptedValue) : defaultValue;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public Set<String> getStringSet(String key, Set<String> defaultValues) {
		String encryptedKey = encrypt(key);
		Set<String> encryptedValues = prefs.getStringSet(encryptedKey, null);
		if (encryptedValues == null)
		{
			return defaultValues;
		}
		Set<String> decryptedValues = new HashSet<String>(encryptedValues.size());
		for (String encryptedValue : encryptedValues)
		{
			decryptedValues.add(decrypt(encryptedValue));
		}
		return decryptedValues;
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
	{
		// Listeners are registered on the backing store, so they receive encrypted key names.
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
	{
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
	}
}
