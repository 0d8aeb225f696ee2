/*
 * Drives the home live list against the shared HomeDataRepository. loadData serves cached
 * recommend data or requests the first page, refresh re-requests from an empty cursor, and
 * loadMore asks for the next page with the stored cursor. Results arrive through callbacks
 * registered in the constructor. onDataResult forwards them to handleData, which cleans anchor
 * nicknames, stores paging state and publishes to the primary or secondary LiveData. onDataError
 * reopens loading and reports the failure. The loadable flag blocks overlapping refresh and
 * loadMore calls, and draw monitoring ends for good at the first successful load or error.
 */
package com.ixrovio.live.pages.api.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.MonitorSubType;
import com.bx.soraka.MonitorType;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.pages.api.bean.res.HomeRecommendData;
import com.ixrovio.live.pages.tools.HomeDataRepository;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo;
import com.ixrovio.lux.live.data.LiveRoomAnchorInfo;
import com.ixrovio.lux.live.data.LiveRoomInfo;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import java.util.List;

import kotlin.Unit;

/**
 * 直播列表的 ViewModel
 */

public class LiveListViewModel extends HomeBaseViewModel {

    /**
     * Paging cursor sent with each request, where empty means the first page. handleData replaces
     * it with the response cursor, and refresh resets it to empty.
     */
    public String cursor = "";
    /**
     * Copied from the response's end flag in handleData.
     */
    public boolean end;
    /**
     * Request guard: refresh and loadMore set it false and drop calls while it is false.
     * handleData with non-null data, onDataError and onCleared set it back to true.
     */
    public boolean loadable = true;
    /**
     * Sent with every request and also selects the type code in getLiveTypeCode.
     */
    public int sourceType = 0; // 来源类型
    public boolean dynamicMode = false;
    public final MutableLiveData<List<HomeItemInfo>> primaryListLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<HomeItemInfo>> secondaryListLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();//加载完成通知
    /**
     * Stays true until endDrawMonitor first runs; after that, neither start nor end records again.
     */
    public boolean drawMonitoring = true;
    /**
     * Set from System.currentTimeMillis on each handleData call with non-null data; it stays 0
     * before the first one.
     */
    public Long lastLoadTime = 0L;
    /**
     * Static, so only the most recently constructed instance owns the repository callbacks.
     * onCleared compares against it so an older instance never unhooks callbacks that a newer one
     * installed.
     */
    private static LiveListViewModel boundInstance;

    /**
     * Registers callbacks on the shared HomeDataRepository. A later instance replaces them, and
     * onCleared sets both to null only on the instance that registered them last.
     */
    public LiveListViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(19509);
        bindRepository();
        AppMethodBeat.o(19509);
    }

    /**
     * Repository success callback, where primary tells handleData which LiveData to fill.
     */
    private Unit onDataResult(HomeRecommendData data, Boolean primary) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{data, primary}, this, false, 3395, 10);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(19708);
        handleData(data, primary);
        AppMethodBeat.o(19708);
        return null;
    }

    /**
     * Repository error callback: it reopens loading so a retry is accepted, posts false to the
     * loading LiveData, ends draw monitoring and reports the message through Soraka.
     */
    private Unit onDataError(String msg) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{msg}, this, false, 3395, 9);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(19706);
        loadable = true;
        loadingLiveData.setValue(false);
        endDrawMonitor();
        Soraka.INSTANCE.reportErrorWithContent("HOME", "HOME_FAILED", "XXQ:\u9996\u9875\u52a0\u8f7d\u5931\u8d25", msg);
        AppMethodBeat.o(19706);
        return null;
    }

    /**
     * 结束性能监控
     */
    public final void endDrawMonitor() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3395, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(19702);
        // Records the end only once, and clearing the flag turns later calls here and in
        // startDrawMonitor into no-ops.
        if (drawMonitoring) {
            Soraka.INSTANCE.recordMonitor(this, MonitorType.CUSTOM,
                    "XXQ:Home", MonitorSubType.END, "DrawEnd", false);
            drawMonitoring = false;
        }
        AppMethodBeat.o(19702);
    }

    public final void startDrawMonitor() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3395, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(19699);
        // Records a draw start only while monitoring is still active, so it does nothing after the
        // first end.
        if (drawMonitoring) {
            Soraka.INSTANCE.recordMonitor(this, MonitorType.CUSTOM,
                    "XXQ:Home", MonitorSubType.START, "DrawStart", false);
        }
        AppMethodBeat.o(19699);
    }

    public void loadData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3395, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(19686);
        // 检查有效缓存
        HomeDataRepository repository = HomeDataRepository.INSTANCE;
        // A cached result goes straight into the primary list with no request. Without a cache,
        // the repository is cleared and a request is made with the current cursor and type code.
        // Unlike refresh, this path neither checks nor clears loadable.
        HomeRecommendData data = repository.getCachedRecommend();
        LogUtil.log("LiveListViewModel:" + "----" + data);
        if (data == null) {
            //没有缓存，发起请求
            repository.clear();
            repository.requestHomeRecommendData(sourceType, cursor, getLiveTypeCode());
        } else {
            handleData(data, true);
        }
        AppMethodBeat.o(19686);
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    @Override
    public void onCleared() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3395, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(19682);
        // loadable is reset on every instance. Only the still-bound instance clears the repository
        // and drops both callbacks, so the repository no longer refers back to it.
        super.onCleared();
        loadable = true;
        if (boundInstance == this) {
            boundInstance = null;
            HomeDataRepository repository = HomeDataRepository.INSTANCE;
            repository.clear();
            repository.setRecommendCallback(null);
            repository.setErrorCallback(null);
        }
        AppMethodBeat.o(19682);
    }

    public MutableLiveData<List<HomeItemInfo>> getSecondaryListLiveData() {
        return secondaryListLiveData;
    }

    public MutableLiveData<List<HomeItemInfo>> getPrimaryListLiveData() {
        return primaryListLiveData;
    }

    public final int getLiveTypeCode() {
        // The type code is 0 when dynamicMode is off. In dynamic mode it is 71 for sourceType 2
        // and 72 for any other source, so sourceType 1 in dynamic mode gives 72.
        return dynamicMode ? (sourceType == 2 ? 71 : 72) : 0;
    }

    /**
     * @param data    HomeRecommendData
     * @param primary true 时更新主列表，否则更新次列表
     */
    public final void handleData(HomeRecommendData data, Boolean primary) {
        if (PatchDispatcher.dispatch(new Object[]{data, primary}, this, false, 3395, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(19691);
        // Null data changes nothing, including loadable, which keeps its current value.
        if (data != null) {
            cursor = data.getCursor();
            end = data.getEnd();
            loadable = true;
            List<HomeItemInfo> homeDataList = data.getHomeDataList();
            int size = null != homeDataList ? homeDataList.size() : 0;
            // Nicknames are filtered in place on each anchor before publishing. Rows whose room,
            // live room or anchor is missing at any level are skipped by the filter but are still
            // published.
            for (int i = 0; i < size; i++) {
                HomeItemInfo info = homeDataList.get(i);
                if (info != null) {
                    HomeSimpleRoomInfo homeSimpleRoomInfo = info.getHomeSimpleRoomInfo();
                    if (homeSimpleRoomInfo != null) {
                        LiveRoomInfo liveRoomInfoVO = homeSimpleRoomInfo.getLiveRoomInfoVO();
                        if (liveRoomInfoVO != null) {
                            LiveRoomAnchorInfo liveRoomAnchorInfoVO = liveRoomInfoVO.getLiveRoomAnchorInfoVO();
                            if (liveRoomAnchorInfoVO != null) {
                                //处理用户名称
                                liveRoomAnchorInfoVO.filterNickNameInvisibleCharacters();
                            }
                        }
                    }
                }
            }
            // The same list that was just filtered is posted to whichever LiveData primary
            // selects.
            if (primary) {
                primaryListLiveData.setValue(data.getHomeDataList());
            } else {
                secondaryListLiveData.setValue(data.getHomeDataList());
            }
            // Posting true marks a completed load, which also ends draw monitoring and stamps
            // lastLoadTime.
            loadingLiveData.setValue(true);
            // 首次正常加载完成更新
            endDrawMonitor();
            lastLoadTime = System.currentTimeMillis();
        }

        AppMethodBeat.o(19691);
    }

    /**
     * Installs this instance's result and error handlers on the singleton repository, replacing
     * those of any earlier instance, and records this instance as bound; the constructor calls it.
     */
    public final void bindRepository() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3395, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(19684);
        HomeDataRepository repository = HomeDataRepository.INSTANCE;
        repository.setRecommendCallback(this::onDataResult);
        repository.setErrorCallback(this::onDataError);
        boundInstance = this;
        AppMethodBeat.o(19684);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setDynamicMode(boolean dynamicMode) {
        this.dynamicMode = dynamicMode;
    }

    public void loadMore() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3395, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(19696);
        // Dropped while a request is outstanding; otherwise the guard is closed and the page after
        // the stored cursor is requested, and handleData or onDataError opens the guard again.
        if (!loadable) {
            AppMethodBeat.o(19696);
            return;
        }
        loadable = false;
        HomeDataRepository.INSTANCE.requestRecommendMore(sourceType, cursor, getLiveTypeCode());
        AppMethodBeat.o(19696);
    }

    public void refresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3395, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(19694);
        // The draw start is recorded before the loadable check, so a refresh dropped for an
        // outstanding request still logs a start.
        startDrawMonitor();
        if (!loadable) {
            AppMethodBeat.o(19694);
            return;
        }
        loadable = false;
        // An accepted refresh clears the cursor so the request asks for the first page.
        cursor = "";
        HomeDataRepository.INSTANCE.requestHomeRecommendData(sourceType, cursor, getLiveTypeCode());
        AppMethodBeat.o(19694);
    }
}
