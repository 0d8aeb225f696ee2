/*
 * Room message of type 10296 carrying needGetRewardCount, which reads as 0 when the key is
 * missing.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

class AnchorTaskTipMessage : AbsCRoomMessage(10296) {
    var needGetRewardCount: Int = 0

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        needGetRewardCount = data.getIntValue("needGetRewardCount")
    }
}
