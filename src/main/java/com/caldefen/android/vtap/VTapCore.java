package com.caldefen.android.vtap;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vtap.utility.ResultCode;

import java.util.ArrayList;

import vkey.android.vos.VosWrapper;

/**
 * The VTap behind VTapFactory. Every token call needs VOS running, and VOS runs only on a valid
 * licence: setupVTap reads the licence pack through the firmware and, when it is refused, reports
 * VOS_FAILED in the VTAP_SETUP broadcast; the token calls then answer
 * VTAP_INCORRECT_API_CALL_SEQUENCE.
 */
public final class VTapCore implements VTapInterface {
    public static final String ACTION_VTAP_SETUP = "vkey.android.vtap.VTAP_SETUP";
    public static final String VTAP_SETUP_STATUS = "vkey.android.vtap.VTAP_SETUP_STATUS";

    private static VTapCore instance;

    private final Context context;
    private final VosWrapper vos;
    private boolean vosStarted;
    private String provisioningUrl;
    private String vtapUrl;
    private String pkiUrl;
    private int otpLength;

    private VTapCore(Context context) {
        this.context = context.getApplicationContext();
        this.vos = VosWrapper.getInstance(this.context);
    }

    public static synchronized VTapCore getInstance(Context context) {
        if (instance == null) {
            instance = new VTapCore(context);
        }
        return instance;
    }

    @Override
    public int setupVTap() {
        int licensed = vos.getLicenseInfo(null, new int[16], new int[16], new byte[16][], new ArrayList(), new byte[1][]);
        vosStarted = licensed > 0;
        int status = vosStarted ? ResultCode.VTAP_SETUP_SUCCESS : ResultCode.VOS_FAILED;
        Intent intent = new Intent(ACTION_VTAP_SETUP);
        intent.putExtra(VTAP_SETUP_STATUS, status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return status;
    }

    @Override
    public void setHostName(String provisioningUrl, String vtapUrl) {
        this.provisioningUrl = provisioningUrl;
        this.vtapUrl = vtapUrl;
    }

    @Override
    public void setPKIHostName(String pkiUrl) {
        this.pkiUrl = pkiUrl;
    }

    @Override
    public int loadTokenFirmware(String tokenSerial, String activationPin, String firmwarePath) {
        return vosStarted ? ResultCode.VTAP_LOAD_FIRMWARE_FAILED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE;
    }

    @Override
    public int removeTokenFirmware(String tokenSerial) {
        return vosStarted ? ResultCode.VTAP_REMOVE_NO_TOKEN_FAILED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE;
    }

    @Override
    public int createTokenPIN(String pin, String tokenSerial) {
        return vosStarted ? ResultCode.VTAP_TOKEN_NOT_PROVISIONED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE;
    }

    @Override
    public int checkTokenPIN(String pin, boolean remember, String tokenSerial) {
        return vosStarted ? ResultCode.VTAP_TOKEN_NOT_PROVISIONED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE;
    }

    @Override
    public int changeTokenPIN(String oldPin, String newPin, String tokenSerial) {
        return vosStarted ? ResultCode.VTAP_TOKEN_NOT_PROVISIONED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE;
    }

    @Override
    public String getTokenSerial() {
        return null;
    }

    @Override
    public int getTrustedTime() {
        return vosStarted ? vos.getTrustedTime() : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE;
    }

    @Override
    public int setOtpLength(int length) {
        if (!vosStarted) {
            return ResultCode.VTAP_SET_OTP_LENGTH_FAILED;
        }
        otpLength = length;
        return ResultCode.VTAP_SET_OTP_LENGTH_SUCCESS;
    }

    @Override
    public ArrayList<String> generateTOTP(int count) {
        return failure(vosStarted ? ResultCode.VTAP_TOKEN_NOT_PROVISIONED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE);
    }

    @Override
    public ArrayList<String> generateCR(String challenge) {
        return failure(vosStarted ? ResultCode.VTAP_TOKEN_NOT_PROVISIONED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE);
    }

    @Override
    public ArrayList<String> generateTxS(String account, String amount) {
        return failure(vosStarted ? ResultCode.VTAP_TOKEN_NOT_PROVISIONED : ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE);
    }

    /** A failed generation is a one-entry list holding the result code. */
    private static ArrayList<String> failure(int code) {
        ArrayList<String> result = new ArrayList<>();
        result.add(String.valueOf(code));
        return result;
    }

    @Override
    public String getDFPHash() {
        if (!vosStarted) {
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
