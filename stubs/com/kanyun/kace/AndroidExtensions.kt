// Stand-in for the KACE runtime (com.kanyun.kace): the cached view lookup that a screen takes on by delegation.
package com.kanyun.kace

import android.view.View

interface AndroidExtensions : AndroidExtensionsBase {
    /** Finds the view with [id] inside [base], as [viewClass], or null when there is none. */
    fun <T : View?> E(base: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T?
}
