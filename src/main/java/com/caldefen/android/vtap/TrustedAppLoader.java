/*
 * Holds the context and the LoadTaWrapper instance for that context, after making sure the shared
 * SdkLogger singleton exists and pointing its static VosWrapper at the same context.
 */
package com.caldefen.android.vtap;

import android.content.Context;

import vkey.android.vos.VosWrapper;
import vkey.android.vtap.LoadTaWrapper;

public class TrustedAppLoader
{
    public Context context;
    public LoadTaWrapper loader;
    private static SdkLogger logger;

    public TrustedAppLoader (Context context)
    {
        this.context = context;

        if(SdkLogger.instance == null)
            SdkLogger.instance = new SdkLogger();

        SdkLogger.vosWrapper = VosWrapper.getInstance(context);

        logger = SdkLogger.instance;

        loader = LoadTaWrapper.getInstance(context);
    }
}
