package com.velvatra.android.h5container.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

/**
 * Files of the H5 container: md5 checks of downloaded packages, clearing folders, and images
 * given to or taken from pages as base64.
 */
object FileUtils {

    val instance: FileUtils
        get() = this

    @JvmStatic
    fun fileMd5(file: File?): String? {
        if (file == null || !file.isFile) {
            return null
        }
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read > 0) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        return digest.digest().joinToString("") { String.format("%02x", it) }
    }

    fun computeMd5(file: File?): String? = fileMd5(file)

    fun isFileExists(file: File?): Boolean = file != null && file.exists()

    /**
     * The size of a file as text for the logs, such as "512B", "12.3KB" or "1.5MB"; "0B" when it
     * doesn't exist.
     */
    fun fileSizeText(file: File?): String {
        val size = if (file != null && file.exists()) file.length() else 0L
        return when {
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> String.format("%.1fKB", size / 1024.0)
            else -> String.format("%.1fMB", size / (1024.0 * 1024.0))
        }
    }

    /**
     * Deletes everything inside the folder, keeping the folder.
     */
    @JvmStatic
    fun clearDirectory(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Makes the file's parent folders and the (empty) file if it is missing.
     */
    @JvmStatic
    fun ensureFile(file: File): Boolean {
        if (file.exists()) {
            return true
        }
        file.parentFile?.mkdirs()
        return file.createNewFile()
    }

    /**
     * data is base64, with or without a "data:image/...;base64," prefix.
     */
    @JvmStatic
    fun decodeBitmap(data: String?): Bitmap? {
        if (data.isNullOrEmpty()) {
            return null
        }
        val bytes = Base64.decode(data.substringAfter("base64,"), Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    @JvmStatic
    fun saveBitmap(context: Context?, path: String, bitmap: Bitmap?, quality: Int): Boolean {
        if (bitmap == null) {
            return false
        }
        val file = File(path)
        ensureFile(file)
        FileOutputStream(file).use {
            bitmap.compress(if (path.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, quality, it)
        }
        return true
    }

    @JvmStatic
    fun encodeBitmap(bitmap: Bitmap?): String {
        if (bitmap == null) {
            return ""
        }
        val output = java.io.ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP)
    }

    @JvmStatic
    fun encodeFile(file: File?): String {
        if (file == null || !file.isFile) {
            return ""
        }
        return Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
    }
}
