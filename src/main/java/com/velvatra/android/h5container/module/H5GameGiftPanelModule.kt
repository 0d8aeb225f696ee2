/*
 * Gift panel lifecycle that repeats H5BaseModule's two hooks without extending it.
 */
package com.velvatra.android.h5container.module

interface H5GameGiftPanelModule {

    fun onCreate()

    fun onDestroy()
}
