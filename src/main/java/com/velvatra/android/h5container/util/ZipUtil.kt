/*
 * Extracts a zip archive's entries into a folder, refusing any entry whose path resolves outside
 * it.
 */
package com.velvatra.android.h5container.util

import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

object ZipUtil {

    /**
     * Unpacks the zip into destDir.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun unzip(zipPath: String, destDir: String) {
        val dest = File(destDir)
        dest.mkdirs()
        ZipFile(zipPath).use { zip ->
            for (entry in zip.entries()) {
                val out = File(dest, entry.name)
                // Canonical paths resolve ".." and links. An entry such as "../x" therefore lands
                // outside dest, and the unzip stops with an IOException; entries already written
                // stay on disk.
                val destPath = dest.canonicalPath
                val outPath = out.canonicalPath
                if (outPath != destPath && !outPath.startsWith(destPath + File.separator)) {
                    throw IOException("Zip entry is outside the target directory: ${entry.name}")
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    // A file entry may come before its folder's entry, so each file makes its own
                    // parents; an existing file of that name is overwritten.
                    out.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input ->
                        out.outputStream().use { input.copyTo(it) }
                    }
                }
            }
        }
    }
}
