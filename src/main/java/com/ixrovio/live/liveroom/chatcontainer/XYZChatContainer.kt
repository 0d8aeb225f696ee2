/*
 * Builds the component class list for the interactive chat area. The list has four fixed chat,
 * barrage, input and game-card components, an optional noble barrage enabled by a config flag, and
 * one component chosen by app variant.
 */
package com.ixrovio.live.liveroom.chatcontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.chatcontainer.barrage.XYZBarrageComponent
import com.ixrovio.live.liveroom.chatcontainer.barrage.XYZNobleBarrageComponent
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.XYZChatMessageComponent
import com.ixrovio.live.liveroom.chatcontainer.gamecard.XYZGameCardComponent
import com.ixrovio.live.liveroom.chatcontainer.inducetrade.XYZInduceTradeCardComponent
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.XYZBusinessPrivateMessageComponent
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.XYZPrivateMessageComponent
import com.ixrovio.live.liveroom.chatcontainer.sendmessage.XYZInputWindowComponent
import com.velvatra.configservice.ConfigService

/**
 * 互动消息容器
 */
class XYZChatContainer: BaseContainer() {
    /**
     * The result holds five or six classes in insertion order: the four fixed ones, the noble
     * barrage when enabled, then exactly one variant-specific component.
     */
    override fun components(): List<Class<out BaseComponent>> {
        // A missing "nobilitySwitch" entry reads as false, which leaves out the noble barrage.
        val nobilityEnable = ConfigService.getInstance().getBoolean("nobilitySwitch", false)
        val components = mutableListOf<Class<out BaseComponent>>(
            XYZChatMessageComponent::class.java,
            XYZBarrageComponent::class.java,
            XYZInputWindowComponent::class.java,
            XYZGameCardComponent::class.java
        )
        if (nobilityEnable) {
            components.add(XYZNobleBarrageComponent::class.java)
        }
        // The branches exclude each other and isUniverseApp is checked first, so when both checks
        // are true, only XYZPrivateMessageComponent is added; when neither is true, the business
        // private message component is used.
        if (CommonUtils.getInstance().isUniverseApp()) {
            components.add(XYZPrivateMessageComponent::class.java)
        } else if (CommonUtils.getInstance().isZaixinPackage){
            components.add(XYZInduceTradeCardComponent::class.java)
        } else {
            components.add(XYZBusinessPrivateMessageComponent::class.java)
        }
        return components
    }
}
