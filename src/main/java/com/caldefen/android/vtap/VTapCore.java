package com.caldefen.android.vtap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;
import com.caldefen.android.vguard.VGuard;
import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.android.vtap.utility.ResultCode;

import java.util.ArrayList;

import vkey.android.vos.VosWrapper;

/**
 * The VTap behind VTapFactory. setupVTap starts VGuard and listens with SetupReceiver: VGuard's
 * VOS_READY carries the firmware's start code, and SetupReceiver ends setup through notifyResult
 * (VTAP_SETUP broadcast). Every token call needs VOS ready; until then it answers
 * VTAP_INCORRECT_API_CALL_SEQUENCE.
 */
public final class VTapCore implements VTapInterface {
    public static final String ACTION_VTAP_SETUP = "vkey.android.vtap.VTAP_SETUP";
    public static final String VTAP_SETUP_STATUS = "vkey.android.vtap.VTAP_SETUP_STATUS";

    static final String SDK_VERSION = "vtap";
    private static final String[] SETUP_ACTIONS = {"vkey.android.vguard.VOS_READY", "vkey.android.vguard.PROFILE_LOADED", "vkey.android.vguard.VGUARD_SEND_TROUBLESHOOTING_LOGS"};

    private static VTapCore instance;

    final Context context;
    private final Activity activity;
    private final VosWrapper vos;
    public VGuard vGuard;
    boolean initialized;
    boolean vosReady;
    boolean vGuardReady;
    boolean networkReady;
    boolean setupFinished;
    boolean trustStorageError;
    boolean hasCrash;
    boolean sendLogsEnabled;
    boolean profileLoaded;
    String trustedTimeServerUrl;
    String provisioningUrl;
    String vtapUrl;
    private String pkiUrl;
    private int otpLength;
    private SetupReceiver setupReceiver;

    private VTapCore(Context context) {
        this.context = context.getApplicationContext();
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vos = VosWrapper.getInstance(this.context);
    }

    public static synchronized VTapCore getInstance(Context context) {
        if (instance == null) {
            instance = new VTapCore(context);
        }
        return instance;
    }

    /**
     * Starts VGuard with SetupReceiver listening; the result comes in the VTAP_SETUP broadcast.
     * Returns VGUARD_FAILED when VGuard cannot be created, else 0.
     */
    @Override
    public int setupVTap() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        if (setupReceiver != null) {
            manager.unregisterReceiver(setupReceiver);
        }
        SetupReceiver receiver = new SetupReceiver(this, activity);
        setupReceiver = receiver;
        for (String action : SETUP_ACTIONS) {
            manager.registerReceiver(receiver, new IntentFilter(action));
        }
        try {
            vGuard = new VGuardFactory().getVGuard(activity != null ? activity : context);
        } catch (VGException e) {
            manager.unregisterReceiver(receiver);
            setupReceiver = null;
            setSetupFinished(true);
            notifyResult(ResultCode.VGUARD_FAILED);
            return ResultCode.VGUARD_FAILED;
        }
        initialized = true;
        return 0;
    }

    void setProfileLoaded(boolean loaded) {
        profileLoaded = loaded;
    }

    void setSetupFinished(boolean finished) {
        setupFinished = finished;
    }

    void onVosReady() {
        vos.setTrustedTimeServerUrl(trustedTimeServerUrl);
    }

    boolean checkNetwork() {
        return Utility.isNetworkAvailable(context);
    }

    void notifyResult(int status) {
        Intent intent = new Intent(ACTION_VTAP_SETUP);
        intent.putExtra(VTAP_SETUP_STATUS, status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The VTap server also serves trusted time.
     */
    @Override
    public void setHostName(String provisioningUrl, String vtapUrl) {
        this.provisioningUrl = provisioningUrl;
        this.vtapUrl = vtapUrl;
        this.trustedTimeServerUrl = vtapUrl;
    }

    @Override
    public void setPKIHostName(String pkiUrl) {
        this.pkiUrl = pkiUrl;
    }

    @Override
    public int loadTokenFirmware(String tokenSerial, String activationPin, String firmwarePath) {
        return vosReady ? ResultCode.VTAP_LOAD_FIRMWARE_FAILED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE;
    }

    @Override
    public int removeTokenFirmware(String tokenSerial) {
        return vosReady ? ResultCode.VTAP_REMOVE_NO_TOKEN_FAILED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE;
    }

    @Override
    public int createTokenPIN(String pin, String tokenSerial) {
        return vosReady ? ResultCode.VTAP_TOKEN_NOT_PROVISIONED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE;
    }

    @Override
    public int checkTokenPIN(String pin, boolean remember, String tokenSerial) {
        return vosReady ? ResultCode.VTAP_TOKEN_NOT_PROVISIONED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE;
    }

    @Override
    public int changeTokenPIN(String oldPin, String newPin, String tokenSerial) {
        return vosReady ? ResultCode.VTAP_TOKEN_NOT_PROVISIONED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE;
    }

    @Override
    public String getTokenSerial() {
        return null;
    }

    @Override
    public int getTrustedTime() {
        return vosReady ? vos.getTrustedTime() : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE;
    }

    @Override
    public int setOtpLength(int length) {
        if (!vosReady) {
            return ResultCode.VTAP_SET_OTP_LENGTH_FAILED;
        }
        otpLength = length;
        return ResultCode.VTAP_SET_OTP_LENGTH_SUCCESS;
    }

    @Override
    public ArrayList<String> generateTOTP(int count) {
        return failure(vosReady ? ResultCode.VTAP_TOKEN_NOT_PROVISIONED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE);
    }

    @Override
    public ArrayList<String> generateCR(String challenge) {
        return failure(vosReady ? ResultCode.VTAP_TOKEN_NOT_PROVISIONED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE);
    }

    @Override
    public ArrayList<String> generateTxS(String account, String amount) {
        return failure(vosReady ? ResultCode.VTAP_TOKEN_NOT_PROVISIONED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE);
    }

    /** A failed generation is a one-entry list holding the result code. */
    private static ArrayList<String> failure(int code) {
        ArrayList<String> result = new ArrayList<>();
        result.add(String.valueOf(code));
        return result;
    }

    @Override
    public String getDFPHash() {
        if (!vosReady) {
            return null;
        }
        byte[] hash = vos.getDeviceFingerprintHash();
        return hash == null ? null : new String(Utility.encodeHex(hash));
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
