package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.im.msg.AVPKLinkExtraData
import com.ixrovio.livecommon.link.entity.FlagPkModel

/**
 * 主播连线玩法的附加数据：word 为话题词，timeStamp 为玩法开始的服务端时间，
 * ext 为 PK 信息，flagInfo 为夺旗玩法信息
 */
data class AVLinkExtraData(
    var word: String? = null,
    var timeStamp: Long = 0,
    var ext: AVPKLinkExtraData? = null,
    var biscuitGift: String? = null,
    var barrierInfo: String? = null,
    var flagInfo: FlagPkModel? = null
)
