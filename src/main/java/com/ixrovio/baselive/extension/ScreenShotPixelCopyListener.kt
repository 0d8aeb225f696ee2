/*
 * After a PixelCopy request finishes, this hands the stored bitmap to callback, but only on
 * SUCCESS; other results are dropped silently. Both properties must be set before the copy
 * completes.
 */
package com.ixrovio.baselive.extension

import android.graphics.Bitmap
import android.view.PixelCopy

class ScreenShotPixelCopyListener : PixelCopy.OnPixelCopyFinishedListener {

    lateinit var bitmap: Bitmap

    lateinit var callback: ((Bitmap) -> Unit)

    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            callback.invoke(bitmap)
        }
    }

}
