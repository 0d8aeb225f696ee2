package com.velvatra.android.h5container.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.webkit.WebView
import java.io.File
import java.io.FileOutputStream

/**
 * Screenshots of a page: the web view's visible content as a bitmap, written to a PNG file and,
 * for saveBitmap, added to the system gallery.
 */
object ScreenShotUtils {

    /**
     * What the web view shows now, on white; null without a laid-out view.
     */
    @JvmStatic
    fun captureWebView(webView: WebView?): Bitmap? {
        if (webView == null || webView.width <= 0 || webView.height <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        webView.draw(canvas)
        return bitmap
    }

    /**
     * Writes the bitmap to the app's cache (for sharing); null when there is none or the write
     * fails.
     */
    @JvmStatic
    fun saveBitmapToFile(context: Context?, bitmap: Bitmap?): File? {
        if (context == null || bitmap == null) {
            return null
        }
        val dir = File(context.cacheDir, "h5_screenshot")
        dir.mkdirs()
        val file = File(dir, "screenshot_${System.currentTimeMillis()}.png")
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Writes the bitmap to a file and adds it to the system gallery.
     */
    @JvmStatic
    fun saveBitmap(context: Context?, bitmap: Bitmap?): File? {
        val file = saveBitmapToFile(context, bitmap) ?: return null
        try {
            ImageGalleryUtils.saveImageToGallery(context!!, file)
        } catch (e: Exception) {
            // the file is still there for the page
        }
        return file
    }
}
