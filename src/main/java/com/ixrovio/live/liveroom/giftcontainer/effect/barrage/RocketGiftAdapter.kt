/*
 * Opens the rocket gift's scheme URL when a rocket-gift barrage item is tapped. Every item reports
 * itself clickable, and the tap is routed to openRocketScheme.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage

import android.text.TextUtils
import android.view.View
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base.BarrageAdapter

class RocketGiftAdapter : BarrageAdapter<RocketGiftMessage>() {

    override fun isClickable(): Boolean = true

    override fun onItemClick(v: View?, data: RocketGiftMessage) {
        openRocketScheme(v, data)
    }

    /**
     * 跳转至火箭礼物的 scheme 地址
     */
    fun openRocketScheme(v: View?, data: RocketGiftMessage) {
        if (TextUtils.isEmpty(data.rocketSchemeUrl)) return
        // An empty URL skips navigation. Otherwise "&localSource=6" is appended as text, so the
        // URL is expected to already carry a query part.
        val uri = data.rocketSchemeUrl + "&localSource=6"
        RouterUtils.navigate(uri)
    }
}
