/*
 * Contract for notice banners: their text, banner type tag, rendering a decoded asset, and
 * showing.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import com.ixrovio.baselive.im.msg.LiveRoomNotification

interface LiveNoticeLayout {
    val noticeText: String

    val bannerType: String

    fun showNotice(path: String, notice: LiveRoomNotification)

    fun show(item: LiveRoomNotification?, block: () -> Unit)
}
