/*
 * A base activity that brings up the core SDK on creation and feeds it this activity's pause and
 * resume. onCreate initializes VGuardCore, wraps the result in an ActivityLifecycleHook and
 * registers a VGuardBroadcastReceiver for one action built by decode. onPause and onResume hand
 * the hook to the VGuard instance, and onDestroy unregisters the receiver. If initialize throws,
 * mVGuard stays null and lifecycle forwarding is skipped.
 */
package com.caldefen.android.vguard;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import com.caldefen.android.VGuardCore;

public class VGuardActivity extends Activity {
	private VGuardBroadcastReceiver receiver;
	/**
	 * Protected so subclasses can reach the instance; null until onCreate succeeds.
	 */
	protected VGuard mVGuard;
	private ActivityLifecycleHook hook;
	private static final byte[] ENCODED = {28, 75, -103, -26, 14, -47, 19, -18, 13, 34, -35, -18, 10, -14, 12, -12, -6, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19, -18, 13, 53, -25, -36, -6, 4, -11, 10};

	// Decodes an obfuscated string from the encoded table.
	private static String decode(int lengthKey, int charKey, int indexKey) {
		// For decode(0, 1, 0) used in onCreate, length is 26 and index starts at 17, so the 25
		// deltas read are indices 17 to 41, the end of the table.
		int length = 26 - lengthKey * 12;
		byte[] table = ENCODED;
		int index = 17 - indexKey * 13;
		int current = charKey * 32 + 86;
		byte[] bs = new byte[length];
		int pos = 0;
		while (true) {
			int next = pos + 1;
			bs[pos] = (byte) current;
			if (next == length) {
				return new String(bs, 0);
			}
			int delta = -table[index];
			index++;
			// Next char = current - table[index] - 1.
			current = current + delta - 1;
			pos = next;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			mVGuard = VGuardCore.initialize(this);
			hook = new ActivityLifecycleHook(mVGuard);
			receiver = new VGuardBroadcastReceiver(this);
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(decode(0, 1, 0).intern()));
		} catch (Exception exception) {
			// ENCODED[25] is 2, giving arguments (1, 0, 1): 14 chars read from index 4; the
			// results are discarded and the exception goes no further.
			int lengthKey = ENCODED[25] - 1;
			int charKey = lengthKey - 1;
			decode(lengthKey, charKey, charKey + 1).intern();
			int lengthKey2 = ENCODED[25] - 1;
			int charKey2 = lengthKey2 - 1;
			decode(lengthKey2, charKey2, charKey2 + 1).intern();
		}

	}

	protected void onDestroy() {
		// Null when onCreate threw before the receiver was created.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}

		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		if (mVGuard != null) {
			mVGuard.onPause(hook);
		}

	}

	protected void onResume() {
		super.onResume();
		if (mVGuard != null) {
			mVGuard.onResume(hook);
		}

	}
}
