/*
 * Parses an audience type and an H5 scheme.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class ActivityPlayerMessage : AbsCRoomMessage(11510) {
    var audienceType: Int? = null
    var h5Scheme: String? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // getInteger keeps a missing value as null rather than 0.
        audienceType = data.getInteger("audienceType")
        h5Scheme = data.getString("h5Scheme")
    }
}
