package com.ixrovio.live.liveroom.dialogcontainer.upscore.config

/**
 * 上分陪玩卡片：封面图和标语
 */
data class UpScoreCarryCard(
    var cover: String? = null,
    var carrySlogan: String? = null
)
