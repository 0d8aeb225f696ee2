/*
 * Builds room chat messages from a GuideText or from a fixed JSON payload.
 */
package com.ixrovio.streaming.data.bean

import com.alibaba.fastjson.JSON
import com.ixrovio.baselive.data.bean.GuideText
import com.ixrovio.baselive.im.msg.CommonRoomMessage

/**
 * Declared on Any so any caller can use it; the receiver itself is not read.
 */
fun Any.generateVoiceSceneMessage(guideText: GuideText): CommonRoomMessage {
    var tempMsg = CommonRoomMessage()
    // If a step throws, the partly filled message is still returned.
    try {
        tempMsg.businessMap = guideText.businessMap
        tempMsg.spannable = tempMsg.generateSpannable(guideText.text)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return tempMsg
}


fun Any.generateWishListMessage(): CommonRoomMessage {
    var tempMsg = CommonRoomMessage()
    val jsonStr =
        "{\"text\":\"<span><font color='#50E3DC'>直播间上线主播心愿单功能啦~快去许下心愿，请观众帮你实现吧</font> <font color='#000000'>{{pic}} </font></span>\",\"businessMap\":{\"pic\":{\"highlight\":{\"toast\":\"\",\"scheme\":\"xiaoxingqiu://npage/live/openWishList?ownerUid=100000000000000001\",\"color\":\"\"},\"display\":{\"size\":{\"width\":64,\"height\":20},\"type\":4,\"content\":\"https://cdn.example/user/50814249aa2b447385b496d1be7a8d73.png\"}}}}"
    // fastjson parses the fixed string into a JSONObject that fromJson then applies to the
    // message.
    tempMsg.fromJson(JSON.parseObject(jsonStr))
    return tempMsg
}
