/*
 * Pull-to-refresh two-column grid of live rooms for one category. setCategoryId stores the id and
 * refreshes. The base view then asks createDataMiner for the first page (cursor reset to "0") or
 * createMiner for the next page, and both wrap LiveBiXinApi.getCategoryLiveList. parseItems turns
 * each PageResult into HomeItemInfo rows and stores the returned cursor and end flag, which
 * canLoadMore and the next miner read. A tap opens the room's scheme and records a click; a long
 * press opens a floating-window preview.
 */
package com.ixrovio.live.pages;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper;
import com.ixrovio.live.pages.adapter.CategoryLiveListAdapter;
import com.ixrovio.live.pages.api.LiveBiXinApi;
import com.ixrovio.live.pages.api.bean.res.HomeAggregateInfo;
import com.ixrovio.live.pages.api.bean.res.HomeItemInfo;
import com.velvatra.adapter.BaseQuickAdapter;
import com.elralix.ui.recycleview.GridItemDecoration;
import com.velvatra.paradigm.dataview.DataMiner;
import com.velvatra.paradigm.dataview.DataMinerObserver;
import com.velvatra.paradigm.dataview.DefaultLoadingView;
import com.velvatra.paradigm.dataview.LegoPTRRecyclerDataView;
import com.velvatra.paradigm.dataview.LegoPTRRecyclerView;
import com.velvatra.paradigm.dataview.LoadingView;
import com.velvatra.paradigm.ext.entity.PageResult;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ScreenUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;

public class CategoryLiveListView extends LegoPTRRecyclerDataView {
    /**
     * Paging cursor sent to the API: "0" for a first page, then replaced by result.anchor after
     * each parsed page.
     */
    private String anchorCursor;
    private int pageSize = 20;
    /**
     * Starts true, so load-more is not offered until a parsed page sets it from result.end.
     */
    private boolean endReached = true;
    /**
     * Read when a miner is created, so it has to be set through setCategoryId before any load;
     * otherwise null is sent.
     */
    private String categoryId;
    private BaseQuickAdapter<HomeItemInfo,?> adapter;

    public CategoryLiveListView(Context context,final AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(2245);
        AppMethodBeat.o(2245);
    }

    public CategoryLiveListView(Context context) {
        this(context,null);
    }

    public void setCategoryId(String categoryId){
        AppMethodBeat.i(2246);
        this.categoryId = categoryId;
        // Refreshing here means switching category reloads from cursor "0" rather than continuing
        // the old paging.
        refresh();
        AppMethodBeat.o(2246);
    }

    @Override
    protected DataMiner createDataMiner(final DataMinerObserver observer) {
        AppMethodBeat.i(2247);
        // Reset before building the miner because createLiveListMiner reads anchorCursor at
        // creation time.
        anchorCursor = "0";
        DataMiner miner = createLiveListMiner(observer);
        AppMethodBeat.o(2247);
        return miner;
    }

    @Override
    protected boolean canLoadMore(final ArrayList items) {
        return !endReached;
    }

    @Override
    protected DataMiner createMiner(final DataMinerObserver observer) {
        AppMethodBeat.i(2247);
        DataMiner miner = createLiveListMiner(observer);
        AppMethodBeat.o(2247);
        return miner;
    }

    @Override
    protected BaseQuickAdapter<HomeItemInfo,?> createAdapter() {
        AppMethodBeat.i(2248);
        // Kept in a field because the span lookup in createRecyclerView asks it for view types.
        adapter = new CategoryLiveListAdapter(null);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> CategoryLiveListView.this.onItemClick(baseQuickAdapter, view, position));
        adapter.setOnItemLongClickListener((baseQuickAdapter, view, i) -> CategoryLiveListView.this.onItemLongClick(baseQuickAdapter, view, i));
        AppMethodBeat.o(2248);
        return adapter;
    }

    private static void onItemClick(final BaseQuickAdapter adapter, final View view, final int position){
        AppMethodBeat.i(2255);
        final HomeItemInfo item = (HomeItemInfo) adapter.getData().get(position);
        if (item != null) {
            if (((HomeItemInfo)item).getRoomInfo() != null) {
                // Navigation needs a non-empty scheme, but the click below is tracked whenever
                // roomInfo is present, even with no scheme.
                if (!TextUtils.isEmpty(((HomeItemInfo)item).getRoomInfo().getScheme())) {
                    ARouter.getInstance().build(Uri.parse(((HomeItemInfo)item).getRoomInfo().getScheme())).navigation();

                }
                java.util.HashMap<String, String> params = new java.util.HashMap<>();
                params.put("categoryId", ((HomeItemInfo)item).getRoomInfo().getLiveCategoryId());
                params.put("anchor_id",((HomeItemInfo)item).getRoomInfo().getAnchorId());
                YppTracker.trackClick("ElementId-G7HB2DEG", "PageId-274BAGEG", params);
            }
        }
        AppMethodBeat.o(2255);
    }

    private static boolean onItemLongClick(final BaseQuickAdapter adapter, final View view, final int position) {
        AppMethodBeat.i(2253);
        final HomeItemInfo item = (HomeItemInfo) adapter.getData().get(position);
        if (item == null) {
            AppMethodBeat.o(2253);
            return false;
        }
        if (((HomeItemInfo)item).getRoomInfo() == null) {
            AppMethodBeat.o(2253);
            return false;
        }
        // Only status 0 rooms are excluded from preview; returning false leaves the long press
        // unconsumed.
        if (((HomeItemInfo)item).getRoomInfo().getStatus() == 0) {
            AppMethodBeat.o(2253);
            return false;
        }
        // The first callback loads the room's live type, room id, pull URL, avatar and orientation
        // (non-zero direction gives true) into the float window and shows it. The second callback
        // does nothing. Returning true below consumes the long press whatever the permission
        // outcome.
        FloatWindowHelper.getInstance().checkPermission(() -> {
            AppMethodBeat.i(2254);
            FloatWindowHelper.getInstance().setLiveInfo(((HomeItemInfo) item).getRoomInfo().getLiveType(), ((HomeItemInfo) item).getRoomInfo().getLiveRoomId(), ((HomeItemInfo) item).getRoomInfo().getPullUrl(),
                    ((HomeItemInfo) item).getRoomInfo().getAnchorAvatar() + "",
                    ((HomeItemInfo) item).getRoomInfo().getDirection() != 0);
            FloatWindowHelper.getInstance().show();
            AppMethodBeat.o(2254);
            return null;
        }, () -> null);
        AppMethodBeat.o(2253);
        return true;
    }

    /**
     * Reusable buffer, cleared on each successful parse; parseItems returns a copy, so callers
     * never hold this list.
     */
    ArrayList<HomeItemInfo> items = new ArrayList<>();

    @Override
    protected ArrayList<HomeItemInfo> parseItems(final DataMiner dataMiner) {
        AppMethodBeat.i(2249);
        // A null miner, null result or null list yields null, and anchorCursor and endReached then
        // keep their previous values.
        if (dataMiner != null && dataMiner.getResult() != null) {
            items.clear();
            final PageResult result = (PageResult) dataMiner.getResult();
            final HomeAggregateInfo item = new HomeAggregateInfo();
            if (result.list == null) {
                AppMethodBeat.o(2249);
                return null;
            }
            item.setRoomList(result.list);
            items.addAll(item.getHomeItemList());
            anchorCursor = result.anchor;
            endReached = result.end;
            // Example: with load type 2, a page of 5 rooms hides the no-more footer, while a page
            // of 12 shows it. Any other load type always shows the footer with "没有更多了".
            if (dataMiner.getLoadType() == 2 && result.list.size() < 8) {
                ((LegoPTRRecyclerView)ptrView).setDisplayNoMore(false);
            } else {
                LegoPTRRecyclerView  ptrRecyclerView = (LegoPTRRecyclerView)ptrView;
                ptrRecyclerView.setFooterViewText("没有更多了");
                ptrRecyclerView.setDisplayNoMore(true);
            }
            ArrayList<HomeItemInfo> list = new ArrayList<>(items);
            AppMethodBeat.o(2249);
            return list;
        }
        AppMethodBeat.o(2249);
        return null;
    }

    private DataMiner createLiveListMiner(final DataMinerObserver observer) {
        AppMethodBeat.i(2247);
        // categoryId, anchorCursor and pageSize (20) are read now, so later field changes affect
        // only miners built afterwards.
        Flowable flowable = LiveBiXinApi.INSTANCE.getCategoryLiveList(categoryId, anchorCursor, pageSize);
        DataMiner miner = new DataMiner<>(flowable, observer);
        AppMethodBeat.o(2247);
        return miner;
    }

    @Override
    protected RecyclerView createRecyclerView(final View container) {
        AppMethodBeat.i(2250);
        // Two columns with 4dp horizontal and 9dp vertical spacing, edges included; set before
        // super.createRecyclerView builds the view.
        this.setupGrid(2, new GridItemDecoration.Builder(this.getContext())
                .setHorizontalSpacing(ScreenUtil.dp2px(4f))
                .setVerticalSpacing(ScreenUtil.dp2px(9f))
                .setIncludeEdge(true).build());
        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                AppMethodBeat.i(2244);
                // Items of view type 819 span both columns; every other type takes one column.
                if (CategoryLiveListView.this.adapter.getItemViewType(position) == 819) {
                    AppMethodBeat.o(2244);
                    return 2;
                } else {
                    AppMethodBeat.o(2244);
                    return 1;
                }
            }
        });
        RecyclerView recyclerView = super.createRecyclerView(container);
        AppMethodBeat.o(2250);
        return recyclerView;
    }

    @Override
    protected LoadingView createLoadingView(final Context context) {
        AppMethodBeat.i(2251);
        final DefaultLoadingView loadingView = new DefaultLoadingView(context);
        // Shown with the text "暂无相关直播间" when the category returns no rooms.
        loadingView.setEmptyImage(R.drawable.lego_icon_no_data_needs_guide);
        loadingView.setEmptyText("暂无相关直播间");
        AppMethodBeat.o(2251);
        return loadingView;
    }
}
