/*
 * Maps each OTAUpdateCheck constant's ordinal to a fixed case number (FIRMWARE 1, SIGNATURE 2,
 * PROFILE 3), so switches on this enum do not depend on its declared order.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.OTAUpdateCheck;

public final class OtaUpdateCheckMap {
    // Maps each OTAUpdateCheck constant to its switch case number
    public static final int[] $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck = new int[OTAUpdateCheck.values().length];

    static {
        // When a constant is missing at run time, its NoSuchFieldError is swallowed, its slot
        // stays 0 and the other assignments still run.
        try {
            $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck[OTAUpdateCheck.FIRMWARE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck[OTAUpdateCheck.SIGNATURE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$vkey$android$vguard$OTAUpdateCheck[OTAUpdateCheck.PROFILE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
