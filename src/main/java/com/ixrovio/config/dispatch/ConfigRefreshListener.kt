/*
 * Callback contract for receiving refreshed configuration data as JSON under a tag.
 */
package com.ixrovio.config.dispatch

import com.alibaba.fastjson.JSONObject

interface ConfigRefreshListener {

    fun onConfigRefresh(tag:String,configData: JSONObject)

}
