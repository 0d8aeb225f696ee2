/*
 * Wraps the library PhotoView so callers can pass this package's
 * PhotoViewAttacher.OnPhotoTapListener. setOnPhotoTapListener adapts it to the library listener,
 * and a null listener leaves taps doing nothing.
 */
package com.ixrovio.main.chatroom.photo

import android.content.Context
import android.util.AttributeSet
import com.github.chrisbanes.photoview.OnPhotoTapListener

/**
 * 可缩放的图片预览 view, 单击回调 PhotoViewAttacher.OnPhotoTapListener
 */
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.github.chrisbanes.photoview.PhotoView(context, attrs) {

    fun setOnPhotoTapListener(listener: PhotoViewAttacher.OnPhotoTapListener?) {
        setOnPhotoTapListener(OnPhotoTapListener { view, x, y -> listener?.onPhotoTap(view, x, y) })
    }
}
