package com.velvatra.android.h5ext.utils.file

/**
 * File工具类
 */
object H5FileUtil
