/*
 * No-op callback: invoking it performs no action and returns Unit.
 */
package com.dorridex.infinity.ui.login

class LoginActivityX0(private val unit: Unit) : () -> Unit {
    override fun invoke() {}
}
