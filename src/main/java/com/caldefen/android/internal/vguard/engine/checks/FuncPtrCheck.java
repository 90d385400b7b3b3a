/*
 * Runs one threat check: collect first adds an entry to the shared database, then calls the native
 * validateFunctionPointer, then returns the results list held by this instance.
 */
package com.caldefen.android.internal.vguard.engine.checks;

import com.caldefen.android.SdkState;
import com.caldefen.android.ThreatCheck;
import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public final class FuncPtrCheck implements ThreatCheck
{
	/**
	 * The same list object is returned by every collect call on this instance.
	 */
	private final ArrayList results = new ArrayList();

	private static final byte[] encodedTable = new byte[]{0, -128, 124, -59, -14, -13, 1, 16, -75, 79, -4, 20, -14, 10, -73, 22, 10, -23, 41, 50, -4, -8, -16, 39, 1, -44, 40, 0, 1, 11, -22, -16, 41, 50, -4, -8, -16, 39, 1, -79, 70, 8, 0, 1, 11, -72, 71, 20, 0, -14, 22, -8, 9, 2, -48, -24};

	@Override
	public final List collect() {

		String packageId = SdkState.userAgent;
		String sub_err_msg = FuncPtrCheck.decodeString(encodedTable[0], encodedTable[6], encodedTable[0]).intern();

		DatabaseHandler dbHandler = SdkState.database; 

		// The log entry is skipped when either the database or the user agent in SdkState is not
		// set.
		if (dbHandler != null && packageId != null && sub_err_msg != null)
		{
			dbHandler.addLog(packageId, sub_err_msg, true);
		}

		validateFunctionPointer();

		FuncPtrCheck.decodeString(encodedTable[6], encodedTable[0], encodedTable[6]).intern();
		
		return this.results;
	}

	// Decodes an obfuscated string from encodedTable.
	private static String decodeString(int lengthKey, int offsetKey, int valueKey) {
		// Builds lengthKey+26 bytes starting from 115-39*valueKey. Each later byte adds
		// table[offset]-3, with offset starting at 30-25*offsetKey, and only the low 8 bits of
		// each sum are kept.
		int length = lengthKey + 26;
		int value = 115 - 39 * valueKey;
		int offset = 30 - 25 * offsetKey;
		byte[] table = encodedTable;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos = 0;
		while (true) {
			out[pos] = (byte)value;
			if (pos == last) break;
			int next = offset + 1;
			value += table[offset] - 3;
			offset = next;
			++pos;
		}
		return new String(out, 0);
	}
	public final native void validateFunctionPointer();
}
