/*
 * Creates a shortcut from an icon, a title and a link, all of which are non-null.
 */
package com.velvatra.android.h5container.module

import android.content.Context

interface H5ShortcutModule {
    fun createShortcut(context: Context, icon: String, title: String, link: String)
}
