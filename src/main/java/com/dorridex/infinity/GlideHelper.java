/*
 * Returns Glide's request manager for a context or an activity, cast to AppGlideRequestManager;
 * the cast throws ClassCastException unless Glide.with returns that type.
 */
package com.dorridex.infinity;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {
   public static AppGlideRequestManager withContext(Context context) {
      return (AppGlideRequestManager) Glide.with(context);
   }

   public static AppGlideRequestManager withActivity(Activity activity) {
      return (AppGlideRequestManager) Glide.with(activity);
   }
}
