/*
 * Keeps one process-wide set of H5 container plugin classes, seeded with a default list when first
 * created, that callers can extend or trim. The instance lives in the nested Inner class, whose
 * static initializer creates it the first time getInstance reads it. addPlugin and removePlugin
 * change the shared set, ignoring null, and getPlugins returns the same set rather than a copy.
 */
package com.velvatra.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Plugin;
import com.velvatra.android.h5container.plugin.ActionSheetPlugin;
import com.velvatra.android.h5container.plugin.AddressPickerPlugin;
import com.velvatra.android.h5container.plugin.ConfirmDialogPlugin;
import com.velvatra.android.h5container.plugin.DatePickerPlugin;
import com.velvatra.android.h5container.plugin.DownloadPlugin;
import com.velvatra.android.h5container.plugin.FileChoosePlugin;
import com.velvatra.android.h5container.plugin.ImageSaveToAlbumPlugin;
import com.velvatra.android.h5container.plugin.UrlInterceptPlugin;
import com.velvatra.android.h5container.plugin.account.AccountPlugin;
import com.velvatra.android.h5container.plugin.app.AppPlugin;
import com.velvatra.android.h5container.plugin.audio.AudioPlugin;
import com.velvatra.android.h5container.plugin.device.DevicePlugin;
import com.velvatra.android.h5container.plugin.image.ImagePlugin;
import com.velvatra.android.h5container.plugin.log.LogPlugin;
import com.velvatra.android.h5container.plugin.natively.NativePlugin;
import com.velvatra.android.h5container.plugin.network.NetworkPlugin;
import com.velvatra.android.h5container.plugin.pay.PayPlugin;
import com.velvatra.android.h5container.plugin.share.SharePlugin;
import com.velvatra.android.h5container.plugin.ui.UiPlugin;
import com.velvatra.android.h5container.plugin.video.VideoPlugin;
import com.velvatra.android.h5container.pluginext.AppUtilPlugin;
import com.velvatra.android.h5container.pluginext.DisplayModePlugin;
import com.velvatra.android.h5container.pluginext.NavBarPlugin;
import com.velvatra.android.h5container.pluginext.PageActionPlugin;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashSet;
import java.util.Set;

public class DoricHybridPluginManager {

    /**
     * A HashSet, so each class appears at most once and iteration order does not follow the order
     * of adding.
     */
    final Set<Class<? extends H5Plugin>> pluginClasses;

    private DoricHybridPluginManager() {
        AppMethodBeat.i(36933);
        pluginClasses = new HashSet<>();
        saveDefaultPlugin();
        AppMethodBeat.o(36933);
    }

    /**
     * Reading the holder field triggers Inner's class initialisation, so the manager is built
     * once, on first use.
     */
    public static DoricHybridPluginManager getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 10406, 0);
        if (result.isSupported) {
            return (DoricHybridPluginManager) result.result;
        }
        AppMethodBeat.i(36934);
        DoricHybridPluginManager doricHybridPluginManager = Inner.sInstance;
        AppMethodBeat.o(36934);
        return doricHybridPluginManager;
    }

    /**
     * Adding a class already present has no effect; null is ignored.
     */
    public void addPlugin(Class<? extends H5Plugin> cls) {
        if (PatchDispatcher.dispatch(new Object[]{cls}, this, false, 10406, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36935);
        if (cls != null) {
            this.pluginClasses.add(cls);
        }
        AppMethodBeat.o(36935);
    }

    /**
     * Returns the live set, so changes made through it also change what other callers see.
     */
    public Set<Class<? extends H5Plugin>> getPlugins() {
        return this.pluginClasses;
    }

    /**
     * Registers the 24 built-in plugin classes; called only from the constructor.
     */
    private void saveDefaultPlugin() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10406, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(36939);
        this.pluginClasses.add(UrlInterceptPlugin.class);
        this.pluginClasses.add(FileChoosePlugin.class);
        this.pluginClasses.add(DownloadPlugin.class);
        this.pluginClasses.add(NavBarPlugin.class);
        this.pluginClasses.add(PageActionPlugin.class);
        this.pluginClasses.add(DisplayModePlugin.class);
        this.pluginClasses.add(AppUtilPlugin.class);
        this.pluginClasses.add(ImagePlugin.class);
        this.pluginClasses.add(ImageSaveToAlbumPlugin.class);
        this.pluginClasses.add(DatePickerPlugin.class);
        this.pluginClasses.add(AddressPickerPlugin.class);
        this.pluginClasses.add(ActionSheetPlugin.class);
        this.pluginClasses.add(ConfirmDialogPlugin.class);
        this.pluginClasses.add(AccountPlugin.class);
        this.pluginClasses.add(AppPlugin.class);
        this.pluginClasses.add(AudioPlugin.class);
        this.pluginClasses.add(DevicePlugin.class);
        this.pluginClasses.add(LogPlugin.class);
        this.pluginClasses.add(NetworkPlugin.class);
        this.pluginClasses.add(SharePlugin.class);
        this.pluginClasses.add(UiPlugin.class);
        this.pluginClasses.add(NativePlugin.class);
        this.pluginClasses.add(PayPlugin.class);
        this.pluginClasses.add(VideoPlugin.class);
        AppMethodBeat.o(36939);
    }

    /**
     * Removing a class that is absent, or null, changes nothing.
     */
    public void removePlugin(Class<? extends H5Plugin> cls) {
        if (PatchDispatcher.dispatch(new Object[]{cls}, this, false, 10406, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(36936);
        if (cls != null) {
            this.pluginClasses.remove(cls);
        }
        AppMethodBeat.o(36936);
    }

    /**
     * Holder class whose static field is set during class initialisation, giving a single instance
     * without explicit locking.
     */
    public static class Inner {
        private static final DoricHybridPluginManager sInstance;

        static {
            AppMethodBeat.i(36932);
            sInstance = new DoricHybridPluginManager();
            AppMethodBeat.o(36932);
        }

        private Inner() {
        }
    }
}
