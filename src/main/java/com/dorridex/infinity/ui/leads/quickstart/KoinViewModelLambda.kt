/*
 * Resolves a view model of class criticalPlaneAbove through Koin when invoked. The store comes
 * from ownerProducer, the creation extras from extrasProducer or else from the fragment's
 * defaults, and the scope from the fragment's Koin scope.
 */
package com.dorridex.infinity.ui.leads.quickstart

import android.content.ComponentCallbacks

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

import o.criticalPlaneAbove
import o.getTransformedBoundingBox
import o.getWidthMode
import o.ignoreView
import o.isViewPartiallyVisible

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class KoinViewModelLambda : Lambda<getTransformedBoundingBox>, Function0<getTransformedBoundingBox> {
    private val fragment: Fragment

    private val ownerProducer: Function0<ignoreView>

    /**
     * These three start as null and are never reassigned, so resolution always uses no qualifier,
     * the fragment's default extras and no parameters.
     */
    private val qualifier: Qualifier? = null
    private val extrasProducer: Function0<isViewPartiallyVisible>? = null
    private val parameters: ParametersDefinition? = null

    constructor(
        fragment: Fragment,
        ownerProducer: Function0<ignoreView>,
    ) : super(0) {
        this.fragment = fragment
        this.ownerProducer = ownerProducer
    }

    override fun `invoke`(): getTransformedBoundingBox {
        // ownerProducer is called again on every invoke, so the store belongs to whatever owner it
        // returns at that moment.
        val viewModelStore: getWidthMode = this.ownerProducer.`invoke`().getViewModelStore()
        val extras: isViewPartiallyVisible = this.extrasProducer?.`invoke`()
            ?: this.fragment.defaultViewModelCreationExtras
        // The cast is needed because getKoinScope is an extension on ComponentCallbacks, which
        // Fragment implements.
        val koinScope = (this.fragment as ComponentCallbacks).getKoinScope()
        // The null third argument is the key, so no custom key is used for the view model.
        return resolveViewModel(
            criticalPlaneAbove::class,
            viewModelStore,
            null,
            extras,
            this.qualifier,
            koinScope,
            this.parameters
        )
    }
}
