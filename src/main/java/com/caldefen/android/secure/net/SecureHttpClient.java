/*
 * An Apache DefaultHttpClient whose connection manager registers two schemes: a plain socket
 * factory on port 80, and a StrictSSLSocketFactory with strict hostname checking on port 443.
 * decodeString produces both scheme names. The client uses a SingleClientConnManager, which holds
 * one connection at a time.
 */
package com.caldefen.android.secure.net;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

@Deprecated
public class SecureHttpClient extends DefaultHttpClient {

	public SecureHttpClient() {
		super();
	}

	public SecureHttpClient(HttpParams params) {
		super(params);
	}

	/**
	 * Returns null if the factory cannot be created; the exception itself is dropped.
	 */
	private static StrictSSLSocketFactory createStrictSocketFactory() {
		StrictSSLSocketFactory sf = null;
		try {
			sf = new StrictSSLSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			decodeString(seed - 5, (seed - 5) | 7, encodedTable[5] - 1).intern();
			decodeString(seed - 5, (seed - 5) | 7, encodedTable[5] - 1).intern();
		}
		return sf;
	}

	@Override
	protected ClientConnectionManager createClientConnectionManager() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme(decodeString(encodedTable[5]-1,encodedTable[5]-1,encodedTable[5]).intern(), PlainSocketFactory
				.getSocketFactory(), 80));

		// Use of strict socket factory
		registry.register(new Scheme(decodeString(encodedTable[5],encodedTable[18],encodedTable[5]).intern(), createStrictSocketFactory(), 443));

		return new SingleClientConnManager(getParams(), registry);
	}
	
	private static final byte[] encodedTable = new byte[] { 76, -27, 114, 81,
		-13, 1, 62, -73, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53,
		-70, 13, 1, -19, 2, 12, 54, -65, 8, -16, 69, -38, -19, 1, -19, 2,
		12, 28, -45, -1, 3, 44, -42, 2, 3, -10, -7, -13, -1, 3, -4, -13,
		-1, 3 };

	/**
	 * With seed at 45, the error path passes 40 and 47, which gives decodeString a length of 44
	 * and a start offset of 3.
	 */
	private static int seed = 45;
	
	// Decodes an obfuscated string from encodedTable.
	private static String decodeString(int lengthKey, int offsetKey, int valueKey) {
		// Builds lengthKey+4 bytes starting from 5*valueKey+99. Before each later byte, offset
		// moves forward one and table[offset]+1 is subtracted, with offset starting at
		// 50-offsetKey.
		int length = lengthKey + 4;
		int value = 5 * valueKey + 99;
		int offset = 50 - offsetKey;
		byte[] table = encodedTable;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos = 0;
		do {
			out[pos] = (byte) value;
			if (pos == last)
				break;
			pos++;
			offset++;
			value = value - table[offset] - 1;
		} while (true);
		return new String(out, 0);
	}
}
