/*
 * Sends the current LinkData hubs, serialized with fastjson, as custom command 5 through
 * SonaSingleton. Without LinkData or hubs, nothing is sent.
 */
package com.ixrovio.streaming.sei

import com.alibaba.fastjson.JSON
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.streaming.room.SonaSingleton

/**
 * 连线时经 TRTC 自定义命令消息直接发给对端主播的玩法数据（SEI 之外的即时通道）
 */
object TRTCMsgPushManager {

    /** 鲨鱼牙齿的自定义命令号（2 摄像头状态、3 自定义消息、4 闭麦状态之后的下一个） */
    private const val CMD_SHARK_TEETH = 5

    /** 把当前鲨鱼牙齿数据（LinkData 的玩法数据：state/teeth/turn）发给对端主播 */
    fun sendSharkTeeth() {
        val gameData = Provider.instance.acquire(LinkData::class.java)?.hubs ?: return
        SonaSingleton.sendCustomCmd(CMD_SHARK_TEETH, JSON.toJSONString(gameData))
    }
}
