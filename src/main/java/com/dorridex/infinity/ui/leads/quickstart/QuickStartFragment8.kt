/*
 * Resolves a Koin view model for a fragment each time it is invoked. Each call takes the store
 * from storeOwnerProducer, uses the fragment's default creation extras and the fragment's Koin
 * scope, and requests class bisectToLimit.
 */
package com.dorridex.infinity.ui.leads.quickstart

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

import o.bisectToLimit
import o.getRowCountForAccessibility
import o.ignoreView
import o.isViewPartiallyVisible

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class QuickStartFragment8(private val fragment : Fragment, private val storeOwnerProducer : Function0<ignoreView>) : Lambda<getRowCountForAccessibility>(0), Function0<getRowCountForAccessibility> {
  /**
   * These three settings are always null, so no qualifier or parameters are passed.
   */
  private val qualifier : Qualifier? = null
  private val extrasProducer : Function0<isViewPartiallyVisible>? = null
  private val parametersProducer : Function0<ParametersHolder>? = null

  override fun invoke(): getRowCountForAccessibility {
    return viewModel()
  }

  fun viewModel(): getRowCountForAccessibility {
      // storeOwnerProducer runs on each call, so its owner must be available by then.
      val viewModelStore = storeOwnerProducer.invoke().viewModelStore
        // extrasProducer is null, so this always falls back to the fragment's defaults.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koin = fragment.getKoinScope() 
        return resolveViewModel(bisectToLimit::class, viewModelStore, extras = extras, qualifier = qualifier, scope = koin, parameters = parametersProducer)
  }
}
