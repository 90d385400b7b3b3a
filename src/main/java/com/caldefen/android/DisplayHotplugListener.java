/*
 * Receives display callbacks from a DisplayManager and acts only on additions. For each added
 * display it passes the owning DisplayMonitor the full current display array, the context and a
 * flag, through access$3300. The changed and removed callbacks do nothing.
 */
package com.caldefen.android;

import android.content.Context;
import android.hardware.display.DisplayManager;

final class DisplayHotplugListener implements DisplayManager.DisplayListener {

    private DisplayMonitor owner;
    private DisplayManager displayManager;
    private Context context;

    DisplayHotplugListener(DisplayMonitor owner, DisplayManager manager, Context context) {
        this.owner = owner;
        this.displayManager = manager;
        this.context = context;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
        // The flag is true only when getDisplay returns no Display for the id that was just added.
        boolean isHotplug = displayManager.getDisplay(displayId) == null;
        DisplayMonitor.access$3300(owner, displayManager.getDisplays(), context, isHotplug);
    }

    @Override
    public final void onDisplayChanged(int displayId) {
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
    }
}
