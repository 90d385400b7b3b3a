/*
 * Static request helpers, one set per method name (delete, get, head, options, trace, post, put).
 * Each hands off to SecureHttpClient2.sendRequest and passes, as the last argument, a decoded
 * string that differs between helpers. The overloads without abort_fmt pass 15000. Any Exception
 * is caught: a log line made of a decoded prefix plus the exception message goes to
 * SdkState.database when it and SdkState.userAgent are set. Then a VGException with one decoded
 * message, shared by all helpers, is thrown without the original cause. Helpers without a body
 * pass an empty content type and a null body.
 */
package com.caldefen.android.secure.net;

import android.content.Context;

import com.caldefen.android.SdkState;
import com.caldefen.android.SecureHttpClient2;
import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.vguard.VGException;

public class SecureHttpUrlConnection {
	/**
	 * Only post uses this value: decodeKey & 0x7f turns 164 into 36.
	 */
	private static int decodeKey = 164;

	public static Response delete_urlconnection(String url, String tls_em_protocol,
			Context context, String em_text) throws VGException {
		return delete_urlconnection(url,tls_em_protocol,context,em_text,15000);
	}
	public static Response delete_urlconnection(String url, String tls_em_protocol,
			Context context, String em_text, int abort_fmt) throws VGException {
		try {
			// Every sendRequest call in this class passes 0 as the seventh argument; the final
			// argument is this helper's own decoded string.
			return SecureHttpClient2.sendRequest(url, tls_em_protocol, "", (String) null, context, em_text, 0, abort_fmt, decodeString(102, encodedTable[49], 48));
		} catch (Exception exception) {
			String packageId = SdkState.userAgent;
			// getMessage() may return null, and in that case the log line ends with the text null.
			String sub_err_msg = decodeString(42, encodedTable[22], encodedTable[18] - 1) + exception.getMessage();

			DatabaseHandler dbHandler = SdkState.database; 

			if (dbHandler != null && packageId != null && sub_err_msg != null)
			{
				// Every helper here logs with the flag false, unlike the true passed by
				// FuncPtrCheck.
				dbHandler.addLog(packageId, sub_err_msg, false);
			}
			// The caller sees only this fixed message; the cause survives only in the log entry.
			throw new VGException(decodeString(encodedTable[15], encodedTable[15] | 16, 66));
		}
	}

	public static Response get_urlconnection(String url, String tls_em_protocol,
			Context context, String em_text) throws VGException {
		return get_urlconnection(url,tls_em_protocol,context,em_text,15000);
	}
	public static Response get_urlconnection(String url, String tls_em_protocol,
			Context context, String em_text, int abort_fmt) throws VGException {
		try {
			// Same shape as delete, differing only in the decoded request string and log prefix.
			return SecureHttpClient2.sendRequest(url, tls_em_protocol, "", (String) null, context, em_text, 0, abort_fmt,
				decodeString(encodedTable[1], encodedTable[18] + 1, 45));
		} catch (Exception exception) {
			String packageId = SdkState.userAgent;
			String sub_err_msg = decodeString(61, encodedTable[23], (encodedTable[23] | 9)) + exception.getMessage();

			DatabaseHandler dbHandler = SdkState.database; 

			if (dbHandler != null && packageId != null && sub_err_msg != null)
			{
				dbHandler.addLog(packageId, sub_err_msg, false);
			}
			throw new VGException(decodeString(encodedTable[15], encodedTable[15] | 16, 66));
		}
	}
	
	public static Response head_urlconnection(String url, String tls_em_protocol,
			Context context, String em_text) throws VGException {
		return head_urlconnection(url,tls_em_protocol,context,em_text,15000);
	}
	public static Response head_urlconnection(String url, String tls_em_protocol,
			Context context, String em_text, int abort_fmt) throws VGException {
		try {
			return SecureHttpClient2.sendRequest(url, tls_em_protocol, "", (String) null, context, 
					em_text,0,abort_fmt,decodeString(45, encodedTable[18], 44));
		} catch (Exception exception) {
			String packageId = SdkState.userAgent;
			String sub_err_msg = decodeString(94, encodedTable[60], encodedTable[13]) + exception.getMessage();

			DatabaseHandler dbHandler = SdkState.database; 

			if (dbHandler != null && packageId != null && sub_err_msg != null)
			{
				dbHandler.addLog(packageId, sub_err_msg, false);
			}
			throw new VGException(decodeString(encodedTable[15], encodedTable[15] | 16, 66));
		}
	}

	public static Response options_urlconnection(String url, String tls_em_protocol,
			Context context, String em_text) throws VGException {
		return options_urlconnection(url,tls_em_protocol,context,em_text,15000);
	}
	public static Response options_urlconnection(String url, String tls_em_protocol,
			Context context, String em_text, int abort_fmt) throws VGException {
		try {
			return SecureHttpClient2.sendRequest(url, tls_em_protocol, "", (String) null, context, em_text, 0,abort_fmt,
					decodeString(130, encodedTable[49] - 1, 37));
		} catch (Exception exception) {
			String packageId = SdkState.userAgent;
			String sub_err_msg = decodeString(124, encodedTable[15], encodedTable[27]) + exception.getMessage();

			DatabaseHandler dbHandler = SdkState.database; 

			if (dbHandler != null && packageId != null && sub_err_msg != null)
			{
				dbHandler.addLog(packageId, sub_err_msg, false);
			}
			throw new VGException(decodeString(encodedTable[15], encodedTable[15] | 16, 66));
		}
	}
	public static Response trace_urlconnection(String url, String tls_em_protocol,
			Context context, String em_text) throws VGException {
		return trace_urlconnection(url, tls_em_protocol,context,em_text,15000);
	}
	public static Response trace_urlconnection(String url, String tls_em_protocol,
			Context context, String em_text,int abort_fmt) throws VGException {
		try {
			return SecureHttpClient2.sendRequest(url, tls_em_protocol, "", (String) null, context,em_text,0,abort_fmt,
					decodeString(encodedTable[20], encodedTable[18] - 1, (encodedTable[18] - 1) << 1));
		} catch (Exception exception) {
			String packageId = SdkState.userAgent;
			String sub_err_msg = decodeString(148, encodedTable[6], encodedTable[15]) + exception.getMessage();

			DatabaseHandler dbHandler = SdkState.database; 

			if (dbHandler != null && packageId != null && sub_err_msg != null)
			{
				dbHandler.addLog(packageId, sub_err_msg, false);
			}
			throw new VGException(decodeString(encodedTable[15], encodedTable[15] | 16, 66));
		}
	}
	
	public static Response post_urlconnection(String url, String tls_em_protocol,
			String content_type, String str, Context context, String em_text) throws VGException {
		return post_urlconnection(url,tls_em_protocol,content_type,str,context,em_text,15000);
	}
	public static Response post_urlconnection(String url, String tls_em_protocol,
			String content_type, String str, Context context, String em_text, int abort_fmt) throws VGException {
		try {
			// Unlike the body-less helpers, post forwards the caller's content type and body; its
			// value key is decodeKey & 0x7f, which is 36.
			return SecureHttpClient2.sendRequest(url, tls_em_protocol, content_type, str, context, em_text, 0, abort_fmt,
					decodeString(97, encodedTable[18], decodeKey & 0x7f));
		} catch (Exception exception) {
			String packageId = SdkState.userAgent;
			String sub_err_msg = decodeString(encodedTable[9]+1, encodedTable[60], encodedTable[23]) + exception.getMessage();

			DatabaseHandler dbHandler = SdkState.database; 

			if (dbHandler != null && packageId != null && sub_err_msg != null)
			{
				dbHandler.addLog(packageId, sub_err_msg, false);
			}
			throw new VGException(decodeString(encodedTable[15], encodedTable[15] | 16, 66));
		}
	}
	public static Response postUrlConnectionForTI(String url, String tls_em_protocol,
			String content_type, String str, Context context, String em_text) throws VGException {
		// Behaves exactly like the six-argument post_urlconnection, with the same decoded string
		// and the same 15000.
		return post_urlconnection(url,tls_em_protocol,content_type,str,context,em_text,15000);
	}
	
	public static Response put_urlconnection(String url, String tls_em_protocol,
			String content_type, String str, Context context, String em_text) throws VGException {
		return put_urlconnection(url, tls_em_protocol,content_type,str,context,em_text,15000);
	}

	public static Response put_urlconnection(String url, String tls_em_protocol,
			String content_type, byte[] bytes, Context context, String em_text) throws VGException {
		// Same as the String overload, but the body is a byte array and goes to the byte[] form of
		// sendRequest.
		return put_urlconnection(url,tls_em_protocol,content_type,bytes,context,em_text, 15000);
	}
	public static Response put_urlconnection(String url, String tls_em_protocol,
			String content_type, String str, Context context, String em_text, int abort_fmt) throws VGException {
		try {
			// Both seven-argument put overloads pass the same decoded string and log with the same
			// prefix, so the log lines do not show which body type was sent.
			return SecureHttpClient2.sendRequest(url, tls_em_protocol, content_type, str, context, em_text, 0, abort_fmt,
				decodeString(encodedTable[6], encodedTable[6] | 16, (encodedTable[6] | 16) << 1));
		} catch (Exception exception) {
			String packageId = SdkState.userAgent;
			String sub_err_msg = decodeString(77, encodedTable[23], encodedTable[23]) + exception.getMessage();

			DatabaseHandler dbHandler = SdkState.database; 

			if (dbHandler != null && packageId != null && sub_err_msg != null)
			{
				dbHandler.addLog(packageId, sub_err_msg, false);
			}
			throw new VGException(decodeString(encodedTable[15], encodedTable[15] | 16, 66));
		}
	}

	public static Response put_urlconnection(String url, String tls_em_protocol,
			String content_type, byte[] bytes, Context context, String em_text, int abort_fmt) throws VGException {
		try {
			return SecureHttpClient2.sendRequest(url, tls_em_protocol, content_type, bytes, context, em_text, 0, abort_fmt,
				decodeString(encodedTable[6], encodedTable[6] | 16, (encodedTable[6] | 16) << 1));
		} catch (Exception exception) {
			String packageId = SdkState.userAgent;
			String sub_err_msg = decodeString(77, encodedTable[23], encodedTable[23]) + exception.getMessage();


			DatabaseHandler dbHandler = SdkState.database; 

			if (dbHandler != null && packageId != null && sub_err_msg != null)
			{
				dbHandler.addLog(packageId, sub_err_msg, false);
			}
			throw new VGException(decodeString(encodedTable[15], encodedTable[15] | 16, 66));
		}
	}

	// Decodes an obfuscated string from encodedTable.
	private static String decodeString(int offsetKey, int lengthKey, int valueKey) {
		// Reads deltas forward from index 152-offsetKey, so the delete helper's offsetKey of 102
		// starts reading at index 50. The length is 21-lengthKey, the first byte is 116-valueKey,
		// and each later byte adds the next table entry, keeping only the low 8 bits. The result
		// is interned, so equal outputs share one String.
		int offset = 152 - offsetKey;
		int length = 21 - lengthKey;
		byte[] table = encodedTable;
		int value = 116 - valueKey;
		byte[] out = new byte[length];
		int pos = 0;
		do {
			int next = pos + 1;
			out[pos] = (byte) value;
			if (next == length)
				return new String(out, 0).intern();
			byte delta = table[offset];
			offset++;
			value += delta;
			pos = next;
		} while (true);
	}

	private static final byte[] encodedTable = new byte[] { 56, 104, 114, -9,
		-2, -17, 2, 2, -6, 22, -3, -6, -9, 12, -1, 0, -9, -2, 17, -11, 6,
		-1, 1, 4, -11, 6, -1, 5, 1, 4, -11, 6, -1, 5, -20, 22, -3, -6, -9,
		12, -1, 0, -9, -2, 17, -11, 6, -1, -2, 15, 1, 7, -7, 15, -15, -1,
		4, 1, -3, -4, 3, -5, 22, -3, -6, -9, 12, -1, 0, -9, -2, 17, -11,
		6, -1, 5, -1, -21, 22, -3, -6, -9, 12, -1, 0, -9, -2, 17, -11, 6,
		-1, -2, 15, -21, 22, -3, -6, -9, 12, -1, 0, -9, -2, 17, -11, 6, -1,
		-3, -4, 3, 1, 7, -7, 15, -15, -6, 22, -3, -6, -9, 12, -1, 0, -9,
		-2, 17, -11, 6, -1, -1, 4, 1, -21, 22, -3, -6, -9, 12, -1, 0, -9,
		-2, 17, -11, 6, -1, -2, -17, 2, 2, 5, -1, -2, 0, 8, -8 };
	
}
