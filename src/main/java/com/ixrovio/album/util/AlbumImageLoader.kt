package com.ixrovio.album.util

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the album's local pictures: loadImageDefault crops them to fill grid cells and covers,
 * loadImageSimple shows the whole picture for the browser.
 */
object AlbumImageLoader {

    fun loadImageDefault(path: String?, imageView: ImageView) {
        Glide.with(imageView.context).load(path).centerCrop().into(imageView)
    }

    fun loadImageSimple(path: String?, imageView: ImageView) {
        Glide.with(imageView.context).load(path).into(imageView)
    }
}
