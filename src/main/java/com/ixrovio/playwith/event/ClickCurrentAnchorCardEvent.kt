package com.ixrovio.playwith.event

/**
 * 点击当前陪玩卡片
 */
object ClickCurrentAnchorCardEvent
