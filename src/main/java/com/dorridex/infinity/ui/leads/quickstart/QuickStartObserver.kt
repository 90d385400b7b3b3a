/*
 * Adapts a Kotlin one-argument function to the getDecoratedRight callback, forwarding each
 * onChanged value straight to it.
 */
package com.dorridex.infinity.ui.leads.quickstart

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

import o.getDecoratedRight

internal class QuickStartObserver(private val function : Function1<Any?, Unit>) : getDecoratedRight, FunctionAdapter {
  override fun onChanged(o : Any?) {
    function.invoke(o)
  }

  override fun getFunctionDelegate(): Function<*> {
    return function
  }

  /**
   * Equality and hashCode both depend only on the wrapped function, so two adapters around the
   * same function compare equal.
   */
  override fun equals(other : Any?): Boolean {
      return other is getDecoratedRight && other is FunctionAdapter && function == other.functionDelegate
  }

  override fun hashCode(): Int {
    return function.hashCode()
  }
}
