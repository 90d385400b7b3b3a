/*
 * Resolves the LivenessViewModel through Koin from the ViewModelStore of the owner that the
 * supplied function returns, so one owner yields one shared instance. Creation extras come from
 * extrasProducer or, when it is null, the fragment's defaults, and the fragment's Koin scope
 * supplies dependencies.
 */
package com.dorridex.liveness

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ViewModelLazyFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> LivenessViewModel{
    @OptIn(KoinInternalApi::class)
    override fun invoke(): LivenessViewModel =resolveViewModel(LivenessViewModel::class, owner().viewModelStore, null, extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras, qualifier, fragment.getKoinScope(), parameters)
}
