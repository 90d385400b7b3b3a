/*
 * Groups a livesite id, a content id and a content string; as a plain class, two instances compare
 * by identity.
 */
package com.dorridex.infinity.data.model

class CmsContent(val livesiteId: String?, val contentId: String?, val content: String?)
