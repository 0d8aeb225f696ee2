/*
 * Adds a pay panel to the base lifecycle, with its integer result code delivered through a
 * callback.
 */
package com.velvatra.android.h5container.module

import com.alibaba.fastjson.JSONObject

interface H5PayPanelModule : H5BaseModule {

    fun showPayPanel(params: JSONObject?, resultCallback: (code: Int) -> Unit)

}
