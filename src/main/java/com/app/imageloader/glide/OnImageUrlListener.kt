/*
 * Maps a possibly null Glide URL to a java.net.URL, or null.
 */
package com.app.imageloader.glide

import com.bumptech.glide.load.model.GlideUrl

import java.net.URL

interface OnImageUrlListener{
    fun transformUrl(url: GlideUrl?): URL?
}
