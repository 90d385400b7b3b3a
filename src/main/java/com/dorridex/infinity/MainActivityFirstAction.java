/*
 * Wraps MainActivity.refreshSessionCallback as a Kotlin Function0, so invoke calls it on the held
 * activity and returns null.
 */
package com.dorridex.infinity;

import kotlin.jvm.functions.Function0;

public final class MainActivityFirstAction implements Function0 {
   public final MainActivity activity;

   public MainActivityFirstAction(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      this.activity.refreshSessionCallback();
      return null;
   }
}
