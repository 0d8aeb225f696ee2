/*
 * Lifecycle hooks the home helper forwards to its chosen background handler.
 */
package com.ixrovio.login.ui.home

interface OnHomeHelperCallback {

    fun onCreate()
    fun onResume()
    fun onPause()
    fun onDestroy()
}
