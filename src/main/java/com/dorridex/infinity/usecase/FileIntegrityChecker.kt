package com.dorridex.infinity.usecase

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.datasource.WebCacheDataSource
import com.dorridex.infinity.ui.util.CoreJsFile
import com.dorridex.infinity.ui.util.ExtraJsFile
import com.dorridex.infinity.utils.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FileIntegrityChecker(private val loginRepository: WebCacheDataSource) : UseCaseScope {

    /**
     * Verifies the integrity of the app's files by checking them against their integrity hashes.
     * This function emits the verification result through a flow: `true` if all files
     * are valid, `false` if any file integrity check fails, and a network error if an
     * exception occurs. The public directory is cleared whenever the result is not `true`.
     */
    fun verifyFileIntegrity(): Flow<ResultWrapper<Boolean>> = flow {
        val result: ResultWrapper<Boolean> = try {
            var isMismatched = false
            if (AppConfig.isSplitMode()) {
                // In split mode only the ExtraJsFile set is verified; CoreJsFile entries are
                // skipped, and vice versa.
                for (file in ExtraJsFile.values()) {
                    val hash = loginRepository.getInternalFileHash(file.fileName)
                    if (!loginRepository.verifyPathAndHashValues(file.fileName, hash)) {
                        // Stops at the first mismatch, so later files are never hashed.
                        isMismatched = true
                        break
                    }
                }
            } else {
                for (file in CoreJsFile.values()) {
                    val hash = loginRepository.getInternalFileHash(file.fileName)
                    if (!loginRepository.verifyPathAndHashValues(file.fileName, hash)) {
                        isMismatched = true
                        break
                    }
                }
            }
            // If the chosen set has no entries, nothing can mismatch and the result is true.
            val fileIntegrityResult = if (isMismatched.not()) ResultWrapper.Success(true) else {
                loginRepository.clearPublicDirectory()
                ResultWrapper.Success(false)
            }
            fileIntegrityResult
        } catch (ex: Exception) {
            // A failure while hashing or verifying wipes the public directory, just like a
            // mismatch.
            loginRepository.clearPublicDirectory()
            ResultWrapper.NetworkError
        }
        emit(result)
    }

}
