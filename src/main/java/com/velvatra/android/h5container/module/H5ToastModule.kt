/*
 * Shows a toast. The message may be null and the type is an integer code.
 */
package com.velvatra.android.h5container.module

interface H5ToastModule {
    fun showToast(message: String?, type: Int)
}
