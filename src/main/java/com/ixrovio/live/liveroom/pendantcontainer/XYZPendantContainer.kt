/*
 * Declares the pendant container by returning the component classes it is made of, one class per
 * pendant feature, in a fixed order. Only Class objects are handed back; nothing is instantiated
 * here. Unless PatchDispatcher takes over the call, every call builds the same nine entries.
 */
package com.ixrovio.live.liveroom.pendantcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.pendantcontainer.box.XYZTimeBoxComponent
import com.ixrovio.live.liveroom.pendantcontainer.competition.LiveCompetitionComponent
import com.ixrovio.live.liveroom.pendantcontainer.container.XYZPendantComponent
import com.ixrovio.live.liveroom.pendantcontainer.gatepass.LiveGatePassComponent
import com.ixrovio.live.liveroom.pendantcontainer.niche.XYZResNicheComponent
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.XYZRedPacketComponent
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.XYZRedPacketRainComponent
import com.ixrovio.live.liveroom.pendantcontainer.shelltreasure.XYZShellTreasureComponent
import com.ixrovio.live.liveroom.pendantcontainer.welfare.XYZWelfareComponent
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 直播间挂件容器
 */
class XYZPendantContainer : BaseContainer() {
    /**
     * 容器下的所有组件
     */
    override fun components(): List<Class<out BaseComponent>> {
        // When PatchDispatcher reports the call as supported, its result is returned in place of
        // the list below and the tracing calls are skipped.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6993, 0)
        if (patchResult.isSupported) {
            return patchResult.result as List<Class<out BaseComponent>>
        }
        // AppMethodBeat.i and AppMethodBeat.o with the same id bracket the body; the early return
        // above happens before i, so the pair stays balanced.
        AppMethodBeat.i(101845)
        // A new mutable list is built on each call, and the order of the add calls is the order
        // returned.
        val components = mutableListOf<Class<out BaseComponent>>()
        components.add(XYZPendantComponent::class.java) // 挂件控制
        components.add(XYZRedPacketComponent::class.java) // 拆红包
        components.add(XYZTimeBoxComponent::class.java) // 时间宝箱
        components.add(XYZRedPacketRainComponent::class.java) // 红包雨
        components.add(XYZWelfareComponent::class.java) // 在线福利
        components.add(XYZResNicheComponent::class.java) // 资源位
        components.add(LiveCompetitionComponent::class.java) // 赛事
        components.add(XYZShellTreasureComponent::class.java) // 贝壳夺宝
        components.add(LiveGatePassComponent::class.java) // 通行证组件
        AppMethodBeat.o(101845)
        return components
    }
}
