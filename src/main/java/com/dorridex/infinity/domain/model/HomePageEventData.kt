/*
 * Wraps one non-null Root, held in a property also named Root.
 */
package com.dorridex.infinity.domain.model

data class HomePageEventData(
    val Root: Root
)
