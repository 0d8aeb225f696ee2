package com.ixrovio.livecommon.sticker

/**
 * 当前展示的贴纸来源：美颜贴纸、礼物贴纸、连麦贴纸
 */
enum class StickerType {
    FACE_U,
    GIFT,
    LINK
}
