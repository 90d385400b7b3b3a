/*
 * Groups three mutable string lists, with the last typed as ArrayList.
 */
package com.dorridex.infinity.data.model

data class E2EAllowList(
    val initialList: MutableList<String>,
    val dptdList: MutableList<String>,
    val escapeList: ArrayList<String>
)
