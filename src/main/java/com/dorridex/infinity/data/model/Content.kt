/*
 * Top-level wrapper that holds the single Root of a content payload.
 */
package com.dorridex.infinity.data.model

data class Content(val root: Root)
