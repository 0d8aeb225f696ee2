package com.ixrovio.playwith.event

/**
 * 首页陪玩tab被选中
 */
object MainHomePlayWithTabSelectedEvent
