package com.elralix.chatroom.main

/**
 * 面板显示提示
 */
data class RecordPanelShowModel(
        var isShowing: Boolean,
        var panelName: String)
