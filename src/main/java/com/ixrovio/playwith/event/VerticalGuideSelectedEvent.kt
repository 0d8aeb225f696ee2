package com.ixrovio.playwith.event

/**
 * 发现页垂直滑动引导已完成
 */
object VerticalGuideSelectedEvent
