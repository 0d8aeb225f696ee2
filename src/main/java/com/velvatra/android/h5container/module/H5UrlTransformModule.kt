/*
 * Maps one URL to another, and both the input and the output may be null.
 */
package com.velvatra.android.h5container.module

interface H5UrlTransformModule {

    fun transformUrl(url: String?): String?
}
