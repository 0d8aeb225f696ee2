/*
 * Registers the common Doric extensions with the registry when the library loads: one local
 * resource loader, twenty native plugin classes and nine native view node classes. A public static
 * isDevMode flag, false by default, sits beside them and is not touched by load.
 */
package com.velvatra.doric.common;

import com.velvatra.doric.common.audio.DoricReusableAudioPlayerPlugin;
import com.velvatra.doric.common.scaffold.ScaffoldLayoutNode;

import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;

/**
 * 注册公共 Doric 原生插件、原生视图节点与本地资源加载器
 */
public class YPPCommonLibrary extends DoricLibrary {

    /**
     * 调试菜单打开开发模式时置为 true
     */
    public static boolean isDevMode = false;

    @Override
    public void load(DoricRegistry registry) {
        // The resource loader is registered first, before any plugin or node.
        registry.registerResourceLoader(new YPPDoricLocalLoader());

        // Each plugin is registered as a class, not as an instance.
        registry.registerNativePlugin(DoricAccountPlugin.class);
        registry.registerNativePlugin(DoricAlbumPlugin.class);
        registry.registerNativePlugin(DoricAudioPlayerPlugin.class);
        // This second audio player plugin comes from the audio subpackage imported above and is
        // registered alongside the first.
        registry.registerNativePlugin(DoricReusableAudioPlayerPlugin.class);
        registry.registerNativePlugin(DoricBadgeManager.class);
        registry.registerNativePlugin(DoricClipBoardPlugin.class);
        registry.registerNativePlugin(DoricConfigServicePlugin.class);
        registry.registerNativePlugin(DoricDownloaderPlugin.class);
        registry.registerNativePlugin(DoricEnvironmentPlugin.class);
        registry.registerNativePlugin(DoricHybridBridgePlugin.class);
        registry.registerNativePlugin(DoricHybridRequestPlugin.class);
        registry.registerNativePlugin(DoricLocationPlugin.class);
        registry.registerNativePlugin(DoricMApiPlugin.class);
        registry.registerNativePlugin(DoricNetworkWatchPlugin.class);
        registry.registerNativePlugin(DoricPermissionPlugin.class);
        registry.registerNativePlugin(DoricRouterPlugin.class);
        registry.registerNativePlugin(DoricTrackerPlugin.class);
        registry.registerNativePlugin(DoricVibratePlugin.class);
        registry.registerNativePlugin(DoricYppExposurePlugin.class);
        registry.registerNativePlugin(DoricYppHorizontalExposurePlugin.class);

        // View nodes are registered by class as well; DoricScaleSlideNode is the node type
        // DoricScaleSlideAdapter pages through.
        registry.registerViewNode(DoricGradientScrollerNode.class);
        registry.registerViewNode(DoricJRichTextNode.class);
        registry.registerViewNode(DoricMarqueeLabelNode.class);
        registry.registerViewNode(DoricRichInputNode.class);
        registry.registerViewNode(DoricSVGANode.class);
        registry.registerViewNode(DoricScaleSlideNode.class);
        registry.registerViewNode(DoricWebViewNode.class);
        registry.registerViewNode(DoricYppQRCodeImageNode.class);
        // ScaffoldLayoutNode comes from the scaffold subpackage imported above.
        registry.registerViewNode(ScaffoldLayoutNode.class);
    }
}
