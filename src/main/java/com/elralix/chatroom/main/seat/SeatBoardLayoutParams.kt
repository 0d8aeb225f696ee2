package com.elralix.chatroom.main.seat

/**
 * 麦位之间的间隔配置
 */
data class SeatBoardLayoutParams constructor(val top: Int = 0, val bottom: Int = 0, val cowSize: Int = 0)
