/*
 * Registers the live room's H5 bridge plugins with an H5PluginManager when the container calls
 * attach. The factory keeps no state. attach adds each plugin class in a fixed order, passing null
 * as the second argument, and getTag returns a constant tag string.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.avenger.base.PatchDispatcher

class LivePluginFactory : H5PluginManager.PluginFactory {
    /**
     * The tag is a fixed literal, so every instance reports the same value.
     */
    override fun getTag(): String =
        "xxq-live-plugin"

    override fun attach(h5PluginManager: H5PluginManager?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(h5PluginManager), this, false, 4606, 0).isSupported) {
            return
        }
        AppMethodBeat.i(61297)
        // With a null manager, each addPlugin call is skipped, so no plugin is registered and the
        // method still returns normally.
        h5PluginManager?.addPlugin(JoinFansClubDialogPlugin::class.java, null)
        h5PluginManager?.addPlugin(RechargeFansClubPlugin::class.java, null)
        h5PluginManager?.addPlugin(ShowNobleDiamondTipPlugin::class.java, null)
        h5PluginManager?.addPlugin(H5LiveRoomInfoPlugin::class.java, null)
        h5PluginManager?.addPlugin(LocalAngleRedPackagePlugin::class.java, null)
        h5PluginManager?.addPlugin(LocalAngleNoblePlugin::class.java, null)
        h5PluginManager?.addPlugin(LocalAngleRewardPlugin::class.java, null)
        h5PluginManager?.addPlugin(ShareToBxMomentPlugin::class.java, null)
        h5PluginManager?.addPlugin(FirstRechargePayPlugin::class.java, null)
        h5PluginManager?.addPlugin(OpenInteractPanelPlugin::class.java, null)
        h5PluginManager?.addPlugin(ActivityPlayerPlugin::class.java, null)
        h5PluginManager?.addPlugin(FullScreenPlugin::class.java, null)
        h5PluginManager?.addPlugin(GiftRewardPlugin::class.java, null)
        h5PluginManager?.addPlugin(XxqKeyBoardInputPlugin::class.java, null)
        // The last two registrations follow the same pattern as the rest; a new plugin is added by
        // writing one more addPlugin line with its class here.
        h5PluginManager?.addPlugin(GiftDebrisPlugin::class.java,null)
        h5PluginManager?.addPlugin(SubscribeMessagePlugin::class.java,null)



        AppMethodBeat.o(61297)
    }
}
