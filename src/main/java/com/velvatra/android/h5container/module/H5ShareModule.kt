/*
 * Abstract base for sharing links and images from pages. Each share reports success and an
 * optional error message through a callback. The class also has register and unregister hooks and
 * a handler for container events, and holds no state of its own.
 */
package com.velvatra.android.h5container.module

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext

abstract class H5ShareModule {

    abstract fun shareLink(context: H5BridgeContext, params: JSONObject?, callback: (isSuccess: Boolean, errMsg: String?) -> Unit)

    abstract fun shareImage(context: H5BridgeContext, params: JSONObject?, callback: (isSuccess: Boolean, errMsg: String?) -> Unit)

    abstract fun register()

    abstract fun unregister()

    abstract fun handleEvent(h5Event: H5Event)
}
