/*
 * Wraps one read-only message string; instances compare by identity, not text.
 */
package com.dorridex.infinity.domain.model

class StickyToastMessage(val message: String)
