/*
 * Keeps one process-wide core. initialize creates it, sets up SdkState, the log database,
 * VosLogger and VosLauncher, then checks the licence and starts a ThreatMonitor that is given this
 * core. onResult receives a scan pass's findings and keeps them for getSecurityStatus, while file
 * task errors and helper errors go to the exception handler. Several settings write static
 * SdkState fields, and most VOS calls go through celVerifier.vos, so initialize must run first.
 * destroy stops the scan and drops the instance, and the next initialize then starts over.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.MotionEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.vguard.MemoryConfiguration;
import com.caldefen.android.vguard.VGException;
import com.caldefen.android.vguard.VGExceptionHandler;
import com.caldefen.android.vguard.VGuard;
import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.android.vguard.VGuardLifecycleHook;
import com.caldefen.android.vguard.model.VGSecurityStatus;
import com.caldefen.android.vguard.model.VGVirtualTapResultType;

import java.util.ArrayList;
import java.util.List;

/**
 * The VGuard the factory hands out: runs the threat scan and tells the app through local
 * broadcasts.
 */
public final class VGuardCore implements VGuard, ResponseListener, ConfigListener {
    /**
     * These names form the contract with receivers. SCAN_COMPLETE carries the threat list under
     * SCAN_COMPLETE_RESULT, and VOS_READY carries the licence code as a long under
     * FIRMWARE_RETURN_CODE.
     */
    public static final String ACTION_SCAN_COMPLETE = "vkey.android.vguard.SCAN_COMPLETE";
    public static final String SCAN_COMPLETE_RESULT = "vkey.android.vguard.SCAN_COMPLETE_RESULT";
    public static final String ACTION_VOS_READY = "vkey.android.vguard.VOS_READY";
    public static final String FIRMWARE_RETURN_CODE = "vkey.android.vguard.FIRMWARE_RETURN_CODE";

    /** Told of the outcome of the permission request VGuard makes. */
    public interface PermissionCallback {
        void onChecked(PermissionResponse result, String errorInfo);
    }

    /**
     * Only initialize sets this and only destroy clears it, so getInstance returns null before the
     * first initialize and after destroy.
     */
    private static VGuardCore instance;
    public static String logTag;
    public static String troubleshootingId;
    public static PermissionCallback permissionCallback;

    private final Context context;
    public VosLauncher celVerifier;
    /**
     * access$3400 sets this to true on the current instance without reading the response, and no
     * method here sets it back to false.
     */
    public boolean permissionsGranted;
    private boolean locked;
    private boolean vosStarted;
    private ThreatMonitor monitor;
    private VGExceptionHandler exceptionHandler;
    private MemoryConfiguration memoryConfiguration = MemoryConfiguration.DEFAULT;
    /**
     * Stays null until the first scan pass reports, and getSecurityStatus reads null as UNKNOWN.
     */
    private List<ThreatInfo> lastThreats;

    private VGuardCore(Context context) {
        // Keeps only the application context, so the singleton never holds an Activity that was
        // passed in.
        this.context = context.getApplicationContext();
    }

    public static VGuardCore getInstance() {
        return instance;
    }

    /**
     * Creates the single VGuard for the app, opens its log database and starts the first scan.
     */
    public static synchronized VGuard initialize(Context context) throws VGException {
        // The lock and this null check make concurrent first calls build a single core. Later
        // calls return the existing core and ignore the context they pass.
        if (instance == null) {
            VGuardCore core = new VGuardCore(context);
            SdkState.setContext(core.context);
            // destroy leaves SdkState.database in place, so a second initialize reuses the same
            // log database.
            if (SdkState.database == null) {
                SdkState.database = new DatabaseHandler(core.context);
            }
            VosLogger.init(core.context);
            core.celVerifier = new VosLauncher(core.context);
            // The instance is published before startVos and requestScan, so anything those calls
            // reach through getInstance or the access$ helpers already sees this core.
            instance = core;
            core.startVos();
            core.requestScan();
        }
        return instance;
    }

    /**
     * The asynchronous start: a failure goes to the builder's exception handler.
     */
    public static void init(Context context, VGuardFactory.Builder builder) {
        // The handler is read before initialize so a VGException thrown by it can still be
        // delivered. Without a builder, such failures are dropped.
        VGExceptionHandler handler = builder == null ? null : builder.getVgExceptionHandler();
        try {
            VGuardCore core = (VGuardCore) initialize(context);
            // On a core that already exists, this still replaces the handler and, when a builder
            // is given, the memory configuration.
            core.exceptionHandler = handler;
            if (builder != null) {
                core.memoryConfiguration = builder.getMemoryConfiguration();
            }
        } catch (VGException e) {
            if (handler != null) {
                handler.handleException(e);
            }
        }
    }

    /**
     * VOS runs only on a valid licence. The firmware's answer goes out as VOS_READY with its code,
     * negative when the licence is refused.
     */
    private void startVos() {
        // Only the returned code is used: 0 or above counts as started, so 0 marks VOS started and
        // -1 does not. The buffers passed in are not read afterwards.
        long code = celVerifier.vos.getLicenseInfo(null, new int[16], new int[16], new byte[16][], new ArrayList(), new byte[1][]);
        vosStarted = code >= 0;
        Intent intent = new Intent(ACTION_VOS_READY);
        intent.putExtra(FIRMWARE_RETURN_CODE, code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends the intent through this core's LocalBroadcastManager, so only receivers registered in
     * the same app get it.
     */
    static void access$3300(VGuardCore core, Intent intent) {
        LocalBroadcastManager.getInstance(core.context).sendBroadcast(intent);
    }

    static void access$3400(PermissionResponse result) {
        // Does nothing once destroy has cleared the instance.
        if (instance != null) {
            instance.permissionsGranted = true;
        }
    }

    static void access$3600(VGuardCore core, boolean locked) {
        core.locked = locked;
    }

    static void access$4000(String errorInfo) {
        // The error text becomes a VGException for the current handler. With no instance or no
        // handler, it is dropped.
        if (instance != null && instance.exceptionHandler != null) {
            instance.exceptionHandler.handleException(new VGException(errorInfo));
        }
    }

    /**
     * A scan pass has finished: the threats go to the app as BasicThreatInfo in the
     * SCAN_COMPLETE broadcast.
     */
    @Override
    public void onResult(List threats, String label) {
        List<ThreatInfo> reported = new ArrayList<>();
        ArrayList<Parcelable> result = new ArrayList<>();
        // Each non-null entry is cast to ThreatInfo, so an element of any other type throws
        // ClassCastException.
        for (Object threat : threats) {
            // A check's finding the policy has no entry for comes back null and is not sent.
            if (threat != null) {
                reported.add((ThreatInfo) threat);
                result.add(((ThreatInfo) threat).toBasicThreatInfo());
            }
        }
        // Replaced on every pass, so getSecurityStatus reflects only the latest pass, and an empty
        // list reads as SECURE.
        lastThreats = reported;
        Intent intent = new Intent(ACTION_SCAN_COMPLETE);
        // The broadcast goes out even when the list is empty, so receivers also learn of a clean
        // pass.
        intent.putParcelableArrayListExtra(SCAN_COMPLETE_RESULT, result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onFileIOTaskComplete(FileIOResult result) {
        // A result without an exception, or any result while no handler is set, is ignored.
        if (result.exception != null && exceptionHandler != null) {
            exceptionHandler.handleException(result.exception);
        }
    }

    @Override
    public void setVGExceptionHandler(VGExceptionHandler vGExceptionHandler) {
        exceptionHandler = vGExceptionHandler;
    }

    @Override
    public void setMemoryConfiguration(MemoryConfiguration memoryConfiguration) {
        this.memoryConfiguration = memoryConfiguration;
    }

    @Override
    public void onResume(VGuardLifecycleHook vguardLifecycleHook, Context context) {
        // The context is ignored; this overload only marks the SDK ready.
        onResume(vguardLifecycleHook);
    }

    @Override
    public void onResume(VGuardLifecycleHook vguardLifecycleHook) {
        // ready follows the host's resume and pause, so it is false while the app is paused.
        SdkState.ready = true;
    }

    @Override
    public void onPause(VGuardLifecycleHook vguardLifecycleHook) {
        SdkState.ready = false;
    }

    /**
     * Starts a scan unless one is running.
     */
    @Override
    public void requestScan() {
        // A new monitor starts when none exists, the last one is no longer running, or its
        // executor has terminated. Otherwise the call does nothing, so repeated requests during a
        // scan start no second one.
        if (monitor == null || !monitor.running || monitor.executor.isTerminated()) {
            monitor = new ThreatMonitor(context, this);
            monitor.start();
        }
    }

    @Override
    public VGSecurityStatus getSecurityStatus() {
        if (lastThreats == null) {
            return VGSecurityStatus.UNKNOWN;
        }
        return lastThreats.isEmpty() ? VGSecurityStatus.SECURE : VGSecurityStatus.NOT_SECURE;
    }

    @Override
    public boolean sendDeviceInfo() {
        return false;
    }

    @Override
    public String getTroubleshootingId() {
        // Fetched from VOS once and decoded with the platform's default charset. A null answer is
        // not cached, so the next call asks again.
        if (troubleshootingId == null) {
            byte[] id = celVerifier.vos.getTroubleshootingId();
            if (id != null) {
                troubleshootingId = new String(id);
            }
        }
        return troubleshootingId;
    }

    @Override
    public boolean resetVOSTrustedStorage() {
        // Reset and clear both call the same clearVOS.
        return celVerifier.vos.clearVOS();
    }

    @Override
    public boolean clearVOSTrustedStorage() {
        return celVerifier.vos.clearVOS();
    }

    @Override
    public void allowsArbitraryNetworking(boolean allow) {
        SdkState.autoUpdate = allow;
    }

    @Override
    public String sdkVersion() {
        return celVerifier.vos.getProcessorVersion();
    }

    @Override
    public void getSignatureFromWebService() {
    }

    @Override
    public void setAllowSendStacktraceLog(boolean allow) {
        SdkState.telemetry = allow;
    }

    @Override
    public void setThreatIntelligenceServerURL(String threatIntelligenceServerURL) {
        SdkState.userAgent = threatIntelligenceServerURL;
    }

    @Override
    public int lockVos() {
        return celVerifier.vos.lockVOS();
    }

    @Override
    public void destroy() {
        // shutdownNow interrupts the running scan. Only the instance is dropped, so static
        // SdkState fields and troubleshootingId carry over to the next initialize.
        if (monitor != null && monitor.executor != null) {
            monitor.executor.shutdownNow();
        }
        instance = null;
    }

    @Override
    public byte[] encryptUsingCustomerKey(byte[] byteArray) {
        // Encrypt and decrypt both pass the same SdkState.publicKey to CryptoUtil.
        return CryptoUtil.encrypt(byteArray, SdkState.publicKey);
    }

    @Override
    public byte[] decryptUsingCustomerKey(byte[] byteArray) {
        return CryptoUtil.decrypt(byteArray, SdkState.publicKey);
    }

    @Override
    public byte[] getPassword() {
        return SdkState.privateKey;
    }

    @Override
    public int getCustomerId() {
        return 0;
    }

    @Override
    public void setAlertIcon(int iconResourceId) {
    }

    @Override
    public void setMaximumNetworkRetryTime(int maxNetworkRetryTimeInMilisecond) {
        // The value is stored unchanged as SdkState.connectTimeoutMs, so 5000 stays 5000 ms.
        SdkState.connectTimeoutMs = maxNetworkRetryTimeInMilisecond;
    }

    /**
     * A touch without pressure or size, or flagged as obscured, did not come from a finger.
     */
    @Override
    public VGVirtualTapResultType detectVirtualTap(MotionEvent event) {
        if (event == null) {
            return VGVirtualTapResultType.UNKNOWN;
        }
        // Either test alone is enough. An obscured-window flag marks a tap virtual even with real
        // pressure, and pressure 0 with size 0 is virtual even when unobscured. Pressure 0 with
        // size 0.1 counts as a real tap.
        if ((event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0 || (event.getPressure() == 0f && event.getSize() == 0f)) {
            return VGVirtualTapResultType.VIRTUAL_TAP;
        }
        return VGVirtualTapResultType.NOT_VIRTUAL_TAP;
    }

    @Override
    public boolean getIsVosStarted() {
        // Reflects the licence code from startup only; startVos runs once per core, so it is never
        // rechecked.
        return vosStarted;
    }
}
