package com.ixrovio.playwith.event

/**
 * 卡片水平滑动引导已完成
 */
object HorizontalGuideSelectedEvent
