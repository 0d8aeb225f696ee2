package com.ixrovio.live;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.LivePreference;
import com.ixrovio.baselive.base.Provider;
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew;
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomBeanInfo;
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper;
import com.ixrovio.live.liveroom.common.floatwindow.model.FloatWindowData;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.liveservice.ILiveService;

import java.net.URLEncoder;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 对外服务实现层（组件化）
 */
@Route(path = "/live/service")
public class UniverseLiveService implements ILiveService {

    /**
     * init does nothing, and no other method here reads a Context passed to it.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public int getQuality() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 3284, 0);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        AppMethodBeat.i(13455);
        // Returns 1 when the high-quality flag is set and 2 otherwise; each branch closes the
        // tracing marker itself because it returns directly.
        if (LivePreference.getInstance().isHighQuality()) {
            AppMethodBeat.o(13455);
            return 1;
        } else {
            AppMethodBeat.o(13455);
            return 2;
        }
    }

    @Override
    public void setVolume(int volume) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(volume)}, this, false, 3284, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(13457);
        // Only 1 turns high quality on; 2, 0 or any other value turns it off, so passing
        // getQuality's result back leaves the setting unchanged.
        LivePreference.getInstance().setHighQuality(volume == 1);
        AppMethodBeat.o(13457);
    }

    @Override
    public boolean isPlaying() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 3284, 2);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        AppMethodBeat.i(13459);
        boolean isPlaying = LivePreference.getInstance().isPlaying();
        AppMethodBeat.o(13459);
        return isPlaying;
    }

    @Override
    public void setLowLatencyMode(boolean enabled) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(enabled)}, this, false, 3284, 3).isSupported) {
            return;
        }

        AppMethodBeat.i(13461);
        LivePreference.getInstance().setLowLatencyMode(enabled);
        AppMethodBeat.o(13461);
    }

    @Override
    public boolean isAudioEnabled() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 3284, 4);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        AppMethodBeat.i(13464);
        boolean isAudioEnabled = LivePreference.getInstance().isAudioEnabled();
        AppMethodBeat.o(13464);
        return isAudioEnabled;
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(enabled)}, this, false, 3284, 5).isSupported) {
            return;
        }

        AppMethodBeat.i(13466);
        LivePreference.getInstance().setMicEnabled(enabled);
        AppMethodBeat.o(13466);
    }

    @Override
    public boolean isInChannel() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 3284, 7);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        AppMethodBeat.i(13469);
        // Being in channel depends only on whether the floating window is showing, not on the
        // playing flag; setParam uses this to choose its branch.
        boolean isShowing = FloatWindowHelper.getInstance().isShowing();
        AppMethodBeat.o(13469);
        return isShowing;
    }

    @Override
    public void setParam(String extraAwakenScheme, String source) {
        if (PatchDispatcher.dispatch(new Object[]{extraAwakenScheme, source}, this, false, 3284, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(13474);
        // With the window showing, the room comes from the window's data and navigation happens
        // within this call. Otherwise navigation waits for the room-list fetch and happens after
        // this method has returned.
        if (isInChannel()) {
            boolean isLandscape = false;
            FloatWindowData data = Provider.instance.acquire(FloatWindowData.class);
            StringBuilder sb = new StringBuilder("xiaoxingqiu://plugin/LivePlugin");
            // A null FloatWindowData or an empty room id opens nothing; the method only closes its
            // marker and returns.
            if (data != null && !TextUtils.isEmpty(data.getRoomId())) {
                sb.append("?liveRoomId=");
                sb.append(data.getRoomId());
                sb.append("&anchorAvatar=");
                try {
                    // String.valueOf runs before encoding, so a null cover is encoded as the text
                    // null.
                    sb.append(URLEncoder.encode(String.valueOf(data.getCover()), "UTF-8"));
                } catch (Exception e1) {
                    Soraka.instance.reportErrorWithContent("openLiveRoomAndHalfH5", "UrlEncodeError", ExceptionUtils.getStackTrace(e1), null);
                }
                sb.append("&landscape=");
                if (data.getWindowType() == 1) {
                    isLandscape = true;
                }

                sb.append(isLandscape);
                if (!TextUtils.isEmpty(source)) {
                    sb.append("&source=");
                    sb.append(source);
                }

                // Only extraAwakenScheme and cover are URL-encoded. Room id and source are appended
                // raw. If encoding throws, the error is reported and the key remains with an empty
                // value.
                if (!TextUtils.isEmpty(extraAwakenScheme)) {
                    try {
                        sb.append("&extraAwakenScheme=");
                        sb.append(URLEncoder.encode(extraAwakenScheme, "UTF-8"));
                    } catch (Exception e1) {
                        Soraka.instance.reportErrorWithContent("openLiveRoomAndHalfH5", "UrlEncodeError", ExceptionUtils.getStackTrace(e1), null);
                    }
                }

                ARouter.getInstance()
                        .build(sb.toString())
                        .navigation();
                AppMethodBeat.o(13474);
                return;
            }

            // Both in-channel exits close the marker and return here, so the marker close after
            // the if/else is reached only on the fetch branch.
            AppMethodBeat.o(13474);
            return;
        } else {
            // The subscriber overrides only onSuccesses, so a failed fetch gets no handling in
            // this class and opens no room.
            LiveApiNew
                    .instance
                    .fetchLiveRoomBeanList()
                    .subscribe(new XxqResultSubscriber<List<LiveRoomBeanInfo>>() {
                        // Called from onSuccesses, it still invokes super.onSuccesses first, so
                        // the base subscriber's success handling runs before any route is built.
                        public void openFirstRoom(@Nullable List<LiveRoomBeanInfo> infoList) {
                            if (PatchDispatcher.dispatch(new Object[]{infoList}, this, false, 3283, 0).isSupported) {
                                return;
                            }

                            AppMethodBeat.i(13450);
                            super.onSuccesses(infoList);
                            // A null or empty list, a null first item or a first item without a
                            // room id ends with no navigation; rooms after the first are never
                            // examined.
                            if (infoList != null && !infoList.isEmpty()) {
                                LiveRoomBeanInfo data = infoList.get(0);
                                if (data != null) {
                                    StringBuilder sb = new StringBuilder("xiaoxingqiu://plugin/LivePlugin");
                                    if (TextUtils.isEmpty(data.getLiveRoomId())) {
                                        AppMethodBeat.o(13450);
                                        return;
                                    }

                                    // Unlike the in-channel route, this one carries neither
                                    // anchorAvatar nor landscape; source and extraAwakenScheme are
                                    // setParam's own arguments, captured by the subscriber.
                                    sb.append("?liveRoomId=");
                                    sb.append(data.getLiveRoomId());
                                    if (!TextUtils.isEmpty(source)) {
                                        sb.append("&source=");
                                        sb.append(source);
                                    }

                                    if (!TextUtils.isEmpty(extraAwakenScheme)) {
                                        try {
                                            sb.append("&extraAwakenScheme=");
                                            sb.append(URLEncoder.encode(extraAwakenScheme, "UTF-8"));
                                        } catch (Exception e1) {
                                            Soraka.instance.reportErrorWithContent("openLiveRoomAndHalfH5", "UrlEncodeError", ExceptionUtils.getStackTrace(e1), null);
                                        }
                                    }

                                    ARouter.getInstance()
                                            .build(sb.toString())
                                            .navigation();
                                }
                            }

                            AppMethodBeat.o(13450);
                        }

                        @Override
                        public void onSuccesses(@Nullable List<LiveRoomBeanInfo> t) {
                            AppMethodBeat.i(13452);
                            openFirstRoom(t);
                            AppMethodBeat.o(13452);
                        }
                    });
        }
        AppMethodBeat.o(13474);
    }
}
