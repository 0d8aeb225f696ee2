package com.ixrovio.playwith.event

/**
 * 移除当前陪玩卡片（不感兴趣）
 */
object RemoveCurrentItemEvent
