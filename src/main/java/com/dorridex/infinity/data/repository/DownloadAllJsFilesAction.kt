package com.dorridex.infinity.data.repository

import kotlin.coroutines.CoroutineContext

import o.Scheme
import o.getTertiary
import o.setOnSecondary

internal class DownloadAllJsFilesAction(
  private val scope: getTertiary,
  private val repository: CommonRepositoryImpl
) : () -> Unit {
  /**
   * Shares the () -> Unit shape with DownloadAllJsFilesNotAllowed; invoking delegates straight to
   * launchDownloads.
   */
  override fun invoke() {
    launchDownloads()
  }

  fun launchDownloads() {
    Scheme.write(
      scope,
      setOnSecondary.MediaBrowserCompatCustomActionResultReceiver() as CoroutineContext,
      null,
      { repository.checkSplitAndDownloadFiles() },
      2
    )
  }
}
