/*
 * Wraps MainActivity.logoutCallback as a Kotlin Function0, so invoke runs it on the held activity
 * and returns null.
 */
package com.dorridex.infinity;

import kotlin.jvm.functions.Function0;

public final class MainActivitySecondAction implements Function0 {
   public final MainActivity activity;

   public MainActivitySecondAction(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      this.activity.logoutCallback();
      return null;
   }
}
