/*
 * Stores string values in a private SharedPreferences file, each one encrypted by CryptoUtil with
 * SdkState.publicKey and kept as Base64. Beside them sits an integrity marker: the encrypted hex
 * hash code of all the other entries, recomputed after each put, remove and clear. The constructor
 * decrypts that marker and compares it with a fresh hash of the remaining entries. The mutating
 * methods and get are synchronized on the instance, and both reading and writing values need
 * SdkState.publicKey to be set.
 */
package com.caldefen.android.internal.vguard.secure.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.caldefen.android.CryptoUtil;
import com.caldefen.android.SdkState;
import com.caldefen.android.vguard.VGException;

public class SecurePreferences {

	private static SecurePreferences instance;

	private static final String prefsSeed = new String(new char[] { 's', 'e',
			'c', 'r', 'e', 't' });
	private static final String integrityKey = new String(new char[] { 'a', 's',
			'k', '3', 'k', '2', 'c', 'n', 'm', 'a', '1', 'k', 'k', 'd', 'f',
			'k', 'e', 'o', 't', 'p', 'h', 'l', 'q', 'n', '6', '3' });
	private final SharedPreferences prefs;

	private static final byte[] encodedTable = new byte[] { 83, -84, 52, -26, -4, 21, -8, 0, 17, -80,
			80, -1, 13, -3, -9, 22, -14, 8, 21, 1, 21, 0, -10, -18, 37, -10, 4, 2, 16, -10, 12, -8,
			5, 17, 1, 3, 6, 6 };



	public SecurePreferences(Context context) {
		// The file name is the hex hashCode of prefsSeed; String.hashCode is fixed by the language
		// specification, so the name is the same on every run.
		this.prefs = context.getSharedPreferences(
				Integer.toHexString(prefsSeed.hashCode()), Context.MODE_PRIVATE);
		String mark = null;
		try {
			// If present, the marker is left out of the hash, so the hash covers only the other
			// entries. The stored marker itself is kept.
			mark = get(integrityKey);
		} catch (VGException e) {
			decodeString(encodedTable[36], encodedTable[36] + 1,
					encodedTable[36] + 1 + 4).intern();
			Log.getStackTraceString(e);
		}
		if (mark != null) {
			// The map is copied because the one returned by getAll must not be modified. Removing
			// the marker here matches refreshIntegrityMarker, which hashes the entries without it.
			Map<String, Object> entries = new HashMap<String, Object>(prefs.getAll());
			entries.remove(integrityKey);
			if (!mark.equals(Integer.toHexString(entries.hashCode()))) {
				decodeString(encodedTable[36], encodedTable[36] + 1,
							encodedTable[36] + 1 + 4).intern();
				decodeString(encodedTable[32], encodedTable[7]
							, -encodedTable[23]).intern();
			}
		}
	}
	
	// Decodes an obfuscated string from encodedTable.
	private static String decodeString(int lengthKey, int offsetKey, int valueKey)
{
	// Builds 5+2*lengthKey bytes starting from 50+3*valueKey, so a lengthKey of 3 gives 11 bytes.
	// Each later byte adds table[offset]-3, with offset starting at 4+2*offsetKey.
	int length = 5 + lengthKey * 2;
	int offset = 4 + offsetKey * 2;
	int value = 50 + valueKey * 3;
	byte[] table = encodedTable;
	byte[] out = new byte[length];
	int last = length - 1;
	int pos = 0;
	while (true)
	{
		out[pos] = (byte)value;
		if (pos == last)
		{
			break;
		}
		int next = offset + 1;
		value += table[offset] - 3;
		offset = next;
		++pos;
	}
	return new String(out, 0);
}

	private static String encrypt(String value) {
		try {
			if (SdkState.publicKey == null) {
				// This VGException is caught below and rethrown unchanged by sneakyThrow, so
				// callers receive a checked exception that this method does not declare.
				throw new VGException(
						decodeString(encodedTable[7], encodedTable[7] | 15,
								encodedTable[7]).intern());
			}
			return Base64.encodeToString(CryptoUtil.encrypt(
					value.getBytes(), SdkState.publicKey), Base64.NO_WRAP);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	private void refreshIntegrityMarker() {
		// The marker is removed and committed first, so the hash taken next covers only the other
		// entries; putting the new marker back is a second commit.
		prefs.edit().remove(integrityKey).commit();
		String mark = encrypt(Integer.toHexString(prefs.getAll().hashCode()));
		prefs.edit().putString(integrityKey, mark).commit();
	}

	public static final class PreferencesRuntimeException extends
			RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Only the context from the first call is used; later calls return the same instance.
	 */
	public static SecurePreferences getInstance(Context context) {
		if (instance == null) {
			instance = new SecurePreferences(context);
		}
		return instance;
	}

	public synchronized void clear() {
		this.prefs.edit().clear().commit();
		// After clearing, the file holds only a marker for the empty set of entries.
		refreshIntegrityMarker();
	}

	public synchronized boolean containsKey(String key) {
		// Checks the raw key only, with no decryption, so it works even when SdkState.publicKey is
		// not set.
		return this.prefs.contains(key);
	}

	/**
	 * Returns the decrypted value or null if it is not found.
	 */
	public synchronized String get(String key) throws VGException {
		// A missing key returns null before the public key is checked.
		if (prefs.contains(key)) {
			byte[] encryptedValue = Base64.decode(prefs.getString(key, ""),
					Base64.NO_WRAP);
			byte[] publicKey = SdkState.publicKey;
			if (publicKey == null) {
				throw new VGException(
						decodeString(encodedTable[7], encodedTable[7] | 15,
								encodedTable[7]).intern());
			}
			
			byte[] decryptedValue = CryptoUtil.decrypt(encryptedValue,
					publicKey);
			// Decoded with the platform default charset, matching getBytes() in encrypt.
			return new String(decryptedValue);
		}
		return null;
	}

	/**
	 * Encodes and puts a key-value pair into SharedPreferences synchronously.
	 * if value is <tt>null</tt>, then key-value pair will be removed.
	 */
	public synchronized void put(String key, String value) {
		if (value == null) {
			this.prefs.edit().remove(key).commit();
		} else {
			// If encryption throws, nothing is written and the marker is not refreshed.
			String encryptedValue = encrypt(value);
			this.prefs.edit().putString(key, encryptedValue).commit();
		}
		refreshIntegrityMarker();
	}

	/**
	 * Removes the specified value by a key synchronously from
	 * SharedPreferences.
	 */
	public synchronized void remove(String key) {
		this.prefs.edit().remove(key).commit();
		refreshIntegrityMarker();
	}

	// Rethrows any throwable, checked ones included, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so the cast does nothing at run time and the original throwable propagates.
		// The return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
