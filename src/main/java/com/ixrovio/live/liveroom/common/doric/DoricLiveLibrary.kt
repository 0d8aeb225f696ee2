/*
 * Registers the live room's JavaScript bundle, native plugins and view nodes with the Doric
 * registry. Construction starts reading the bundle from assets on a pool thread into a shared
 * companion field. load uses that text if it is already filled; otherwise it cancels the
 * background task and reads the asset on the calling thread. The common and dialog bridges are
 * registered only when the registry has nothing under their names, while every other plugin and
 * view node is registered on each load.
 */
package com.ixrovio.live.liveroom.common.doric

import com.ixrovio.doric.plugin.XxqAccountPlugin
import com.ixrovio.doric.plugin.XxqCommonPlugin
import com.ixrovio.doric.plugin.XxqDialogPlugin
import com.ixrovio.doric.plugin.XxqDoricComponentPlugin
import com.ixrovio.doric.plugin.XxqDoricDataCenterPlugin
import com.ixrovio.doric.plugin.XxqDoricIntentPlugin
import com.ixrovio.doric.plugin.XxqDoricProviderPlugin
import com.ixrovio.doric.widget.XxqDoubleHitNode
import com.ixrovio.doric.widget.XxqMessageReadSliderViewNode
import com.ixrovio.doric.widget.XxqPickerNode
import com.ixrovio.doric.widget.XxqUserLabelIconNode
import com.ixrovio.lego.util.cancelOnPool
import com.ixrovio.lego.util.executeOnPool
import com.ixrovio.live.liveroom.gamecontainer.bokepet.doric.BokePetPlugin
import com.ixrovio.live.liveroom.pendantcontainer.box.doric.TimeBoxPlugin
import pub.doric.DoricComponent
import pub.doric.DoricLibrary
import pub.doric.DoricRegistry
import pub.doric.utils.DoricUtils

@DoricComponent
class DoricLiveLibrary : DoricLibrary() {
    companion object {
        /**
         * Shared by all instances and filled by the background read; load treats an empty value as
         * "not read yet".
         */
        var liveBundle: String = ""
    }

    /**
     * Kept as a field so that the same Runnable instance can be handed to cancelOnPool in load.
     */
    private val bundleLoader : Runnable = object : Runnable{
        override fun run() {
            // Runs on the pool thread and publishes the text through the companion field.
            liveBundle = loadBundleFromAsset()
        }

    }
    init {
        // 在线程池中预读取 bundle
        executeOnPool(bundleLoader)
    }

    /**
     * Both the background preload and the synchronous fallback use this one read.
     */
    private fun loadBundleFromAsset(): String = DoricUtils.readAssetBinFile("DoricLiveBaseBundle.js")

    override fun load(registry: DoricRegistry) {
        // 预读取未完成时取消任务并同步读取
        val realBundle = if (liveBundle.isNotEmpty())  {
            liveBundle
        } else {
            // The synchronous result is not stored in liveBundle, so a later load reads the asset
            // again unless the pool task has filled the field by then.
            cancelOnPool(bundleLoader)
            loadBundleFromAsset()
        }
        // If the read yields nothing, bundle registration is skipped, but the plugins and view
        // nodes below are still registered.
        if (realBundle.isNotEmpty()) {
            registry.registerJSBundle("@doric/livebase", realBundle)
        }
        //注册宿主通用plugin
        if (registry.acquirePluginInfo("XxqCommonBridge") == null)
            // Looked up by bridge name first, so a plugin already registered under that name is
            // left in place.
            registry.registerNativePlugin(XxqCommonPlugin::class.java)
        if (registry.acquirePluginInfo("XxqDialogBridge") == null)
            registry.registerNativePlugin(XxqDialogPlugin::class.java)
        //注册CommonPlugin
        registry.registerNativePlugin(CommonPlugin::class.java)
        //获取APP信息
        registry.registerNativePlugin(AppInfoPlugin::class.java)
        //直播间业务运营位跳转
        registry.registerNativePlugin(LivePlugin::class.java)
        //连麦
        registry.registerNativePlugin(VoiceLinkPlugin::class.java)
        //主播奇遇
        registry.registerNativePlugin(AdventurePlugin::class.java)
        //活动
        registry.registerNativePlugin(PartsActivityPlugin::class.java)
        //你画我猜
        registry.registerNativePlugin(DrawGuessPlugin::class.java)
        //时时宝箱
        registry.registerNativePlugin(TimeBoxPlugin::class.java)
        //星球守护
        registry.registerNativePlugin(BokePetPlugin::class.java)
        //AppKit Plugin 获取配置
        registry.registerNativePlugin(AppConfigPlugin::class.java)

        //轮回房业务
        registry.registerNativePlugin(RoundRoomPlugin::class.java)
        //用户Account Plugin 获取用户信息
        registry.registerNativePlugin(XxqAccountPlugin::class.java)
        // Component Plugin
        registry.registerNativePlugin(XxqDoricComponentPlugin::class.java)
        // DataCenter Plugin
        registry.registerNativePlugin(XxqDoricDataCenterPlugin::class.java)
        // Common Intent Plugin
        registry.registerNativePlugin(XxqDoricIntentPlugin::class.java)
        // WrapperProvide Plugin
        registry.registerNativePlugin(XxqDoricProviderPlugin::class.java)

        // Each plugin is registered by class, and the script-side name comes from its @DoricPlugin
        // annotation; for example, this one answers to liveLink.
        registry.registerNativePlugin(LiveLinkPlugin::class.java)
        // 归来用户礼包
        registry.registerNativePlugin(ReturnUsersGiftPlugin::class.java)
        // 主播红包
        registry.registerNativePlugin(AnchorRedPacketPlugin::class.java)
        // Available to script under the name EnterRoomStealEvent.
        registry.registerNativePlugin(EnterRoomStealPlugin::class.java)

        registry.registerNativePlugin(LiveMultiLinkPlugin::class.java)
        registry.registerNativePlugin(LiveMultiLinkXBoxGamePlugin::class.java)
        registry.registerNativePlugin(LiveIMPlugin::class.java)

        // 直播间动态化通知栏
        registry.registerNativePlugin(XxqNotificationPlugin::class.java)

        // Registers four custom view node classes so that bundles can use them as views in their
        // layouts.
        registry.registerViewNode(XxqPickerNode::class.java)
        registry.registerViewNode(XxqDoubleHitNode::class.java)
        registry.registerViewNode(XxqMessageReadSliderViewNode::class.java)
        registry.registerViewNode(XxqUserLabelIconNode::class.java)
    }
}
