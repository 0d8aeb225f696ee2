/*
 * Holds nothing beyond the empty H5PathUtil object declaration.
 */
package com.velvatra.android.h5ext.utils.file

object H5PathUtil
