/*
 * Renders a view into an in-memory bitmap and writes a bitmap to a JPEG file in a given directory,
 * creating the directory if needed.
 */
package com.elralix.chatroom.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.View
import java.io.File
import java.io.FileOutputStream

object View2BitmapUtil {
    @JvmStatic
    fun toBitmap(view: View): Bitmap {
        // The view must already be measured with a non-zero size, because createBitmap rejects a
        // zero width or height. RGB_565 has no alpha, so transparent areas come out black.
        val bitmap: Bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun saveBitmap(cacheDir: File, bitmap: Bitmap): File {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // The name comes from uptime milliseconds, so two saves within the same millisecond target
        // the same file.
        val file: File = File(cacheDir, SystemClock.uptimeMillis().toString() + ".jpg")
        file.createNewFile()
        if (file.exists()) {
            file.delete()
        }
        val outputStream = FileOutputStream(file)
        // The finally block closes the stream even when compression throws.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
        } finally {
            outputStream.close()
        }
        return file
    }
}
