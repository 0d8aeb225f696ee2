/*
 * Decides, for a URL loaded in a container context, whether it is intercepted, returning a
 * Boolean.
 */
package com.velvatra.android.h5container.module

import com.velvatra.android.h5container.core.H5Context

interface H5UrlInterceptModule {

    fun shouldInterceptUrl(h5Context: H5Context, url: String): Boolean
}
