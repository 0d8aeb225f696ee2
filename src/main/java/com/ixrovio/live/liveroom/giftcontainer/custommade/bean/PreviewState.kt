/*
 * Two display states of the customization gift preview area.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.bean

/**
 * 定制礼物预览区的展开、收起状态
 */
enum class PreviewState {
    EXPAND,
    FOLD
}
