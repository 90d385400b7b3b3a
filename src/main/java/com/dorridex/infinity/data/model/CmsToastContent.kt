/*
 * Wraps a single CmsContentRoot under the property name root.
 */
package com.dorridex.infinity.data.model

class CmsToastContent(val root: CmsContentRoot)
