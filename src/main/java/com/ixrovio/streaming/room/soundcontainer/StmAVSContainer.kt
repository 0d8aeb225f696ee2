/*
 * Lists the component classes this container gives to BaseContainer, message reading and then
 * sound mixing, in that order.
 */
package com.ixrovio.streaming.room.soundcontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.streaming.room.soundcontainer.messagereading.StmMessageReadingComponent
import com.ixrovio.streaming.room.soundcontainer.mixture.StmMixSoundComponent

/**
 * 开播间的声音容器：弹幕朗读和混音（背景音乐、氛围音）组件
 */
class StmAVSContainer : BaseContainer() {
    override fun components(): List<Class<out BaseComponent>> = mutableListOf(
        StmMessageReadingComponent::class.java,
        StmMixSoundComponent::class.java
    )
}
