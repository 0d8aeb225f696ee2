/*
 * Container that lists the component classes making up the bottom area of the screen room: chat,
 * push, the screen bottom panel and the quick-greet component from the streaming room package.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.streaming.room.bottomcontainer.quickgreet.StmQuickGreetComponent
import com.ixrovio.streaming.screen.room.container.bottomcontainer.bottompanel.ScreenBottomComponent
import com.ixrovio.streaming.screen.room.container.bottomcontainer.chat.ChatComponent
import com.ixrovio.streaming.screen.room.container.bottomcontainer.push.PushComponent

class ScreenBottomContainer:BaseContainer() {
    override fun components(): MutableList<Class<out BaseComponent>> {
        // Classes are returned rather than instances, and a new mutable list is built on each
        // call.
        return mutableListOf(
                ChatComponent::class.java,
                PushComponent::class.java,
                ScreenBottomComponent::class.java,
                StmQuickGreetComponent::class.java
        )
    }
}
