package com.ixrovio.application.init

import com.alibaba.fastjson.JSONObject

/**
 * Body of the mercury-report request: the connection errors one tunnel collected.
 */
class Report {
    var common: Common? = null
    var data: Array<Data>? = null

    class Common {
        // 通道类型，编号同 Common.getTypeName
        var tunneltype: String? = null
    }

    class Data {
        var time: Long = 0
        var key: String? = null
        var details: JSONObject? = null
    }
}
