/*
 * Callable that starts the repository's split check and file downloads in the supplied scope.
 */
package com.dorridex.infinity.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DownloadAllJsFilesAction(
  private val scope: CoroutineScope,
  private val repository: CommonRepositoryImpl
) : () -> Unit {
  override fun invoke() {
    launchDownloads()
  }

  fun launchDownloads() {
    // Returns without waiting; the work runs on the IO dispatcher.
    scope.launch(Dispatchers.IO) { repository.checkSplitAndDownloadFiles() }
  }
}
