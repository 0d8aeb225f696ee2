package com.elralix.chatroom.main

import com.elralix.chatroom.entity.PopControlModel

/**
 * 气泡显隐提示
 */
data class PopControlData(
        var effect: Boolean,
        var model: PopControlModel
)
