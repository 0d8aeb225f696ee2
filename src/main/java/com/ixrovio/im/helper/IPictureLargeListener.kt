/*
 * Callback that reports a tap on an image view together with its URL.
 */
package com.ixrovio.im.helper

import android.widget.ImageView

interface IPictureLargeListener {
    fun onPictureClick(view: ImageView, url: String)
}
