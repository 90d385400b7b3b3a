/*
 * Callable whose every invocation throws an Exception, so no download can proceed.
 */
package com.dorridex.infinity.data.repository

internal object DownloadAllJsFilesNotAllowed : () -> Unit {

  override fun invoke() {
    throw Exception("Not allowed to proceed")
  }
}
