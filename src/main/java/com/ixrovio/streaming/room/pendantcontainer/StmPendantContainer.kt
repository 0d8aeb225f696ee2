/*
 * Declares the pendant container. Its components() supplies the component classes that
 * BaseContainer works with: red packet, room exit, pendant positioning, red packet rain, welfare
 * and niche.
 */
package com.ixrovio.streaming.room.pendantcontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.pendantcontainer.niche.XYZResNicheComponent
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.XYZRedPacketComponent
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.XYZRedPacketRainComponent
import com.ixrovio.live.liveroom.pendantcontainer.welfare.XYZWelfareComponent
import com.ixrovio.streaming.room.pendantcontainer.roundroom.RoundRoomGoOutComponent

/**
 * @className: StmPendantContainer<br/>
 */
class StmPendantContainer : BaseContainer() {

    /**
     * Builds a new list on each call, with StmPendantComponent third, between the room-exit
     * component and the red-packet-rain component.
     */
    override fun components(): List<Class<out BaseComponent>> {
        return mutableListOf(
            XYZRedPacketComponent::class.java, //红包

            RoundRoomGoOutComponent::class.java,//离开左侧列表

            StmPendantComponent::class.java, //挂件容器

            XYZRedPacketRainComponent::class.java, //红包雨

            XYZWelfareComponent::class.java, //福利容器

            XYZResNicheComponent::class.java ,//小位置

        )
    }
}
