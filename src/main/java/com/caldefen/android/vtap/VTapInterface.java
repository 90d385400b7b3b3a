package com.caldefen.android.vtap;

import android.content.Context;

import java.util.ArrayList;

/**
 * The soft-token API the app calls: VTap setup, token firmware and PIN, one-time passwords and
 * trusted time. Int results are the codes of utility.ResultCode.
 */
public interface VTapInterface {
    enum TokenType {
        OTP,
        PKI
    }

    int setupVTap();

    void setHostName(String provisioningUrl, String vtapUrl);

    void setPKIHostName(String pkiUrl);

    int loadTokenFirmware(String tokenSerial, String activationPin, String firmwarePath);

    int removeTokenFirmware(String tokenSerial);

    int createTokenPIN(String pin, String tokenSerial);

    int checkTokenPIN(String pin, boolean remember, String tokenSerial);

    int changeTokenPIN(String oldPin, String newPin, String tokenSerial);

    String getTokenSerial();

    int getTrustedTime();

    int setOtpLength(int length);

    ArrayList<String> generateTOTP(int count);

    ArrayList<String> generateCR(String challenge);

    ArrayList<String> generateTxS(String account, String amount);

    String getDFPHash();

    void onPause();

    void onResume();
}
