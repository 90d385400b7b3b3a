/*
 * Writes the listed files into one flat zip archive, streaming each through a 2048-byte buffer.
 * Null or empty paths are skipped, and the output stream is closed even when a file fails.
 */
package com.dorridex.infinity.utils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipArchiver(private val _files: Array<String?>, private val _zipFile: String) {

    @Throws(IOException::class)
    fun zipFiles() {
        val fos = FileOutputStream(_zipFile)
        val bos = BufferedOutputStream(fos)
        val zos = ZipOutputStream(bos)

        var data: Int
        val buffer = ByteArray(2048)

        try {
            for (file in _files) {
                if (!file.isNullOrEmpty()) {
                    val fis = FileInputStream(file)
                    val origin = BufferedInputStream(fis, 2048)

                    try {
                        // Entry name is the file name without its directory path
                        val loc = file.substring(file.lastIndexOf("/") + 1)
                        // Without any slash, lastIndexOf returns -1 and the whole path becomes the
                        // entry name.
                        val entry = ZipEntry(loc)
                        // Paths "a/x.txt" and "b/x.txt" both become "x.txt", so the second
                        // putNextEntry throws ZipException and the archive is closed early.
                        zos.putNextEntry(entry)

                        data = origin.read(buffer, 0, 2048)

                        while (data != -1) {
                            zos.write(buffer, 0, data)
                            data = origin.read(buffer, 0, 2048)
                        }
                    } finally {
                        origin.close()
                    }
                }
            }
        } finally {
            // Closing zos also closes the buffered and file streams beneath it and writes the
            // archive's central directory.
            zos.close()
        }
    }

    /**
     * Swallows any Exception from zipFiles, printing its stack trace, so callers cannot tell
     * whether the archive is complete.
     */
    fun zipQuietly() {
        try {
            zipFiles()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
