/*
 * Picks an image for a page. The context and params may both be null, and the completion callback
 * carries no result.
 */
package com.velvatra.android.h5container.module

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.web.H5BridgeContext

interface H5ImageModule {

    fun pickImage(
            context: H5BridgeContext?,
            params: JSONObject?,
            callback: () -> Unit
    )
}
