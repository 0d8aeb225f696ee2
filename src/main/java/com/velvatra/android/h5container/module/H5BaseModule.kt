/*
 * Minimal lifecycle of paired create and destroy hooks, which H5PayPanelModule extends.
 */
package com.velvatra.android.h5container.module

interface H5BaseModule {

    fun onCreate()

    fun onDestroy()
}
