/*
 * Supplies the list of component classes that make up the live-room dialog container, as
 * BaseContainer asks for through components(). The method first offers the call to PatchDispatcher
 * and returns that result when it is supported. Otherwise it builds nine fixed classes and appends
 * a tenth only when a runtime app check passes.
 */
package com.ixrovio.live.liveroom.dialogcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.dialogcontainer.championnotice.XYZChampionNoticeComponents
import com.ixrovio.live.liveroom.dialogcontainer.fans.XYZFansComponent
import com.ixrovio.live.liveroom.dialogcontainer.guide.XYZGuideComponents
import com.ixrovio.live.liveroom.dialogcontainer.levelup.XYZLevelUpComponent
import com.ixrovio.live.liveroom.dialogcontainer.toplist.XYZTopListComponent
import com.ixrovio.live.liveroom.dialogcontainer.trade.XYZLightTradeGuideComponents
import com.ixrovio.live.liveroom.dialogcontainer.upscore.XYZUpScoreComponent
import com.ixrovio.live.liveroom.dialogcontainer.upscore.XYZUpScoreFirstRechargeComponent
import com.ixrovio.live.liveroom.dialogcontainer.usercard.XYZUserCardComponent
import com.ixrovio.live.liveroom.dialogcontainer.youth.XYZYouthComponent
import com.velvatra.avenger.base.PatchDispatcher

class XYZDialogContainer:BaseContainer() {
    override fun components(): MutableList<Class<out BaseComponent>> {
        // When the dispatcher reports isSupported, its result is cast unchecked to the list type
        // and returned, so neither the AppMethodBeat pair nor the list below runs.
        val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false, 4951,0)
        if (patchResult.isSupported) {
            return patchResult.result as MutableList<Class<out BaseComponent>>
        }
        AppMethodBeat.i(71367)
        // A new mutable list is built on every call, so appending to one returned list does not
        // affect later calls; the classes stay in the order written here.
        val list: MutableList<Class<out BaseComponent>> = mutableListOf(
            XYZUserCardComponent::class.java,
            XYZFansComponent::class.java,
            XYZLevelUpComponent::class.java,
            XYZGuideComponents::class.java,
            XYZTopListComponent::class.java,
            XYZChampionNoticeComponents::class.java,
            XYZLightTradeGuideComponents::class.java,
            XYZUpScoreComponent::class.java,
            XYZYouthComponent::class.java,
        )
        // The first-recharge score component is added only when isUniverseApp() is true, and then
        // always last.
        if (CommonUtils.instance.isUniverseApp()){
            list.add(XYZUpScoreFirstRechargeComponent::class.java)
        }
        // AppMethodBeat.i and AppMethodBeat.o are called in pairs with the same id around the
        // body, and every method in these files follows this pattern.
        AppMethodBeat.o(71367)
        return list
    }
}
