/*
 * Shows a dialog built in code from intent extras and reports the user's answer through local
 * broadcasts. onCreate reads the title, message, button text, state and timer mode. For some timer
 * modes it starts a Timer that runs a DialogTask after SdkState.connectTimeoutMs. It sets a layout
 * only when both message and button text are non-empty. onClick sends one broadcast, then may send
 * a second that carries the state. It then either finishes this activity (state 1) or calls
 * btnClicked, which also cancels jobs and finishes every activity of the task affinity. Action
 * names, extra keys and a service name come from decode.
 */
package com.caldefen.android.vguard;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldefen.android.DialogTask;
import com.caldefen.android.VosLogger;
import com.caldefen.android.SdkState;
import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.util.Timer;

public class VGDialogActivity extends Activity implements View.OnClickListener {
	/**
	 * Signed deltas read by decode, one contiguous run per call starting at an offset taken from
	 * the arguments; single entries such as ENCODED[12] also serve as small integer arguments.
	 */
	private static final byte[] ENCODED = {74, -94, 40, 98, 30, 12, -14, -6, 16, 2, -16, 8, 0, -41, -24, -13, -1, 39, -6, 13, 5, -6, -36, 36, 19, -9, 15, -11, 13, 7, -41, 53, 1, 2, -3, 1, -24, 19, 21, -2, 22, 1, -3, -28, 38, -10, 13, -49, 49, 2, -78, 71, 15, 2, -1, 5, -80, 22, 1, -3, -28, 38, -10, 13, -9, 13, -6, -5, -41, -24, 4, 19, 3, -18, 13, -29, 36, -9, 3, 4, -9, 3, 4, 19, -9, 8, 1, -13, 6, 0, 13, 2, -8, 1, 4, 10, -10, 25, -13, -1, 7, -6, 13, 5, -6, 36, -9, 3, -41, -24, 1, -41, 43, -1, -4, 10, -47, -24, 47, 22, 15, 9, -18, 13, 2, 15, -87, 83, 6, -10, 13, 2, -9, 7, -5, -69, 86, -10, -1, -67, 35, 49, 2, -64, 38, -10, 13, -82, 54, 23, 6, -6, 15, -9, -4, 22, -73, 53, 15, -8, 16, -1, -4, -3, -52, 74, -13, 16, -18, 19, -12, -52, 26, 37, 7, -3, 12, -9, -9, 13, -6, -5, 7, -11, 19, -14, 7, -1, 1, 19, -7, -5, 15, -41, 53, 1, 2, -3, 1, -24, 19, 21, -2, -56, -24, -9, -4, 22, -73, 53, 15, -8, 16, -1, -4, -3, -52, 74, -13, 16, -18, 19, -12, -52, 36, 4, -1, -7, 5, 5, -5, 28, -9, -10, 12, -11, -2, 21, 13, -11, -11, 16, -1, 1, 1, 7, -12, -6, 16, 2, -16, 8, 0};
	/**
	 * Never reassigned here; masked with & to form decode arguments, e.g. 123 & 31 = 27.
	 */
	private static int seed = 123;
	private String title = "";
	private String message = "";
	private String buttonText = "";
	/**
	 * Chooses the onClick branch (1, or 2/3/5/6); other values only send the first broadcast and
	 * leave the dialog open.
	 */
	private int state;
	/**
	 * Only 2, 3 and 5 start the timeout timer in onCreate.
	 */
	private int timerMode;
	private Timer timer;
	private final String tag = getClass().getSimpleName();
	/**
	 * Built with the same decode arguments as the second logInfo argument in btnClicked, so both
	 * give equal text.
	 */
	private final String logName = decode(seed & 31, 232, ENCODED[121]);

	// Decodes an obfuscated string from the encoded table.
	private static String decode(int lengthKey, int indexKey, int charKey) {
		byte[] table = ENCODED;
		// Worked example for logName: lengthKey 27 gives 16 chars and indexKey 232 starts index at
		// 14. Index is bumped before use, so deltas are read from 15 to 29. lengthKey must stay
		// below 43, or bs is empty or negative-sized and the call throws.
		int length = 43 - lengthKey;
		int current = charKey + 77;
		int index = 246 - indexKey;
		byte[] bs = new byte[length];
		int pos = -1;
		int last = length - 1;
		while (true) {
			index++;
			pos++;
			// Each char is the running value; after writing it the loop adds table[index] - 2 for
			// the next one, so length chars consume length - 1 deltas.
			bs[pos] = (byte) current;
			if (pos == last) {
				// The String(byte[], int hibyte) constructor maps each byte as unsigned with high
				// byte 0, giving chars 0 to 255; intern returns the pooled instance.
				return new String(bs, 0).intern();
			}
			current = current + table[index] - 2;
		}
	}

	public static String getTag(VGDialogActivity activity) {
		return activity.tag;
	}

	/**
	 * The activity argument is not used; the broadcast goes through the given context's manager.
	 */
	public static void sendLocalBroadcast(VGDialogActivity activity, Context context, Intent intent) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static int getState(VGDialogActivity activity) {
		return activity.state;
	}

	/**
	 * Runs the same cancel-and-close sequence as the button path for states 2, 3, 5 and 6.
	 */
	public static void close(VGDialogActivity activity) {
		activity.btnClicked();
	}

	/**
	 * Order matters: the result and broadcast are issued before finishAffinity tears the task
	 * down; any exception along the way is logged instead of propagating.
	 */
	private void btnClicked() {
		try {
			setResult(Activity.RESULT_CANCELED);
			broadcastAction(this);
			// JobScheduler exists only from API 21, so older devices skip the job cancellation.
			if (Build.VERSION.SDK_INT >= 21) {
				((JobScheduler) getApplicationContext().getSystemService(decode(ENCODED[4] + 1, seed & 453, -ENCODED[75]))).cancelAll();
			}
			finishAffinity();
		} catch (Exception exception) {
			String errorText = decode(ENCODED[97], 207, ENCODED[38] - 1) + exception.getMessage();
			String userAgentText = SdkState.userAgent;
			DatabaseHandler database = SdkState.database;
			// The log entry is written only when SdkState has a database and a user agent;
			// VosLogger below is called either way.
			if (database != null && userAgentText != null && errorText != null) {
				database.addLog(userAgentText, errorText, false);
			}

			VosLogger.logInfo(decode(ENCODED[17], 243, ENCODED[12]), decode(seed & 31, 232, ENCODED[121]), errorText, true);
		}

	}

	private void broadcastAction(VGDialogActivity activity) {
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(decode(seed & 21, -ENCODED[1], -ENCODED[13])));
	}

	public void onClick(View view) {
		Intent intent = new Intent(decode(ENCODED[24], 165, ENCODED[38] - 1));
		intent.putExtra(decode(ENCODED[140], 190, 20), false);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		// Action and extra key use identical decode arguments, so one string serves as both.
		intent = new Intent(decode(ENCODED[12], ENCODED[12] | 42, -ENCODED[13]));
		intent.putExtra(decode(ENCODED[12], ENCODED[12] | 42, -ENCODED[13]), this.state);
		switch (state) {
		default:
			break;
		case 2:
		case 3:
		case 5:
		case 6:
			// The state broadcast is skipped when the button text equals SdkState.manufacturer
			// ignoring case, or when buttonText is null from a missing extra.
			if (buttonText != null && !buttonText.equalsIgnoreCase(SdkState.manufacturer)) {
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}

			// Stops the pending DialogTask so it cannot fire after the user has already answered.
			if (this.timer != null) {
				this.timer.cancel();
			}

			decode(ENCODED[11], ENCODED[11] | 129, (ENCODED[11] | 129) >>> 2);
			btnClicked();
			break;
		case 1:
			if (buttonText != null && !buttonText.equalsIgnoreCase(SdkState.manufacturer)) {
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}

			// Closes only this activity; the timer, if any, is cancelled later in onDestroy.
			finish();
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		Bundle bundle = getIntent().getExtras();
		// Without extras the fields keep "" and 0, so no timer starts and no layout is set. A
		// missing key makes getString return null, which TextUtils.isEmpty below also treats as
		// empty.
		if (bundle != null) {
			title = bundle.getString(decode(ENCODED[44], -ENCODED[135], ENCODED[17]));
			message = bundle.getString(decode(ENCODED[23], ENCODED[12], ENCODED[12] | 32));
			buttonText = bundle.getString(decode(seed & 160, 217, seed & 160));
			state = bundle.getInt(decode(ENCODED[17], 168, 32));
			timerMode = bundle.getInt(decode(seed & 165, seed & 165 | 144, ENCODED[38] - 1));
		}

		new StringBuilder().append(decode(ENCODED[23], ENCODED[23] | 147, ENCODED[17])).append(this.title);
		new StringBuilder().append(decode(seed & 166, 240, 32)).append(this.message);
		new StringBuilder().append(decode(ENCODED[4], ENCODED[148], ENCODED[148] & 232)).append(this.buttonText);
		new StringBuilder().append(decode(ENCODED[173], 142, ENCODED[12])).append(this.state);
		switch (timerMode) {
		case 2:
		case 3:
		case 5:
			// A zero or negative timeout becomes 5000 ms, written back into the shared SdkState so
			// later readers see it too.
			if (SdkState.connectTimeoutMs <= 0) {
				SdkState.connectTimeoutMs = 5000;
			}

			this.timer = new Timer(decode(seed & 165, seed & 165 | 70, ENCODED[70]));
			// Runs once, on the Timer's own background thread, after the timeout in milliseconds.
			this.timer.schedule(new DialogTask(this), (long) SdkState.connectTimeoutMs);
		}

		// Title may be empty; only message and button text decide whether a view is built.
		if (!TextUtils.isEmpty(this.message) && !TextUtils.isEmpty(buttonText)) {
			LinearLayout layout = new LinearLayout(this);
			// -1 is MATCH_PARENT and -2 WRAP_CONTENT.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
			// 8388613 is Gravity.END, aligning the button to the trailing edge; 8388611 below is
			// Gravity.START.
			layout.setGravity(8388613);
			layout.setPadding(30, 30, 30, 20);
			layout.setLayoutParams(layoutParams);
			layout.setOrientation(LinearLayout.VERTICAL);
			TextView textView = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
			params.gravity = 8388611;
			textView.setLayoutParams(params);
			textView.setText(title);
			textView.setTextSize(14.0F);
			// Style 1 is Typeface.BOLD.
			textView.setTypeface(textView.getTypeface(), 1);
			layout.addView(textView);
			textView = new TextView(this);
			params = new LinearLayout.LayoutParams(-2, -1);
			params.gravity = 8388611;
			textView.setLayoutParams(params);
			textView.setText(message);
			layout.addView(textView);
			Button button = new Button(this);
			params = new LinearLayout.LayoutParams(-2, -2);
			params.setMargins(10, 50, 20, 10);
			button.setLayoutParams(params);
			button.setText(buttonText);
			button.setTextSize(16.0F);
			button.setTypeface(button.getTypeface(), 1);
			button.setPadding(20, 20, 20, 20);
			button.setOnClickListener(this);
			layout.addView(button);
			setContentView(layout);
		}

	}

	/**
	 * Cancels the timer so DialogTask does not run against a destroyed activity; nulling lets a
	 * later check see there is none.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (this.timer != null) {
			this.timer.cancel();
		}

		this.timer = null;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is BACK; returning false without calling super skips the default back
		// tracking, so the back key does not close the dialog.
		return keyCode == 4 ? false : super.onKeyDown(keyCode, event);
	}
}
