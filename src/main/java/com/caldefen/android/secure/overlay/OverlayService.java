/*
 * Runs a background Android service that watches for windows drawn over the app's current
 * activity. Below Android 12, onCreate picks the activity from SdkState, builds two transparent
 * overlay windows (one full screen, one a 20-pixel bottom bar) and registers a layout listener on
 * the activity's root view. onStartCommand adds the windows, and onTouch reacts to touches
 * reported on the full-screen one. On Android 12 and later it instead sets the activity window's
 * hide-overlay flag, if a permission check passes. onDestroy broadcasts an event and then undoes
 * whichever path onCreate took.
 */
package com.caldefen.android.secure.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.caldefen.android.SdkState;
import com.caldefen.android.OverlayLayoutListener;
import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/*
 * Detects overlays during runtime by adding a full-size window of type
 * WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY (TYPE_SYSTEM_ALERT before Android O)
 * and listening to its touch events.
 *
 * Note:
 * On Android 12 and above, overlay detection is not run. Instead, overlay windows are hidden
 * for the activity with 'setHideOverlayWindows(true)', if the permission is granted.
 * */

public class OverlayService extends Service implements View.OnTouchListener {

    public static final String TAG = "OverlayService";
    /**
     * The listener is built with a reference to this service. It is registered in onCreate and
     * removed in onDestroy only when layoutListenerAttached is true.
     */
    private final OverlayLayoutListener globalLayoutListener = new OverlayLayoutListener(this);
    /**
     * Both parameter sets stay null on Android 12 and later, because onCreate builds them only
     * below that level.
     */
    private WindowManager.LayoutParams overlayLayoutParams;
    private WindowManager.LayoutParams barLayoutParams;
    /**
     * Only overlayView gets a touch listener; barView receives touches but nothing here handles
     * them.
     */
    private LinearLayout overlayView;
    private LinearLayout barView;
    /**
     * Resolved once in onCreate and cleared in onDestroy after the layout listener is removed; it
     * may stay null when SdkState holds no activity.
     */
    private Activity activity;
    private View rootView;
    /**
     * Masked with constants to form decodeString arguments; nothing here writes to it.
     */
    private static int seed = 193;
    /**
     * Read by decodeString, which treats each entry from its start index onward as a step between
     * consecutive output bytes.
     */
    private static final byte[] encodedBytes = {111, 111, 117, 29, -10, -5, 21, -74, 52, 14, -9, 15, -2, -5, -4, -53, 73, -14, 15, -19, 18, -13, -53, 41, -14, 15, -19, 18, -13, 28, -15, 8, -16, 14, -5, -10, 25, 7, -26, 2, 16, -14, -1, 18, -14, 0, 74, 6, -4, 12, -39, 22, 25, -9, 7, 0, -35, 18, 18, -16, 13, 26, -70, 12, 41, 28, 7, -17, 6, -71, 78, -7, -42, -25, 36, 1, -67, 77, -10, 25, -9, 7, 0, 0, -82, 84, 3, -17, 1, 3, 15, 1, 36, 1, -67, 77, -10, 25, -9, 7, 0, 0, -82, 71, -4, 9, 4, -6, 0, 49, -2, -13, 4, 0, -1, 19, 2, -83, 83, -12, 9, 3, 8, -16, -24, 22, 25, -9, 7, 0, 0, -82, 83, -12, 9, 3, 8, -16, -68, 85, -11, -2, -68, 85, -4, 2, -25, 20, 11, -9, -6, 11, -6, -35, 35, 18, -10, 14, -12, 12, 6, -62, 74, 6, -4, 12, -39, 22, 25, -9, 7, 0, -35, 18, 18, -16, 13, -76, 66, 4, 1, -67, 85, -11, -2, -68, 79, -12, 20, -10, 14, -16, -25, 27, 21, -22, 14, -13, 18, -13, -23, 22, 25, -9, 7, 0, -39, 30, 11, 2, -14, 10, -8, 14, -55, 6, 3, 6, 0, -20, 15, -7, 16, -11, 8, -10, 83, -12, 9, 3, 8, -16, -24, 22, 25, -9, 7, 0, 0, 74, 6, -4, 12, -39, 22, 25, -9, 7, 0, -35, 18, 18, -16, 13, -76, 66, 4, 1, -67, 85, -11, -2, -68, 83, -2, 1, 6, -39, 22, 25, -9, 7, 0, -57, 20, 9, 3, 8, -16, -68, 77, -10, 25, -9, 7, 0, 0, -82, 71, -4, 9, 4, -6, 0, -67, 38, 52, -20, 3, 12, 5, -10, 7, 0, -51, 83, -12, 9, 3, 8, -16, -24, 22, 25, -9, 7, 0, 0, -82, 83, -12, 9, 3, 8, -16, -68, 85, -11, -2, -68, 79, -12, 20, -10, 14, -16, -25, 27, 21, -22, 14, -13, 18, -13, -23, 22, 25, -9, 7, 0, -39, 30, 11, 2, -14, 10, -8, 14, -55, 74, 6, -4, 12, -39, 22, 25, -9, 7, 0, -35, 18, 18, -16, 13, -76, 38, 52, -20, 3, 12, 5, -10, 7, 0, -51, 83, -12, 9, 3, 8, -16, -24, 22, 25, -9, 7, 0, 0, -82, 83, -12, 9, 3, 8, -16, -68, 85, -11, -2, -68, 83, -2, 1, 6, -39, 22, 25, -9, 7, 0, -57, -12, 9, 3, 8, -16, -14, 20, -3, 19, -86, 77, -10, 25, -9, 7, 0, 0, -82, 80, 8, -16, 14, -5, -10, 25, -34, 20, -3, 19, -86, 71, -4, 9, 4, -6, 0, -41, -11, 14, -9, 15, -2, -5, -4, -53, 67, -10, 14, -4, -3, 11, 1, -9, 7, 0, -63, 27, 2, -4, 2, 27, -15, 8, -16, 14, -5, -10, 25, 7, -7, -13, 6, -9, 12, 9, -3, 20, 9, 3, 8, -16, -68, 77, -10, 25, -9, 7, 0, 0, -82, 84, 3, -17, 1, 3, 15, 1, -10, -5, 21, -74, 52, 14, -9, 15, -2, -5, -4, -53, 73, -14, 15, -19, 18, -13, -53, 41, -14, 15, -19, 18, -13, 28, -11, 2, -4, 2, 16, -15, 8, -16, 14, -5, -10, 25, 7, -11, -13, 14, 5, -12, -5, 3, 74, 6, -4, 12, -39, 22, 25, -9, 7, 0, -35, 18, 18, -16, 13, -76, 66, 4, 1, -67, 85, -4, 2, -25, 20, 11, -9, -6, 11, -6, -35, 35, 18, -10, 14, -12, 12, 6, -62, 20, 9, 3, 8, -16, -68, 77, -10, 25, -9, 7, 0, 0, -82, 71, -4, 9, 4, -6, 0, 15, 38, -14, 8, 21, -21, 6, 7, -51, 27, -12, 9, 3, 8, -16, -14, 20, -3, 19, -86, 77, -10, 25, -9, 7, 0, 0, -82, 79, -12, 22, -12, -1, -5, 20, -10, 7, 0, -23, 20, -3, 19, -86, 71, -4, 9, 4, -6, 0, -41, -13, 6, -9, 12, 9, 40, -16, 14, -5, -10, 25, -37, 19, 14, 5, -12, -5, 3};

    // Decodes a string from the encoded byte table. Several decoded messages are built but never used.
    private static String decodeString(int lengthOffset, int startValue, int indexOffset) {
        // Builds a string of 55 - lengthOffset bytes. The first byte is 32 + startValue, and each
        // later byte is the previous one plus table[index] minus 1, with index starting at
        // indexOffset + 4. For example, a current value of 65 and a table entry of 3 give a next
        // byte of 67.
        int value = 32 + startValue;
        int index = indexOffset + 4;
        byte[] table = encodedBytes;
        // A lengthOffset of 55 gives an empty array, so the first write throws. Above 55, the
        // allocation throws NegativeArraySizeException.
        byte[] result = new byte[(55 - lengthOffset)];
        int position = 0;
        while (true) {
            int next = position + 1;
            // The cast keeps only the low 8 bits of the running int value, so the value may grow
            // past 255 while each stored byte wraps.
            result[position] = (byte) value;
            // The loop reads the table length - 1 times, so indexOffset + 4 + length - 2 must stay
            // inside encodedBytes.
            if (next == result.length) {
                // With a high byte of 0, this String constructor maps each byte to the char with
                // the same unsigned value (0 to 255). intern returns the shared instance for equal
                // strings.
                return new String(result, 0).intern();
            }
            value = (value + table[index]) - 1;
            index++;
            position = next;
        }
    }

    /**
     * These static helpers let code that holds only a service reference call the private add,
     * remove and text-input checks and read the activity. The activity can be null.
     */
    public static void invokeAddOverlays(OverlayService overlayService) {
        overlayService.addOverlays();
    }

    public static void invokeRemoveOverlays(OverlayService overlayService) {
        overlayService.removeOverlays();
    }

    public static boolean isInputActive(OverlayService overlayService) {
        return overlayService.hasAcceptingTextInput();
    }

    public static Activity getActivity(OverlayService overlayService) {
        return overlayService.activity;
    }

    /**
     * The service argument is unused. The height comes from the given activity's default display
     * metrics in raw pixels, so it includes no adjustment for system bars.
     */
    public static int getScreenHeight(OverlayService overlayService, Activity currentActivity) {
        Display defaultDisplay = currentActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only through start and stop.
        return null;
    }

    /**
     * Creates the container UI.
     */

    @Override
    public void onCreate() {
        super.onCreate();

        // Checks for context.
        if (SdkState.cachedRef != null) {
            // The cached reference can be present yet return null from get, which leaves activity
            // null and lets the next check try SdkState's context.
            activity = (Activity) SdkState.cachedRef.get();
        }

        // The context is used only if it really is an Activity; an application context leaves
        // activity null, so no layout listener is attached.
        if (activity == null && SdkState.getContext() != null && SdkState.getContext() instanceof Activity) {
            activity = (Activity) SdkState.getContext();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
            decodeString(-encodedBytes[50], encodedBytes[45], -encodedBytes[72]);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // FLAG_NOT_TOUCHABLE passes touches through to the windows beneath, and
                // FLAG_WATCH_OUTSIDE_TOUCH still gets this window an outside event for each touch,
                // which is what reaches onTouch.
                overlayLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, // Match both horizontal and vertical views.
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                // TYPE_APPLICATION_OVERLAY exists only from Android O, so older versions fall back
                // to TYPE_SYSTEM_ALERT with the same flags.
                overlayLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, // Match both horizontal and vertical views.
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }

            // Create bottom overlay window parameters
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Unlike the full-screen window, the bar omits FLAG_NOT_TOUCHABLE, so it takes
                // touches inside its 20-pixel strip.
                barLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        20, // Height in pixels
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                barLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        20, // Height in pixels
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            // Gravity.BOTTOM pins the strip to the bottom edge of the screen.
            barLayoutParams.gravity = Gravity.BOTTOM;

            decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
            new StringBuilder().append(decodeString(44, encodedBytes[45], encodedBytes[45] | 0x26b)).append(Build.VERSION.SDK_INT);

            // Attach listener if activity context exists
            if (activity != null) {
                // Any exception here leaves layoutListenerAttached false, so onDestroy will not
                // try to unregister. The views below are still created.
                try {
                    rootView = activity.getWindow().getDecorView().getRootView();
                    rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                    // Set only after addOnGlobalLayoutListener returns, so the flag means the
                    // listener really is registered on rootView.
                    layoutListenerAttached = true;

                    decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
                    new StringBuilder().append(decodeString(encodedBytes[11], encodedBytes[45], encodedBytes[45] | 0x230)).append(activity);
                    decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
                    new StringBuilder().append(decodeString(encodedBytes[115], encodedBytes[45], encodedBytes[45] | 0xeb)).append(rootView);
                    decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
                    new StringBuilder().append(decodeString(encodedBytes[75], encodedBytes[45], encodedBytes[45] | 0x9e)).append(globalLayoutListener);

                } catch (Exception e) {
                    decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
                    new StringBuilder().append(decodeString(encodedBytes[29], encodedBytes[45], encodedBytes[45] | 0x163)).append(e.getMessage());
                    // Only prints the stack trace and carries on; nothing reports the failure to
                    // the caller.
                    e.printStackTrace();
                }
            }

            // The views are built with the service context and a transparent background, so the
            // added windows draw nothing visible.
            overlayView = new LinearLayout(this);
            overlayView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            barView = new LinearLayout(this);
            barView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else {
            // On Android 12 and later, no windows or views are prepared, so every view and
            // parameter field stays null.
            setOverlaysHidden(true);
        }
    }

    @Override
    public void onDestroy() {
        // Sent on every destroy, on both version paths, before any cleanup runs.
        broadcastAndLog(decodeString(encodedBytes[31], -encodedBytes[430], 514));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
            decodeString(encodedBytes[23], encodedBytes[45], encodedBytes[45] | 0xde);

            // Unregisters only if onCreate succeeded in registering. activity and rootView are
            // cleared only in this branch, so a failed registration leaves activity set.
            if (layoutListenerAttached && rootView != null) {
                decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
                new StringBuilder().append(decodeString(encodedBytes[211], encodedBytes[45], encodedBytes[45] | 0x72)).append(activity);
                decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
                new StringBuilder().append(decodeString(encodedBytes[20], encodedBytes[45], encodedBytes[45] | 0x17d)).append(rootView);
                decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
                new StringBuilder().append(decodeString(encodedBytes[45], encodedBytes[45], encodedBytes[45] | 0x12d)).append(globalLayoutListener);
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                rootView = null;
                activity = null;
            }

            // Cleanup on service destroy
            removeOverlays();
        } else {
            // Restores overlay visibility on the same activity that onCreate hid it for, under the
            // same permission check.
            setOverlaysHidden(false);
        }

        super.onDestroy();
    }

    /**
     * The version test makes permissionGranted false below Android 12, so the method returns early
     * there; setHideOverlayWindows exists only from that level.
     */
    @SuppressLint("MissingPermission")
    private void setOverlaysHidden(boolean isHidden) {
        // Checks whether the permission is granted
        boolean permissionGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(this.getApplicationContext(), decodeString(encodedBytes[40], seed & 0x177, (seed & 0x177) | 0x186)) == PackageManager.PERMISSION_GRANTED;

        if (!permissionGranted) {
            return;
        }

        // Without an activity there is no window to flag, so the call does nothing.
        if (activity != null) {
            activity.getWindow().setHideOverlayWindows(isHidden);
        }
    }

    /**
     * Assumes onCreate has built the views, which happens only below Android 12. Each view is
     * removed before it is added, and the removal error when the view is not yet attached is
     * swallowed, so repeated start commands do not attach a view twice.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addOverlays() {
        overlayView.setOnTouchListener(this);

        // The system service name comes from decodeString; a null result skips both windows.
        WindowManager windowManager = (WindowManager) getSystemService(decodeString(encodedBytes[109], 87, 669));
        if (windowManager != null) {
            if (overlayView != null && overlayLayoutParams != null) {
                try {
                    windowManager.removeView(overlayView);
                } catch (Exception e) {
                    decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
                    new StringBuilder().append(decodeString(-encodedBytes[67], -encodedBytes[84], 417)).append(e.getMessage());
                }
                // addView is outside the try, so a failure here (for example, a refused overlay
                // window) propagates to onStartCommand.
                windowManager.addView(overlayView, overlayLayoutParams);
            }

            if (barView != null && barLayoutParams != null) {
                try {
                    windowManager.removeView(barView);
                } catch (Exception e) {
                    decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
                    new StringBuilder().append(decodeString(encodedBytes[9], -encodedBytes[84], 629)).append(e.getMessage());
                }
                windowManager.addView(barView, barLayoutParams);
            }

            decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
            decodeString(encodedBytes[74], encodedBytes[74] - 3, -encodedBytes[62]);
        } else {
            decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
            decodeString(-encodedBytes[684], -encodedBytes[684] - 4, 88);
        }
    }

    /**
     * Clears the touch listener first, so no onTouch runs while the windows are being torn down.
     */
    private void removeOverlays() {
        overlayView.setOnTouchListener(null);

        WindowManager windowManager = (WindowManager) getSystemService(decodeString(encodedBytes[109], 87, 669));
        if (windowManager != null) {
            decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
            decodeString(33, encodedBytes[109] + 1, seed | 0x12c);

            try {
                // Both removals share one try, so if overlayView's removal throws, barView is left
                // attached.
                if (overlayView != null) {
                    windowManager.removeView(overlayView);
                }

                if (barView != null) {
                    windowManager.removeView(barView);
                }
            } catch (Exception e) {
                decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
                new StringBuilder().append(decodeString(-encodedBytes[200], encodedBytes[109] + 1, 270)).append(e.getMessage());
            }
        } else {
            decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
            decodeString(-encodedBytes[446], -encodedBytes[446] | 0x10, 599);
        }
    }

    /**
     * Written only in onCreate, after a successful registration, and read in onDestroy.
     */
    private boolean layoutListenerAttached = false;

    /**
     * True only when the input method service is available and reports that it is accepting text,
     * that is, an editor holds input focus.
     */
    private boolean hasAcceptingTextInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(decodeString(43, encodedBytes[16], seed | 0x12));
        return imm != null && imm.isAcceptingText();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service after it is killed, and each start
        // re-adds the windows through the remove-then-add path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            addOverlays();
        }
        return START_STICKY;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The coordinates are truncated toward zero, so -0.5 becomes 0. For outside touches that
        // land in another app's window, the platform reports zeroed coordinates, which the x <= 0
        // and y <= 0 test below matches.
        int x = (int) event.getX();
        int y = (int) event.getY();
        decodeString(encodedBytes[23], encodedBytes[23] | 6, 674);
        new StringBuilder().append(decodeString(encodedBytes[23], encodedBytes[23] | 6, -encodedBytes[273])).append(x)
                .append(decodeString(-encodedBytes[15], encodedBytes[49], 454)).append(y);

        // Broadcast when the touch has no positive coordinates and no text input is active.
        if (x <= 0 && y <= 0 && !hasAcceptingTextInput()) {
            broadcastAndLog(decodeString(encodedBytes[49], -encodedBytes[430], encodedBytes[45]));
        }

        // Returning true consumes every event delivered to the overlay view.
        return true;
    }

    private void broadcastAndLog(String event) {
        // The event string becomes the intent action, so receivers registered with
        // LocalBroadcastManager for that action get it within this process only.
        Intent intent = new Intent(event);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        if (SdkState.database != null) {
            // Logging needs both the database and the user-agent tag; if either is null, only the
            // broadcast happens.
            String logTag = SdkState.userAgent;
            // The message is a decoded prefix followed by the action, for example the prefix plus
            // the same string passed in as event.
            String message = decodeString(45, -encodedBytes[446], 105) + intent.getAction();
            // The handler is re-read into a local and checked again, so the addLog call uses one
            // consistent reference.
            DatabaseHandler handler = SdkState.database;
            if (handler != null && logTag != null) {
                handler.addLog(logTag, message, true);
            }
        }
    }
}
