/*
 * Checks, under Robolectric, what follows once VTap setup reports VOS_FAILED over its local
 * broadcast. The test listens for the setup broadcast and starts setup through the VTapInterface
 * from VTapFactory. It then lets the main looper run so the asynchronous result arrives. Finally
 * it expects firmware loading, TOTP generation and the DFP hash each to refuse work.
 */
package com.caldefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldefen.android.vtap.VTapFactory;
import com.caldefen.android.vtap.VTapInterface;
import com.caldefen.android.vtap.utility.ResultCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TokenSetupTest {
    @After
    public void tearDown() {
        // Destroys the VGuardCore singleton this test created, so a later test does not start from
        // this test's instance.
        if (VGuardCore.getInstance() != null) {
            VGuardCore.getInstance().destroy();
        }
    }

    @Test
    public void provisioningStopsWhereTheLicenceIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> statuses = new ArrayList<>();
        // What VTapManager listens for before it calls setupVTap.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast appends one entry, with 0 if the extra is absent, so the check
                // below also proves exactly one status arrived.
                statuses.add(intent.getIntExtra("vkey.android.vtap.VTAP_SETUP_STATUS", 0));
            }
        }, new IntentFilter("vkey.android.vtap.VTAP_SETUP"));

        VTapInterface vTap = VTapFactory.getInstance(activity);
        vTap.setHostName("https://bank.example/gebng/public/api/provision", "https://bank.example/gebng/public/api/vtap");
        vTap.setPKIHostName("https://bank.example");
        // 0 is only the immediate return of setupVTap; the real outcome comes later as the
        // broadcast.
        assertEquals(0, vTap.setupVTap());
        // VGuard's VOS_READY reaches SetupReceiver, whose result is the VTAP_SETUP broadcast.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();

        // The single status must be VOS_FAILED; an empty list would mean the broadcast never
        // reached the receiver.
        assertEquals(List.of(ResultCode.VOS_FAILED), statuses);
        // After a failed setup, each later call reports VTAP_INCORRECT_API_CALL_SEQUENCE in its
        // own way: as the return code here, as the first string of the TOTP list, and as a null
        // hash.
        assertEquals(ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE, vTap.loadTokenFirmware("1234567890", "111111", "/data/firmware"));
        assertEquals(String.valueOf(ResultCode.VTAP_INCORRECT_API_CALL_SEQUENCE), vTap.generateTOTP(1).get(0));
        assertNull(vTap.getDFPHash());
    }
}
