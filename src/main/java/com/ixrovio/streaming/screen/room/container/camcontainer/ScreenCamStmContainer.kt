/*
 * Declares the components of the camera streaming container: components returns a one-element list
 * holding the chat message component class, XYZChatMessageComponent.
 */
package com.ixrovio.streaming.screen.room.container.camcontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.XYZChatMessageComponent

class ScreenCamStmContainer : BaseContainer() {
    override fun components(): List<Class<out BaseComponent>> {
        return mutableListOf(
            //消息组件
            XYZChatMessageComponent::class.java
        )
    }
}
