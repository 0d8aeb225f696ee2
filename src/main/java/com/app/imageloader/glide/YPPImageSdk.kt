/*
 * Holds one app-wide URL listener, null until something assigns it.
 */
package com.app.imageloader.glide

object YPPImageSdk {
    @JvmStatic
    var urlListener : OnImageUrlListener? = null
}
