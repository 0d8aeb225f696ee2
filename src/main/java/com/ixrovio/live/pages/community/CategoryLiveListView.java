/*
 * Shows a paged, pull-to-refresh grid of live rooms for one category. Refresh and load-more both
 * build a DataMiner around the same fetchHomeSimpleRoomPage request, keyed by featureId parsed as
 * an int and by the anchor field. parseResult stores the next anchor and the end flag from each
 * response, so each load-more continues from the last parsed page. hasData reads end to decide
 * whether more pages exist. A tap on an item opens the room's scheme and sends a click tracking
 * event. Most methods first ask PatchDispatcher and, when its result is supported, return that
 * result instead of running their own body.
 */
package com.ixrovio.live.pages.community;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew;
import com.ixrovio.live.pages.adapter.CategoryLiveListAdapter;
import com.ixrovio.live.pages.api.bean.res.BaseListBean;
import com.ixrovio.live.pages.api.bean.res.HomeAggregateInfo;
import com.ixrovio.lux.extension.HomeSimpleRoomInfoExtensionKt;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.ixrovio.lux.live.data.LiveRoomInfo;
import com.elralix.net.bean.ResponseResult;
import com.elralix.ui.recycleview.GridItemDecoration;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paradigm.dataview.DataMiner;
import com.velvatra.paradigm.dataview.DataMinerObserver;
import com.velvatra.paradigm.dataview.DefaultLoadingView;
import com.velvatra.paradigm.dataview.LegoPTRRecyclerDataView;
import com.velvatra.paradigm.dataview.LegoPTRRecyclerView;
import com.velvatra.paradigm.dataview.LoadingView;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ScreenUtil;

import io.reactivex.Flowable;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class CategoryLiveListView extends LegoPTRRecyclerDataView {

    /**
     * Assigned in createAdapter. The span lookup set up in findRecyclerView reads it, so it must
     * be assigned before the grid asks for span sizes.
     */
    public CategoryLiveListAdapter adapter2;
    public int pageSize;
    /**
     * Paging cursor sent with each request. It is cleared to empty on refresh and replaced by the
     * server's anchor after every parsed response.
     */
    public String anchor;
    /**
     * Starts as true. hasData returns its negation, so true means no further pages are loaded
     * until a response sets it to false.
     */
    public boolean end;
    /**
     * Category id kept as text. It is parsed to an int for the request and sent as "0" in click
     * tracking when empty.
     */
    public String featureId;
    public String bannerId;
    public boolean needFilter;
    /**
     * Holds only the most recent page, because parseResult clears it before adding. Callers
     * receive a copy of it, not the list itself.
     */
    public ArrayList<HomeItemInfo> itemList;

    public CategoryLiveListView(Context context) {
        this(context, null);
    }

    public CategoryLiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(19837);
        pageSize = 20;
        end = true;
        featureId = "";
        bannerId = "";
        needFilter = false;
        itemList = new ArrayList<>();
        AppMethodBeat.o(19837);
    }

    @Override
    public DataMiner createRefreshMiner(DataMinerObserver observer) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 3407, 2);
        if (patchResult.isSupported) {
            return (DataMiner) patchResult.result;
        }
        AppMethodBeat.i(19848);
        // Each refresh miner resets the anchor before the request is built, so a refresh is sent
        // with an empty anchor and starts from the first page.
        anchor = "";
        DataMiner miner = createDataMiner(observer);
        AppMethodBeat.o(19848);
        return miner;
    }

    @Override
    public DataMiner createLoadMiner(DataMinerObserver observer) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 3407, 1);
        if (patchResult.isSupported) {
            return (DataMiner) patchResult.result;
        }
        AppMethodBeat.i(19843);
        // Unlike refresh, this keeps the current anchor, so the request asks for the page after
        // the one parseResult last stored.
        DataMiner miner = createDataMiner(observer);
        AppMethodBeat.o(19843);
        return miner;
    }

    public final DataMiner createDataMiner(DataMinerObserver observer) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 3407, 5);
        if (patchResult.isSupported) {
            return (DataMiner) patchResult.result;
        }
        AppMethodBeat.i(19853);
        // Falls back to 0 whenever parseInt throws. For example, "12" gives 12, while "" or "abc"
        // gives 0.
        int category = 0;
        try {
            category = Integer.parseInt(featureId);
        } catch (Exception ignored) {
        }
        Flowable flowable = LiveApiNew.INSTANCE.fetchHomeSimpleRoomPage(category, anchor, needFilter, null, false);
        DataMiner miner = new DataMiner(flowable, observer);
        AppMethodBeat.o(19853);
        return miner;
    }

    public ArrayList<HomeItemInfo> parseResult(DataMiner miner) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{miner}, this, false, 3407, 4);
        if (patchResult.isSupported) {
            return (ArrayList<HomeItemInfo>) patchResult.result;
        }
        AppMethodBeat.i(19852);
        // Returns null without touching itemList when the miner or its result is missing.
        if (miner == null || miner.getResult() == null) {
            AppMethodBeat.o(19852);
            return null;
        }
        // Clearing happens before the data check, so a result whose data is null still empties
        // itemList while returning null.
        itemList.clear();
        ResponseResult result = (ResponseResult) miner.getResult();
        if (result == null || result.getData() == null) {
            AppMethodBeat.o(19852);
            return null;
        }
        BaseListBean list = (BaseListBean) result.getData();
        HomeAggregateInfo info = new HomeAggregateInfo();
        // Converts the raw room list into home items through HomeAggregateInfo before they are
        // collected.
        info.setHomeSimpleRoomInfoList(list.getList());
        itemList.addAll(info.getHomeItemList());
        anchor = list.getAnchor();
        end = list.getEnd();
        // Chooses the footer from the miner type and page size. A type 2 page with 5 rooms hides
        // the no-more footer. A type 2 page with 20 rooms, or a page of any other type, sets the
        // footer text and shows it.
        if (miner.getType() == 2 && list.getList().size() < 8) {
            ((LegoPTRRecyclerView)contentView).setDisplayNoMore(false);
        }
        else {
            ((LegoPTRRecyclerView)contentView).setFooterViewText("没有更多了");
            ((LegoPTRRecyclerView)contentView).setDisplayNoMore(true);
        }
        // Returns a copy, so the next parse clearing itemList does not change the list already
        // handed to showData.
        ArrayList<HomeItemInfo> data = new ArrayList<>(itemList);
        AppMethodBeat.o(19852);
        return data;
    }

    @Override
    public LoadingView createLoadingView(Context context) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context}, this, false, 3407, 8);
        if (patchResult.isSupported) {
            return (LoadingView) patchResult.result;
        }
        AppMethodBeat.i(19863);
        DefaultLoadingView loadingView = new DefaultLoadingView(context);
        // Picks the empty-state image by the app variant that CommonUtils reports. Both branches
        // share the same empty text.
        if (CommonUtils.INSTANCE.isAlternateApp()){
            loadingView.setEmptyImage(R.drawable.lego_bx_bg_none_no_data);
        }
        else {
            loadingView.setEmptyImage(R.drawable.lego_icon_no_data_needs_guide);
        }
        loadingView.setEmptyText("暂无相关直播间");
        AppMethodBeat.o(19863);
        return loadingView;
    }

    @Override
    public Object fetchData(DataMiner miner) {
        AppMethodBeat.i(19869);
        ArrayList<HomeItemInfo> data = parseResult(miner);
        AppMethodBeat.o(19869);
        return data;
    }

    @Override
    public void showData(Object data) {
        AppMethodBeat.i(19866);
        // Casts and forwards to the typed overload, which performs the dispatcher check.
        showData((ArrayList<HomeItemInfo>) data);
        AppMethodBeat.o(19866);
    }

    @Override
    public com.velvatra.adapter.BaseQuickAdapter<HomeItemInfo, ?> createAdapter() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 3407, 3);
        if (patchResult.isSupported) {
            return (com.velvatra.adapter.BaseQuickAdapter<HomeItemInfo, ?>) patchResult.result;
        }
        AppMethodBeat.i(19850);
        // The tab callback does nothing but return Unit. Item clicks are routed to onItemClick.
        adapter2 = new CategoryLiveListAdapter(null, null, tabId -> Unit.INSTANCE);
        adapter2.setOnItemClickListener((adapter, view, position) -> this.onItemClick(adapter,view,position));
        AppMethodBeat.o(19850);
        return adapter2;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 3407, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(19872);
        // The position indexes the adapter's data list directly.
        HomeItemInfo homeItemInfo = (HomeItemInfo) adapter.getData().get(position);
        // A missing item, room info or room VO ends the click with no navigation and no tracking.
        if (homeItemInfo==null||homeItemInfo.getHomeSimpleRoomInfo()==null||homeItemInfo.getHomeSimpleRoomInfo().getLiveRoomInfoVO()==null){
            AppMethodBeat.o(19872);
            return;
        }
        LiveRoomInfo liveRoomInfo = homeItemInfo.getHomeSimpleRoomInfo().getLiveRoomInfoVO();
        String scheme = liveRoomInfo.getScheme();
        // Navigation is skipped for an empty scheme, but the tracking below still fires.
        if (!TextUtils.isEmpty(scheme)) {
            ARouter.getInstance().build(Uri.parse(scheme)).navigation();
        }
        // categoryId and anchor_id are added only when non-empty. The other keys are always
        // present, with position as text, for example "3".
        HashMap map = new HashMap();
        if (liveRoomInfo.getLiveRoomCategoryInfoVO()!=null&&!TextUtils.isEmpty(liveRoomInfo.getLiveRoomCategoryInfoVO().getThirdCategoryId())){
            map.put("categoryId",liveRoomInfo.getLiveRoomCategoryInfoVO().getThirdCategoryId());
        }
        if (liveRoomInfo.getLiveRoomAnchorInfoVO()!=null&& !TextUtils.isEmpty(liveRoomInfo.getLiveRoomAnchorInfoVO().getAnchorUid())){
            map.put("anchor_id",liveRoomInfo.getLiveRoomAnchorInfoVO().getAnchorUid());
        }
        map.put("position",position+"");
        map.put("featureId",TextUtils.isEmpty(featureId)?"0":featureId);
        map.put("bannerId",bannerId);
        map.put("trackinfo",homeItemInfo.getHomeSimpleRoomInfo().getRecTrackInfo());
        map.put("playGamePrice", HomeSimpleRoomInfoExtensionKt.getCarryGiftPriceText(homeItemInfo.getHomeSimpleRoomInfo()));
        YppTracker.trackClickWithParams("ElementId-54H3E29D", "PageId-274BAGEG", map);
        AppMethodBeat.o(19872);
    }

    @Override
    public RecyclerView findRecyclerView(View view) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{view}, this, false, 3407, 7);
        if (patchResult.isSupported) {
            return (RecyclerView) patchResult.result;
        }
        AppMethodBeat.i(19859);
        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(getContext())
                .setVerticalSpacing(ScreenUtil.dpToPx(4.0F))
                .setHorizontalSpacing(ScreenUtil.dpToPx(9.0F))
                .setIncludeEdge(true).build();
        // Layout type 2 with a grid decoration of 4dp vertical and 9dp horizontal spacing, edges
        // included.
        setLayoutType(2, gridItemDecoration);

        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PatchResult spanResult = PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 3406, 0);
                if (spanResult.isSupported) {
                    return (Integer) spanResult.result;
                }
                AppMethodBeat.i(19830);
                // view type 819 spans the full row
                if (adapter2.getItemViewType(position) == 819) {
                    AppMethodBeat.o(19830);
                    // Every other view type takes one span.
                    return 2;
                }
                AppMethodBeat.o(19830);
                return 1;
            }
        });
        RecyclerView recyclerView = super.findRecyclerView(view);
        AppMethodBeat.o(19859);
        return recyclerView;
    }

    @Override
    public boolean hasData(ArrayList data) {
        // Ignores its argument. For example, after a response with end false it returns true, so
        // more loading is allowed.
        return !end;
    }

    public void showData(ArrayList<HomeItemInfo> data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 3407, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(19855);
        super.showData(data);
        AppMethodBeat.o(19855);
    }

}
