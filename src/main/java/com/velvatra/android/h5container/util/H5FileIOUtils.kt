package com.velvatra.android.h5container.util

import java.io.File

/**
 * Small text files of the offline packages (version.txt, md5 files).
 */
object H5FileIOUtils {

    @JvmStatic
    fun readText(file: File?): String {
        return try {
            if (file != null && file.isFile) file.readText().trim() else ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun writeText(file: File, text: String?): Boolean {
        return try {
            file.parentFile?.mkdirs()
            file.writeText(text ?: "")
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun writeFile(file: File, text: String?): Boolean = writeText(file, text)

    @JvmStatic
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /**
     * Renames the file in its folder; the old file of that name is replaced.
     */
    @JvmStatic
    fun renameFile(file: File, newName: String): Boolean {
        val target = File(file.parentFile, newName)
        if (target.exists()) {
            target.delete()
        }
        return file.renameTo(target)
    }
}
