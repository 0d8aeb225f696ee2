package com.ixrovio.livecommon.link.widget

/**
 * 九宫格连麦的麦位：与四宫格相同的麦位视图，尺寸由九宫格容器设置
 */
typealias LiveLinkMultiNineSeatItemView = LiveLinkMultiSeatItemView
