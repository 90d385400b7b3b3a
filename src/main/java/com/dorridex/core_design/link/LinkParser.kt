package com.dorridex.core_design.link

/**
 * Splits a text holding `<a href="url">words</a>` links into its links and the plain pieces around
 * them, in order; the pieces are trimmed, as the caller joins them to the links with spaces.
 */
class LinkParser {
    private val anchor = Regex("<a\\s+href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>(.*?)</a>", RegexOption.IGNORE_CASE)

    fun parse(text: String): Pair<ArrayList<LinkItem>, List<CharSequence>> {
        val links = ArrayList<LinkItem>()
        val pieces = ArrayList<CharSequence>()
        var start = 0
        anchor.findAll(text).forEach {
            pieces.add(text.substring(start, it.range.first).trim())
            links.add(LinkItem(it.groupValues[2], it.groupValues[1]))
            start = it.range.last + 1
        }
        text.substring(start).trim().takeIf { it.isNotEmpty() }?.let { pieces.add(it) }
        return Pair(links, pieces)
    }
}
