/*
 * Serves as the static entry point of the live module: setInitializer stores the host's
 * ILiveInitializer in a shared static field and does one-time registration, init starts live-room
 * singletons, and openScheme, enterRoom, release and share pass their arguments to the stored
 * callback. Those four methods use the field without a null check, so setInitializer must run
 * before any of them. Every method first offers the call to PatchDispatcher and returns at once
 * when it reports the call as supported. Otherwise the body runs between AppMethodBeat.i and
 * AppMethodBeat.o with the same number.
 */
package com.ixrovio.live;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.trtc.TRTCCloud;
import com.ixrovio.baselive.user.LiveUserManager;
import com.ixrovio.live.liveroom.common.FansMaterialProvider;
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo;
import com.ixrovio.live.liveroom.common.dialog.DialogManager;
import com.ixrovio.live.liveroom.common.doric.DoricLiveLibrary;
import com.ixrovio.live.liveroom.common.plugins.LivePluginFactory;
import com.mivomex.common.util.XxqShareInfo;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import pub.doric.DoricRegistry;

/**
 * 直播模块启动类
 */
public class LiveModule {

    /**
     * 直播模块启动回调接口
     */
    public static ILiveInitializer initializer;

    public static void setInitializer(ILiveInitializer initializer) {
        // A supported dispatch skips everything below, including the field assignment, so the
        // other methods keep seeing the previous callback or null.
        if (PatchDispatcher.dispatch(new Object[]{initializer}, null, true, 3266, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(12443);
        LiveModule.initializer = initializer;
        // Doric registration is tied to this setter, so each call of setInitializer calls register
        // again with a new DoricLiveLibrary.
        DoricRegistry.register(new DoricLiveLibrary());

        try {
            // Any Throwable from resolving the files directory or from TRTCCloud is only logged,
            // so the exit marker below still runs and the setter does not fail at this step.
            TRTCCloud.setLogDirPath(EnvironmentService.getInstance().getContext().getFilesDir().getPath());
        } catch (Throwable e) {
            LogUtil.log("LiveModule setLogDirPath stackTrace: " + ExceptionUtils.getStackTrace(e));
        }
        AppMethodBeat.o(12443);
    }

    /**
     * 初始化
     */
    public static void init() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 3266, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(12447);
        LiveUserManager.getInstance().release();
        FansMaterialProvider.INSTANCE.requestIconUrl();
        DialogManager.INSTANCE.start2();
        H5PluginManager.registerFactory(new LivePluginFactory());
        AppMethodBeat.o(12447);
    }

    /**
     * 打开scheme
     */
    public static void openScheme(String url) {
        if (PatchDispatcher.dispatch(new Object[]{url}, null, true, 3266, 2).isSupported) {
            return;
        }

        AppMethodBeat.i(12450);
        // Throws NullPointerException if setInitializer has not yet stored a callback; enterRoom,
        // release and share behave the same way.
        initializer.openScheme(url);
        AppMethodBeat.o(12450);
    }

    /**
     * 进入房间
     */
    public static void enterRoom(LivePeopleInfo info) {
        if (PatchDispatcher.dispatch(new Object[]{info}, null, true, 3266, 3).isSupported) {
            return;
        }

        AppMethodBeat.i(12452);
        initializer.onEnterRoom(info);
        AppMethodBeat.o(12452);
    }

    /**
     * 释放资源
     */
    public static void release() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 3266, 4).isSupported) {
            return;
        }

        AppMethodBeat.i(12454);
        initializer.release();
        AppMethodBeat.o(12454);
    }

    /**
     * 分享
     */
    public static void share(Context context, XxqShareInfo shareInfo) {
        if (PatchDispatcher.dispatch(new Object[]{context, shareInfo}, null, true, 3266, 5).isSupported) {
            return;
        }

        AppMethodBeat.i(12458);
        initializer.showShare(context, shareInfo);
        AppMethodBeat.o(12458);
    }
}
