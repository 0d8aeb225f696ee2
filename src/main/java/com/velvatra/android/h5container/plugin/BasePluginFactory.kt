/*
 * Registers the container's shared set of H5 plugins with an H5PluginManager when the factory is
 * attached. Every addPlugin call passes null as its second argument, whereas H5WebPluginFactory
 * hands some plugins a web view or a title bar. attach first asks PatchDispatcher whether to take
 * over; if it does, no plugin is added. Otherwise each plugin class is added in the fixed order
 * written below, and getTag gives the factory a constant name.
 */
package com.velvatra.android.h5container.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.android.h5container.plugin.account.AccountPlugin
import com.velvatra.android.h5container.plugin.app.AppPlugin
import com.velvatra.android.h5container.plugin.audio.AudioPlugin
import com.velvatra.android.h5container.plugin.device.AppPerformancePlugin
import com.velvatra.android.h5container.plugin.device.DevicePlugin
import com.velvatra.android.h5container.plugin.image.ImagePlugin
import com.velvatra.android.h5container.plugin.image.ImageV2Plugin
import com.velvatra.android.h5container.plugin.log.LogPlugin
import com.velvatra.android.h5container.plugin.mercury.MercuryPlugin
import com.velvatra.android.h5container.plugin.network.NetworkPlugin
import com.velvatra.android.h5container.plugin.page.AcitityDialogPlugin
import com.velvatra.android.h5container.plugin.page.AdsDialogPlugin
import com.velvatra.android.h5container.plugin.pay.PayPlugin
import com.velvatra.android.h5container.plugin.share.SharePlugin
import com.velvatra.android.h5container.plugin.verification.VerificationPlugin
import com.velvatra.android.h5container.plugin.video.VideoPlugin
import com.velvatra.android.h5container.plugin.video.VideoV2Plugin
import com.velvatra.android.h5container.pluginext.AppUtilPlugin
import com.velvatra.android.h5container.pluginext.NavBarPlugin
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Holds no fields, so everything it does happens inside attach, and the only input is the manager
 * that is passed in.
 */
class BasePluginFactory : H5PluginManager.PluginFactory {

    override fun attach(h5PluginManager: H5PluginManager?) {

        // When PatchDispatcher reports the call as supported, attach returns before touching the
        // manager. No plugin is added, and the AppMethodBeat pair below is skipped as well.
        if (PatchDispatcher.dispatch(arrayOf(h5PluginManager), this, false, 14096, 0).isSupported) {
            return
        }

        // AppMethodBeat.i and AppMethodBeat.o with the same number bracket the whole registration;
        // the closing call runs only if no addPlugin call throws.
        AppMethodBeat.i(62038)
        // Every call is null-safe, so a null manager turns each addPlugin into a no-op and attach
        // just finishes. The order of these calls is the order in which the manager receives the
        // plugins.
        h5PluginManager?.addPlugin(AccountPlugin::class.java, null)
        h5PluginManager?.addPlugin(AppPlugin::class.java, null)
        h5PluginManager?.addPlugin(AudioPlugin::class.java, null)
        h5PluginManager?.addPlugin(DevicePlugin::class.java, null)
        h5PluginManager?.addPlugin(AppPerformancePlugin::class.java, null)
        h5PluginManager?.addPlugin(AddressPickerPlugin::class.java, null)
        h5PluginManager?.addPlugin(ImagePlugin::class.java, null)
        h5PluginManager?.addPlugin(ImageV2Plugin::class.java, null)
        h5PluginManager?.addPlugin(LogPlugin::class.java, null)
        h5PluginManager?.addPlugin(MercuryPlugin::class.java, null)
        h5PluginManager?.addPlugin(NetworkPlugin::class.java, null)
        h5PluginManager?.addPlugin(PayPlugin::class.java, null)
        h5PluginManager?.addPlugin(SharePlugin::class.java, null)
        h5PluginManager?.addPlugin(VerificationPlugin::class.java, null)
        h5PluginManager?.addPlugin(VideoPlugin::class.java, null)
        h5PluginManager?.addPlugin(VideoV2Plugin::class.java, null)

        // ui
        h5PluginManager?.addPlugin(ActionSheetPlugin::class.java, null)
        // This plugin and others from here on are referenced without an import, so they resolve in
        // this same package, as ConfirmDialogPlugin and DatePickerPlugin do.
        h5PluginManager?.addPlugin(ConfirmDialogPlugin::class.java, null)
        h5PluginManager?.addPlugin(DatePickerPlugin::class.java, null)
        h5PluginManager?.addPlugin(DownloadPlugin::class.java, null)
        h5PluginManager?.addPlugin(ImageSaveToAlbumPlugin::class.java, null)
        h5PluginManager?.addPlugin(KeyBoardInputPlugin::class.java, null)
        h5PluginManager?.addPlugin(ScrollGesturePlugin::class.java, null)
        h5PluginManager?.addPlugin(UrlInterceptPlugin::class.java, null)

        h5PluginManager?.addPlugin(AppUtilPlugin::class.java, null)
        h5PluginManager?.addPlugin(NavBarPlugin::class.java, null)
        h5PluginManager?.addPlugin(AcitityDialogPlugin::class.java, null)
        h5PluginManager?.addPlugin(ARouterPlugin::class.java, null)
        h5PluginManager?.addPlugin(AdsDialogPlugin::class.java, null)
        h5PluginManager?.addPlugin(ProtocolSignPlugin::class.java, null)
        AppMethodBeat.o(62038)
    }

    /**
     * A constant name that tells this factory apart; it is different from the tag that
     * H5WebPluginFactory returns.
     */
    override fun getTag(): String {

        return "h5coreBasePluginFactory"
    }

}
