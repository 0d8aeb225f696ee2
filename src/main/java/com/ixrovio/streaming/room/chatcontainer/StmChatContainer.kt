/*
 * Declares the chat container whose components() returns the component classes it hosts. When
 * PatchDispatcher reports isSupported, its result is returned as the list. Otherwise a new mutable
 * list is built on each call, holding the three XYZ chat components followed by
 * StmLongStayMessageComponent.
 */
package com.ixrovio.streaming.room.chatcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.XYZChatMessageComponent
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.XYZPrivateMessageComponent
import com.ixrovio.live.liveroom.chatcontainer.sendmessage.XYZInputWindowComponent
import com.velvatra.avenger.base.PatchDispatcher

class StmChatContainer : BaseContainer() {
    override fun components(): MutableList<Class<out BaseComponent>> {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1503, 0)
        if (result.isSupported) {
            return result.result as MutableList<Class<out BaseComponent>>
        }
        // The i and o calls with the same id wrap the list building, and o must run before the
        // return so each i has its match.
        AppMethodBeat.i(81561)
        val list = mutableListOf<Class<out BaseComponent>>(
            // XYZ 直播间基础界面
            XYZChatMessageComponent::class.java,
            XYZPrivateMessageComponent::class.java,
            XYZInputWindowComponent::class.java,

            // 长关注相关界面
            StmLongStayMessageComponent::class.java
        )
        AppMethodBeat.o(81561)
        return list
    }
}
