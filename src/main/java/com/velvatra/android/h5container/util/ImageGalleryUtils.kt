package com.velvatra.android.h5container.util

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import java.io.File

/**
 * Image files for pages: saving one into the system gallery, copying and deleting local copies.
 */
object ImageGalleryUtils {

    /**
     * Inserts the file into MediaStore's images and returns the new item's uri; throws when the
     * gallery refuses it.
     */
    @JvmStatic
    fun saveImageToGallery(context: Context, file: File): String {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.Media.MIME_TYPE, if (file.name.endsWith(".png", true)) "image/png" else "image/jpeg")
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IllegalStateException("insert image failed")
        resolver.openOutputStream(uri)?.use { output ->
            file.inputStream().use { it.copyTo(output) }
        } ?: throw IllegalStateException("open image failed")
        return uri.toString()
    }

    @JvmStatic
    fun copyImage(fromPath: String?, toPath: String?): Boolean {
        if (fromPath.isNullOrEmpty() || toPath.isNullOrEmpty()) {
            return false
        }
        return try {
            File(fromPath).copyTo(File(toPath), true)
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun deleteImage(path: String?): Boolean = deleteFile(path)

    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val file = File(path)
        return file.exists() && file.delete()
    }
}
