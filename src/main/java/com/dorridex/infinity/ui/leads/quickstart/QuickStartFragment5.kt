/*
 * A stateless one-argument callback that discards whatever result it receives and passes the fixed
 * text "Ignore generic error" to removeOnPositiveButtonClickListener.read.
 */
package com.dorridex.infinity.ui.leads.quickstart

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

import o.lambdatextSecondaryAndTertiaryInverse145
import o.removeOnPositiveButtonClickListener

internal class QuickStartFragment5 : Lambda<Unit>(1), Function1<lambdatextSecondaryAndTertiaryInverse145<Unit?>, Unit> {
  override fun invoke(p1: lambdatextSecondaryAndTertiaryInverse145<Unit?>) {
    ignoreResult(p1)
  }

  public companion object {
    /**
     * The class keeps no state, so this single shared instance can be reused wherever the callback
     * is needed.
     */
    @JvmField
    public val instance: QuickStartFragment5 = QuickStartFragment5()
  }

  // The result is discarded; only a log entry is written.
  public fun ignoreResult(result: lambdatextSecondaryAndTertiaryInverse145<Unit?>): Unit {
    removeOnPositiveButtonClickListener.read("Ignore generic error")
  }
}
