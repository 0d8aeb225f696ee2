/*
 * Holds only the tap callback interface that PhotoView adapts to the library's own listener.
 */
package com.ixrovio.main.chatroom.photo

import android.view.View

/**
 * 图片预览的手势回调
 */
class PhotoViewAttacher {

    interface OnPhotoTapListener {
        /**
         * 单击图片, x/y 为点击位置在图片中的比例
         */
        fun onPhotoTap(view: View?, x: Float, y: Float)
    }
}
