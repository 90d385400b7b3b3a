package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.onboarding.OnboardingDomain

/**
 * Repository interface for Onboarding CMS API.
 */
interface OnboardingCmsApi {
    /**
     * Get Onboarding CMS data.
     *
     * @return ResultWrapper with Onboarding data or error
     */
    suspend fun getOnboardingCMS(): ResultWrapper<OnboardingDomain>
}
