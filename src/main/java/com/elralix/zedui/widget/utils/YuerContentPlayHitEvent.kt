package com.elralix.zedui.widget.utils

/**
 * 是否播放 的事件
 *
 * @param isPlay 是否播放
 * @param type 语音的类型
 */
class YuerContentPlayHitEvent(val demoId: String, val isPlay: Boolean, val type: String)
