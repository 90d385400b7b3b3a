/*
 * Wraps a required HomeRootDomain; unlike most sibling models here, rootValue cannot be null.
 */
package com.dorridex.infinity.domain.model

data class HomePageDomainCMS (
    val rootValue: HomeRootDomain
)
