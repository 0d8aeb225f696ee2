/*
 * Extension functions that answer a bridge call with a success response whose data is a JSON
 * object of one entry.
 */
package com.velvatra.android.h5container.util

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

/**
 * Success replies of one key and value, e.g. {"status": 1}.
 */
fun H5BridgeContext.sendKeyValueResult(h5Event: H5Event?, key: String, value: Any?) {
    val result = JSONObject()
    result[key] = value
    sendBridgeResult(h5Event, ResponseData(ResponseData.SUCCESS, null, result))
}

/**
 * sendStatus and sendSelectedValue differ only in the value's type; both go through
 * sendKeyValueResult.
 */
fun H5BridgeContext.sendStatus(h5Event: H5Event?, key: String, status: Int) {
    sendKeyValueResult(h5Event, key, status)
}

fun H5BridgeContext.sendSelectedValue(h5Event: H5Event?, key: String, value: Any?) {
    sendKeyValueResult(h5Event, key, value)
}
