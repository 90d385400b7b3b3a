package com.dorridex.core_design.link

/** One link of a text: the words shown and the address they open. */
data class LinkItem(val value: String, val url: String)
