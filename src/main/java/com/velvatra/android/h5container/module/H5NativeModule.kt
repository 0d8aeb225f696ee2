/*
 * Returns native-side information to pages as a single JSON object.
 */
package com.velvatra.android.h5container.module

import com.alibaba.fastjson.JSONObject

interface H5NativeModule {
    fun getNativeInfo(): JSONObject
}
