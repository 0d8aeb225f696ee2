/*
 * Loads a paged list of live rooms for the home tab and turns each response into the HomeItemInfo
 * rows that the list observes through LiveData. A full reload zips the banner, room-page and
 * category requests into one HomeAggregateInfo and publishes the built rows to itemsLiveData.
 * Later pages use only the room request and publish to refreshLiveData. Both paths share the
 * anchor, isEnd and isRequestIdle state, so refresh and loadHomeData ignore calls while a request
 * is in flight. Each method first asks PatchDispatcher, and when it reports the call as supported,
 * the dispatcher's result replaces the method body.
 */
package com.ixrovio.live.pages.api.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew;
import com.ixrovio.live.pages.api.LiveBiXinApi;
import com.ixrovio.live.pages.api.bean.res.BaseListBean;
import com.ixrovio.live.pages.api.bean.res.HomeAggregateInfo;
import com.ixrovio.lux.extension.HomeSimpleRoomInfoExtension;
import com.ixrovio.lux.live.data.CategorySecondInfo;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo;
import com.ixrovio.lux.live.data.LiveBannerInfo;
import com.ixrovio.network.XxqResultSubscriber;
import com.mivomex.common.SimpleSubscriber;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.jetbrains.annotations.NotNull;

public class TabLiveListViewModel extends HomeBaseViewModel {

    /**
     * Holds every request started here so that disposeRequests can cancel them together; each
     * disposable is also handed to the base class through register.
     */
    public final CompositeDisposable disposables2 = new CompositeDisposable();
    /**
     * Cleared when refresh or loadHomeData starts a request and set again by the callbacks or
     * disposeRequests; while it is false, both entry points return without doing anything.
     */
    public boolean isRequestIdle = true;

    /**
     * Paging cursor sent with each room-page request. Empty asks for the first page, and it is
     * only overwritten by a non-null anchor in a response, so a response without one leaves the
     * previous cursor in place.
     */
    public String anchor = "";
    public int liveType = 0;
    public boolean isEnd;
    /**
     * Start time of the latest full reload, taken right after the aggregate request is subscribed
     * rather than when it completes.
     */
    public long lastLoadTime = 0;

    /**
     * Index for the banner when the list already holds more rows than this. addCategoryItem sets
     * it to 5 when categories exist and 4 otherwise, after the banner is placed, so addBannerItem
     * reads the value left by the previous build.
     */
    public int insertPosition = 4;
    public boolean isAlternate = false;

    /**
     * Rows of a full reload; refreshLiveData instead carries each next page loaded by
     * loadHomeData.
     */
    public MutableLiveData<List<HomeItemInfo>> itemsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<HomeItemInfo>> refreshLiveData = new MutableLiveData<>();
    /**
     * Set to true after any successful load and false after a failure, so observers can end their
     * loading state either way.
     */
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /**
     * Last value chosen by resolveRequestType; it starts at 0 and keeps 71 or 72 even after
     * alternate mode is switched off.
     */
    public int requestType = 0;

    public TabLiveListViewModel(@NotNull Application app) {
        super(app);
        AppMethodBeat.i(19754);
        AppMethodBeat.o(19754);
    }

    /**
     * 构建首页数据的列表
     */
    public final List<HomeItemInfo> buildItems(HomeAggregateInfo info, boolean isRefresh) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{info, new Boolean(isRefresh)}, this, false, 3401, 6);
        if (patchResult.isSupported) {
            return (List<HomeItemInfo>) patchResult.result;
        }
        AppMethodBeat.i(19783);
        // Banner and category are added before rooms, so the list is still empty when
        // addBannerItem runs. For example, a banner, categories and rooms A and B with no
        // zero-position room give [banner, category, A, B]. With isRefresh true, as loadHomeData
        // passes, only room rows are built.
        List<HomeItemInfo> tempList = new ArrayList<>();
        if (!isRefresh) {
            // banner
            addBannerItem(info, tempList);
            // 二级分类
            addCategoryItem(info, tempList);
        }
        // room
        addRoomItems(info, tempList);
        AppMethodBeat.o(19783);
        return tempList;
    }

    public void reset() {
        // Only cancels the pending requests; anchor, isEnd and the built rows are left as they
        // are.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3401, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(19762);
        disposeRequests();
        AppMethodBeat.o(19762);
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setAlternate(boolean isAlternate) {
        this.isAlternate = isAlternate;
    }

    /**
     * 按 anchor 加载下一页房间数据
     */
    public void loadHomeData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3401, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(19778);
        if (!isRequestIdle) {
            AppMethodBeat.o(19778);
            return;
        }
        // Stays false until a callback or disposeRequests resets it, so a request that never
        // completes blocks later loads until disposeRequests runs.
        isRequestIdle = false;
        Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> liveRoomPageService = LiveApiNew.instance.fetchLiveRoomPage(liveType, anchor, resolveRequestType(),
                false);
        Disposable disposable =
                liveRoomPageService.subscribeWith(new XxqResultSubscriber<BaseListBean<HomeSimpleRoomInfo>>() {
                    @Override
                    public void onSuccesses(BaseListBean<HomeSimpleRoomInfo> t) {
                        if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 3399, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(19736);
                        super.onSuccesses(t);
                        // Reset before the rows are built, so an observer reacting to the new rows
                        // can already start the next page.
                        isRequestIdle = true;
                        if (t.getAnchor() != null) {
                            anchor = t.getAnchor();
                        }
                        isEnd = t.getEnd();
                        HomeAggregateInfo homeAggregateInfo = new HomeAggregateInfo();
                        List<HomeSimpleRoomInfo> list = t.getList();
                        homeAggregateInfo.setHomeSimpleRoomInfoList(list);
                        // Passing true skips the banner and category, so a next page holds room
                        // rows only.
                        List<HomeItemInfo> content = buildItems(homeAggregateInfo, true);
                        // setValue is LiveData's main-thread setter, so these callbacks must be
                        // delivered on the main thread.
                        refreshLiveData.setValue(content);
                        loadingLiveData.setValue(true);
                        AppMethodBeat.o(19736);
                    }

                    @Override
                    public void reportError(@NotNull String msg) {
                        if (PatchDispatcher.dispatch(new Object[]{msg}, this, false, 3399, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(19739);
                        super.reportError(msg);
                        isRequestIdle = true;
                        // On failure the rows stay as they were, and only the loading flag and an
                        // error report are emitted.
                        loadingLiveData.setValue(false);
                        Soraka.instance.reportErrorWithContent("HOME", "HOME_FAILED", "XXQ:首页加载失败", msg);
                        AppMethodBeat.o(19739);
                    }
                });
        // The same disposable is tracked twice, and disposeRequests clears only disposables2.
        register(disposable);
        disposables2.add(disposable);
        AppMethodBeat.o(19778);
    }

    /**
     * 刷新数据，from start
     * anchor 清空，重新加载第一页
     */
    public void refresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3401, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(19771);
        if (!isRequestIdle) {
            AppMethodBeat.o(19771);
            return;
        }
        // Set here because requestAggregateData itself neither checks nor sets the flag.
        isRequestIdle = false;
        reloadFromStart();
        AppMethodBeat.o(19771);
    }

    public final void addBannerItem(HomeAggregateInfo info, List<HomeItemInfo> temp) {
        if (PatchDispatcher.dispatch(new Object[]{info, temp}, this, false, 3401, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(19785);

        // 是否存在零号位的房间
        boolean hasZeroPositionRoom = false;
        // Scans every room for one marked as zero position; finding one suppresses the banner
        // below.
        if (info.getHomeSimpleRoomInfoList() != null && !info.getHomeSimpleRoomInfoList().isEmpty()) {
            for (HomeSimpleRoomInfo roomInfo : info.getHomeSimpleRoomInfoList()) {
                if (roomInfo.getLiveRoomInfoVO() != null && roomInfo.getLiveRoomInfoVO().isZeroPosition()) {
                    hasZeroPositionRoom = true;
                    break;
                }
            }
        }

        // banner的卡片
        List<LiveBannerInfo> bannerInfoList = info.getBanner();
        if (bannerInfoList != null && !bannerInfoList.isEmpty() && !hasZeroPositionRoom) {
            HomeItemInfo bannerInfo = new HomeItemInfo();
            bannerInfo.setBannerInfoList(bannerInfoList);
            bannerInfo.setHomeItemType(102);
            // With the empty list that buildItems passes, 0 > 4 is false, so the banner is
            // appended at index 0; only a list already holding more than insertPosition rows gets
            // it in the middle.
            if (temp.size() > insertPosition)
                temp.add(insertPosition, bannerInfo);
            else
                temp.add(bannerInfo);
        }
        AppMethodBeat.o(19785);
    }

    public final void addCategoryItem(HomeAggregateInfo info, List<HomeItemInfo> temp) {
        if (PatchDispatcher.dispatch(new Object[]{info, temp}, this, false, 3401, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(19787);
        List<CategorySecondInfo> categorySecondInfoList = info.getCategorySecondInfoList();
        if (categorySecondInfoList != null && !categorySecondInfoList.isEmpty()) {
            insertPosition = 5;
            HomeItemInfo categoryInfo = new HomeItemInfo();
            categoryInfo.setCategorySecondInfoList(categorySecondInfoList);
            categoryInfo.setHomeItemType(103);
            // Appended, so it sits after the banner when both are present.
            temp.add(categoryInfo);
        } else {
            insertPosition = 4;
        }
        AppMethodBeat.o(19787);
    }

    public final void addRoomItems(HomeAggregateInfo info, List<HomeItemInfo> temp) {
        if (PatchDispatcher.dispatch(new Object[]{info, temp}, this, false, 3401, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(19789);
        // A null or empty room list adds no rows.
        if (info.getHomeSimpleRoomInfoList() != null) {
            if (!info.getHomeSimpleRoomInfoList().isEmpty()) {
                for (int i = 0; i < info.getHomeSimpleRoomInfoList().size(); i++) {
                    HomeSimpleRoomInfo roomInfo = info.getHomeSimpleRoomInfoList().get(i);
                    if (roomInfo != null && roomInfo.getLiveRoomInfoVO() != null &&
                            roomInfo.getLiveRoomInfoVO().getLiveRoomAnchorInfoVO() != null) {
                        // Strips invisible characters from the nickname in place, changing the
                        // shared room object before it is wrapped.
                        roomInfo.getLiveRoomInfoVO().getLiveRoomAnchorInfoVO().filterNickNameInvisibleCharacters();
                    }
                    HomeItemInfo homeItemInfo = new HomeItemInfo();
                    homeItemInfo.setHomeSimpleRoomInfo(roomInfo);
                    // Zero-position rows go to index 0 with type 108 and no span size, so several
                    // of them end up in reverse order. For example, [category] plus rooms Z1, A,
                    // Z2 becomes [Z2, Z1, category, A].
                    if (roomInfo.getLiveRoomInfoVO() != null && roomInfo.getLiveRoomInfoVO().isZeroPosition()) {
                        homeItemInfo.setHomeItemType(108);
                        temp.add(0, homeItemInfo);
                    } else {
                        // Other rooms keep response order with span 1 and a type chosen by the
                        // extension from the room's content.
                        homeItemInfo.setHomeItemType(HomeSimpleRoomInfoExtension.INSTANCE.getContentViewType(roomInfo));
                        homeItemInfo.setSpanSize(1);
                        temp.add(homeItemInfo);
                    }
                }
            }
        }
        AppMethodBeat.o(19789);
    }


    /**
     * 清空所有的请求
     */
    public void disposeRequests() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3401, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(19765);
        // clear disposes each request but keeps the container usable for later adds, unlike
        // dispose.
        disposables2.clear();
        // Set to true because the callbacks of a cancelled request will not run to reset it.
        isRequestIdle = true;
        AppMethodBeat.o(19765);
    }

    /**
     * 请求首页聚合数据
     */
    public final void requestAggregateData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3401, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(19781);
        Flowable<ResponseResult<List<LiveBannerInfo>>> bannerSource = LiveBiXinApi.INSTANCE.getBannerList(liveType);

        // Uses the current anchor, which reloadFromStart has just emptied, so this asks for the
        // first room page.
        Flowable<ResponseResult<BaseListBean<HomeSimpleRoomInfo>>> recommendSource =
                LiveApiNew.instance.fetchLiveRoomPage(liveType, anchor, resolveRequestType(), false);

        Flowable<ResponseResult<List<CategorySecondInfo>>> categorySource =
                LiveApiNew.instance.fetchCategorySecondList(false, liveType + "");

        // zip waits for one item from each source and combines them in buildAggregateInfo. An
        // error from any source, or an exception thrown by the combiner, ends the stream in
        // onError.
        Disposable sub2 = Flowable.zip(bannerSource, recommendSource, categorySource,
                        this::buildAggregateInfo)
                .subscribeWith(new SimpleSubscriber<HomeAggregateInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 3400, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(19748);
                        super.onError(e);
                        isRequestIdle = true;
                        loadingLiveData.setValue(false);
                        // Reports the full stack trace of the failure, while reportError in
                        // loadHomeData sends only a message.
                        Soraka.instance.reportErrorWithContent("HOME", "HOME_FAILED", "XXQ:首页加载失败", ExceptionUtils.getStackTrace(e));
                        AppMethodBeat.o(19748);
                    }

                    @Override
                    public void onResult(boolean succ, HomeAggregateInfo r) {
                        AppMethodBeat.i(19750);
                        handleInfo(succ, r);
                        AppMethodBeat.o(19750);
                    }

                    public void handleInfo(boolean succ, HomeAggregateInfo r) {
                        if (PatchDispatcher.dispatch(new Object[]{new Boolean(succ), r}, this, false, 3400, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(19746);
                        // Only a successful, non-null result resets the idle flag and publishes
                        // rows; any other result publishes nothing here.
                        if (succ && r != null) {
                            isRequestIdle = true;
                            // Passing false includes the banner and category rows ahead of the
                            // rooms.
                            List<HomeItemInfo> content = buildItems(r, false);
                            itemsLiveData.setValue(content);
                            loadingLiveData.setValue(true);
                        }
                        AppMethodBeat.o(19746);
                    }
                });
        register(sub2);
        disposables2.add(sub2);
        AppMethodBeat.o(19781);
    }

    /**
     * 重新加载首页数据
     */
    public final void reloadFromStart() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3401, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(19774);
        // Emptied before the request is built so the first page is fetched again.
        anchor = "";
        requestAggregateData();
        lastLoadTime = System.currentTimeMillis();
        AppMethodBeat.o(19774);
    }

    private HomeAggregateInfo buildAggregateInfo(ResponseResult<List<LiveBannerInfo>> banner, ResponseResult<BaseListBean<HomeSimpleRoomInfo>> recommend, ResponseResult<List<CategorySecondInfo>> category) throws Exception {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{banner, recommend, category}, this, false, 3401, 11);
        if (patchResult.isSupported) {
            return (HomeAggregateInfo) patchResult.result;
        }
        AppMethodBeat.i(19792);
        HomeAggregateInfo homeAggregateInfo = new HomeAggregateInfo();

        // Runs inside zip and also updates anchor and isEnd as a side effect. recommend.getData()
        // must be non-null, or the resulting exception reaches onError.
        List<HomeSimpleRoomInfo> list = recommend.getData().getList();
        homeAggregateInfo.setHomeSimpleRoomInfoList(list);
        // Category and banner data are stored as received, and addCategoryItem and addBannerItem
        // treat null or empty as absent.
        homeAggregateInfo.setCategorySecondInfoList(category.getData());
        homeAggregateInfo.setBanner(banner.getData());
        if (recommend.getData().getAnchor() != null) {
            anchor = recommend.getData().getAnchor();
        }
        isEnd = recommend.getData().getEnd();
        AppMethodBeat.o(19792);
        return homeAggregateInfo;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<List<HomeItemInfo>> getRefreshLiveData() {
        return refreshLiveData;
    }

    public MutableLiveData<List<HomeItemInfo>> getItemsLiveData() {
        return itemsLiveData;
    }

    public final int resolveRequestType() {
        // In alternate mode, liveType 2 gives 71 and any other type gives 72, for example liveType
        // 0 gives 72. Outside alternate mode, the stored value is returned unchanged.
        if (isAlternate) {
            if (liveType == 2) {
                this.requestType = 71;
            } else {
                this.requestType = 72;
            }
        }
        return this.requestType;
    }
}
