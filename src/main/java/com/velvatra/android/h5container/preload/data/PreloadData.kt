package com.velvatra.android.h5container.preload.data

/**
 * What a page's WebView client serves from the offline package: the page url, the package
 * version and the package key (root).
 */
data class PreloadData(
    val url: String,
    val projectVersion: String,
    val root: String
)
