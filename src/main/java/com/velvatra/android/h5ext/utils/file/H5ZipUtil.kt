package com.velvatra.android.h5ext.utils.file

/**
 * H5 解压工具类
 */
object H5ZipUtil
