package com.ixrovio.streaming.room

/**
 * 开播侧的贴纸来源，与直播侧共用同一个枚举
 */
typealias StickerType = com.ixrovio.livecommon.sticker.StickerType
