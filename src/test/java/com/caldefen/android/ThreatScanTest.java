package com.caldefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;
import com.caldefen.android.vguard.VGuard;
import com.caldefen.android.vguard.VGuardFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/**
 * The scan's root check and the SCAN_COMPLETE broadcast. The full ThreatMonitor pass needs the
 * vendor's encrypted policy profile, which is not in the tree: ThreatCheckAggregator builds
 * AppThreatScanner with ThreatMonitor.cachedJson, which nothing sets, and its loadConfig reads that
 * null profile (it catches only JSONException), so the pass ends in ScanTask's catch before the
 * first check. The check's result is handed to the VGuard here the way ThreatMonitor hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreatScanTest {
    @After
    public void tearDown() {
        if (VGuardCore.getInstance() != null) {
            VGuardCore.getInstance().destroy();
        }
    }

    @Test
    public void plantedTestKeysAreFoundAndTheScanResultReachesTheApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Intent> received = new ArrayList<>();
        // The receiver the app registers (VTapManager) on the action it listens for.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("vkey.android.vguard.SCAN_COMPLETE"));
        VGuardFactory.debug = false;
        VGuard vGuard = new VGuardFactory().getVGuard(activity);

        ShadowBuild.setTags("release-keys");
        assertTrue(new BuildTagsCheck().collect().isEmpty());
        // A build signed with test keys is a root indicator.
        ShadowBuild.setTags("test-keys");
        List threats = new BuildTagsCheck().collect();
        assertEquals(1, threats.size());

        ((ResponseListener) vGuard).onResult(threats, "");
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        // Without the policy profile the finding has no description, so none is listed.
        assertTrue(received.get(0).getParcelableArrayListExtra("vkey.android.vguard.SCAN_COMPLETE_RESULT").isEmpty());
    }

    /** VTapManager restarts the app on threat class "1000": the class must reach it as the class. */
    @Test
    public void basicThreatInfoKeepsTheThreatClass() {
        BasicThreatInfo basic = new ThreatInfo("Rooted", "su found", "1000").toBasicThreatInfo();
        assertEquals("1000", basic.getThreatClass());
        assertEquals("Rooted", basic.getThreatName());
        assertEquals("su found", basic.getThreatInfo());
    }
}
