/*
 * Registers the page-level plugins, some of which are given the web view or title bar created by
 * the manager's H5 context. attach creates one web view and one title bar up front. It hands that
 * same web view to PagePlugin, PageStatusPlugin and PageProgressPlugin, and the title bar to
 * PageLoadPlugin; the other plugins get null.
 */
package com.velvatra.android.h5container.plugin

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.android.h5container.plugin.page.PagePlugin
import com.velvatra.android.h5container.plugin.page.PageProgressPlugin
import com.velvatra.android.h5container.plugin.ui.UiPlugin
import com.velvatra.android.h5container.pluginext.DisplayModePlugin
import com.velvatra.android.h5container.pluginext.PageActionPlugin
import com.velvatra.avenger.base.PatchDispatcher

class H5WebPluginFactory : H5PluginManager.PluginFactory {

    override fun attach(h5PluginManager: H5PluginManager?) {

        if (PatchDispatcher.dispatch(arrayOf(h5PluginManager), this, false, 14105, 0).isSupported) {
            return
        }

        AppMethodBeat.i(62071)
        val h5Context = h5PluginManager?.context
        // With no context both values stay null. The web view plugins are still added with null,
        // but PageLoadPlugin is skipped, because it is added only when the title bar is non-null.
        val h5WebView = h5PluginManager?.takeIf { null != h5Context }?.run {
            h5Context?.createWebView()
        }
        val h5TitleBar = h5PluginManager?.takeIf { null != h5Context }?.let {
            h5Context?.createTitleBar()
        }
        h5PluginManager?.addPlugin(PagePlugin::class.java, h5WebView)
        h5PluginManager?.addPlugin(PageStatusPlugin::class.java, h5WebView)
        h5TitleBar?.let { h5PluginManager?.addPlugin(PageLoadPlugin::class.java, it) }

        h5PluginManager?.addPlugin(PageStatePlugin::class.java, null)
        h5PluginManager?.addPlugin(UiPlugin::class.java, null)
        h5PluginManager?.addPlugin(FileChoosePlugin::class.java, null)
        h5PluginManager?.addPlugin(InputBoardPlugin::class.java, null)
        h5PluginManager?.addPlugin(DisplayModePlugin::class.java, null)
        h5PluginManager?.addPlugin(PageActionPlugin::class.java, null)
        h5PluginManager?.addPlugin(PageProgressPlugin::class.java, h5WebView)
        AppMethodBeat.o(62071)
    }

    override fun getTag(): String {

        return "h5webPluginFactory"
    }

}
