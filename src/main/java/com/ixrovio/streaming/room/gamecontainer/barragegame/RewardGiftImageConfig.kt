package com.ixrovio.streaming.room.gamecontainer.barragegame

/**
 * 云游戏奖励礼物说明图配置 (配置项 kCloudGameTipImageConfig)：crop 为画面是否裁边，x / y / scale 为说明图的位置与缩放
 */
class RewardGiftImageConfig(
    val crop: Boolean? = null,
    val x: Int? = null,
    val y: Int? = null,
    val scale: Double? = null
)
