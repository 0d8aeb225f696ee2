package com.ixrovio.baselive.sei

/**
 * SEI 数据的种类，用于重置对应 key 的缓存
 */
enum class SEIDataType {
    MULTI_LINK,
    ANCHOR_LINK,
    PLAYER_LAYOUT,
    SUD_MULTI_LINK_GAME
}
