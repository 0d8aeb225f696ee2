/*
 * Installs this module's defaults into the container: a page factory and a plugin factory tagged
 * h5extension. register only hands both objects to H5Manager and H5PluginManager, and their
 * methods run later, when those managers call them. Each page is then created as new
 * H5ViewPage(false, true), and attach adds AuthPickerPlugin and then PullToRefreshPlugin to every
 * plugin manager passed to it.
 */
package com.velvatra.android.h5container.extension;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.extension.refresh.PullToRefreshPlugin;
import com.velvatra.android.h5container.module.H5PageViewFactory;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 扩展插件的帮助类
 */

public class H5ExtensionHelper {

    public static void register() {
        // A handled dispatch skips registration entirely, so neither factory is installed.
        if (PatchDispatcher.dispatch(new Object[0], null, true, 10567, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(50295);
        H5Manager.setPageViewFactory(new H5PageViewFactory() {
            @Override
            public H5ViewPage createPage() {
                // If the dispatcher supplies a result, that object is returned as the page instead
                // of a new one.
                PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 10565, 0);
                if (result.isSupported) {
                    return (H5ViewPage) result.result;
                }
                AppMethodBeat.i(50273);
                H5ViewPage page = new H5ViewPage(false, true);
                AppMethodBeat.o(50273);
                return page;
            }

            @Override
            public H5ViewPage createFallbackPage() {
                // No fallback page is provided; callers get null.
                return null;
            }
        });
        H5PluginManager.registerFactory(new H5PluginManager.PluginFactory() {
            @Override
            public void attach(H5PluginManager pluginManager) {
                if (PatchDispatcher.dispatch(new Object[]{pluginManager}, this, false, 10566, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(50284);
                //权限申请插件
                pluginManager.addPlugin(AuthPickerPlugin.class, null);

                //ptr 刷新
                pluginManager.addPlugin(PullToRefreshPlugin.class, null);

                AppMethodBeat.o(50284);
            }

            @Override
            public String getTag() {
                return "h5extension";
            }
        });
        AppMethodBeat.o(50295);
    }
}
