/*
 * Declares the suspend contract for web-cache work; most calls return a value, while
 * checkAndClearWebCache and downloadsAllJsFiles return nothing and downloadPdfFromLink reports its
 * outcome through a ResultWrapper of String.
 */
package com.dorridex.infinity.datasource

import com.dorridex.infinity.data.ResultWrapper

interface WebCacheDataSource {
    suspend fun getWebVersion(): String
    suspend fun clearPublicDirectory(): Boolean
    suspend fun verifyPathAndHashValues(jsFile: String, jsHash: String?): Boolean
    suspend fun getInternalFileHash(fileName: String): String
    suspend fun isSameWebVersionFromStorage(versionToCompare: String): Boolean
    suspend fun checkAndClearWebCache(version: String)
    suspend fun downloadsAllJsFiles()
    suspend fun downloadPdfFromLink(url: String): ResultWrapper<String>
}
