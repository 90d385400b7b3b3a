/*
 * Takes one result of type
 * lambdainversePrimary63comgoogleandroidmaterialcolorutilitiesMaterialDynamicColors<Unit> and,
 * without reading it, writes the text "Ignore generic error" through onSelectionChanged.
 */
package com.dorridex.infinity.ui.leads.quickstart

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

import o.lambdainversePrimary63comgoogleandroidmaterialcolorutilitiesMaterialDynamicColors
import o.onSelectionChanged

internal object IgnoreErrorLambda : Lambda<Unit>(1), Function1<lambdainversePrimary63comgoogleandroidmaterialcolorutilitiesMaterialDynamicColors<Unit>, Unit> {
    override fun invoke(
        result: lambdainversePrimary63comgoogleandroidmaterialcolorutilitiesMaterialDynamicColors<Unit>,
    ) {
        // Every result, whatever its content, leads to this same single write.
        onSelectionChanged.write("Ignore generic error")
    }
}
