/*
 * Shows a live page made of two two-column grids inside a scroll view, under a SmartRefreshLayout
 * that drives pull-to-refresh and load-more. The first grid is filled from the view model's
 * getFirstPageLive and getNextPageLive results, and the second from getConcernRooms. A pull, a
 * retry or an auto-refresh calls viewModel.refresh. Every handler that receives a LiveData result
 * ends the refresh and load-more spinners, and load-more stays enabled only while viewModel.hasEnd
 * is false. A login sets a flag that forces one auto-refresh the next time the page becomes
 * visible, and a timer event on the event bus reloads the second grid while the page is active.
 */
package com.ixrovio.live.pages;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper;
import com.ixrovio.live.pages.adapter.HomeLiveAdapter;
import com.ixrovio.live.pages.api.bean.res.HomeItemInfo;
import com.ixrovio.live.pages.api.bean.res.HomeRoomInfo;
import com.ixrovio.live.pages.api.bean.res.LiveNowRes;
import com.ixrovio.live.pages.api.viewmodel.ConcernLiveListViewModel;
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel;
import com.ixrovio.live.pages.tools.RefreshTimer;
import com.ixrovio.live.utils.ListUtil;
import com.elralix.ui.recycleview.GridItemDecoration;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.paradigm.dataview.DefaultLoadingView;
import com.velvatra.paradigm.dataview.LoadingView;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页-关注-Fragment
 *
 */
@PageId(name = "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d")
public class ConcernLiveListFragment extends BaseLivePageFragment implements AccountListener {

    private Context context;
    private HomeLiveAdapter hotListAdapter;
    private HomeLiveAdapter liveListAdapter;
    private ConcernLiveListViewModel viewModel;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView liveListView;
    private RecyclerView hotListView;
    private RelativeLayout noneLayout;
    private LinearLayout myConcernLiveLayout;
    private LinearLayout hotLiveLayout;
    private TextView liveCountView;
    private RelativeLayout contentLayout;
    private LoadingView loadingView;
    private NestedScrollView scrollView;
    /**
     * Set to 1 in the instance initializer and passed to both adapters; nothing in this class
     * changes it afterwards.
     */
    private int categoryId;
    /**
     * Set by onLogin and cleared by dispatchVisible, so a login leads to at most one refresh, run
     * when the page is next shown rather than at login time.
     */
    private boolean needRefresh;

    {
        AppMethodBeat.i(2264);
        // An instance initializer runs before any constructor body, so the view model already
        // exists when initView registers observers on it.
        viewModel = new ConcernLiveListViewModel();
        categoryId = 1;
        AppMethodBeat.o(2264);
    }


    /**
     * The categoriesId argument carries the same value, 1, that the initializer puts in
     * categoryId.
     */
    public static ConcernLiveListFragment newInstance() {
        AppMethodBeat.i(2265);
        ConcernLiveListFragment fragment = new ConcernLiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoriesId", 1);// 存放到Bundle
        fragment.setArguments(bundle); // 放到Fragment中
        AppMethodBeat.o(2265);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_bixin_main_fragment_concern_list;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Returns only the first grid; the second grid is never exposed through this accessor.
        return liveListView;
    }

    /**
     * The lists hold this package's HomeItemInfo, not the cover-preview items the base plays.
     */
    @Override
    public BaseMultiItemQuickAdapter<com.ixrovio.lux.live.data.HomeItemInfo, BaseViewHolder> getListAdapter() {
        return null;
    }

    @Override
    public HomeBaseViewModel getViewModel() {
        return null;
    }

    /**
     * onTimer below is an event bus subscriber, so the page reports that it uses the bus.
     */
    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(2264);
        // The base initView runs first, and every view below is then looked up from rootView.
        super.initView();
        AccountService.getInstance().addListener(this);
        context = this.getContext();
        refreshLayout = rootView.findViewById(R.id.sRefreshLayout);
        liveListView = rootView.findViewById(R.id.rlvLiveList);
        hotListView = rootView.findViewById(R.id.rlvHotList);
        noneLayout = rootView.findViewById(R.id.noneLayout);
        myConcernLiveLayout = rootView.findViewById(R.id.my_concern_live_layout);
        hotLiveLayout = rootView.findViewById(R.id.hot_live_layout);
        liveCountView = rootView.findViewById(R.id.liveCount);
        contentLayout = rootView.findViewById(R.id.content_layout);
        scrollView = rootView.findViewById(R.id.scrollView);
        // TextView.setTextSize(float) takes scaled pixels, so in this app style the three section
        // titles are drawn at 14 sp.
        if (CommonUtils.INSTANCE.isLegoStyleApp()) {
            TextView textView = rootView.findViewById(R.id.tv_all_look_title);
            textView.setTextSize(14);
            textView = rootView.findViewById(R.id.tv_live_now_title);
            textView.setTextSize(14);
            textView = rootView.findViewById(R.id.liveCount);
            textView.setTextSize(14);
        }
        // These three calls must stay in this order: initLoadingView adds its view to
        // contentLayout, and observeHotItemClicks uses hotListAdapter, which initRecyclerViews
        // creates.
        initLoadingView();
        initRecyclerViews();
        observeHotItemClicks();
        AppMethodBeat.o(2264);
    }

    private void observeHotItemClicks() {
        AppMethodBeat.i(2264);
        hotListAdapter.setExposeListener((int position, Object object) -> {
            // 上报 热门房间 曝光
            trackRoomExposure(position, object);
        });
        AppMethodBeat.o(2264);
    }

    /**
     * Sends the position as a decimal string. anchor_id is added only when the exposed object is a
     * HomeRoomInfo, so any other object reports the position alone.
     */
    private static void trackRoomExposure(int position, Object object) {
        AppMethodBeat.i(2272);
        Map<String, String> params = new HashMap<>();
        params.put("position", position + "");
        if (object instanceof HomeRoomInfo) {
            params.put("anchor_id", ((HomeRoomInfo) object).getAnchorId());
        }
        YppTracker.track("ElementId-D5G3DHGC", "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d", params);
        AppMethodBeat.o(2272);
    }

    private void initLoadingView() {
        AppMethodBeat.i(2264);
        // createLayoutParams is overridden to fill the parent in both directions, while the
        // addView call below still passes centered wrap-content params.
        loadingView = new DefaultLoadingView(getContext()) {
            @Override
            public RelativeLayout.LayoutParams createLayoutParams() {
                AppMethodBeat.i(2256);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                AppMethodBeat.o(2256);
                return layoutParams;
            }
        };
        // A retry goes through autoRefresh, so it takes the same path as a manual pull and reaches
        // viewModel.refresh through the listener set in initRecyclerViews.
        loadingView.setRetryHandler(this::retryLoad);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView((View) loadingView, layoutParams);
        AppMethodBeat.o(2264);
    }

    private void retryLoad() {
        AppMethodBeat.i(2264);
        refreshLayout.autoRefresh();
        AppMethodBeat.o(2264);
    }


    /**
     * Builds both grids the same way, then wires click handlers, the LiveData observers, the
     * scroll listener and the refresh listener. The observers use the view lifecycle owner, so
     * they stop when the fragment's view is destroyed.
     */
    void initRecyclerViews() {
        AppMethodBeat.i(2264);
        AccountService.getInstance().addListener(this);
        liveListAdapter = new HomeLiveAdapter(null, categoryId, this);
        liveListAdapter.bindToRecyclerView(liveListView);
        GridLayoutManager liveLayoutManager = new GridLayoutManager(context, 2);
        liveLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                AppMethodBeat.i(2257);
                // A position whose view type is 819 takes both columns, and any other item takes
                // one. For example, types 101, 819, 101 lay out as one cell, then a full-width row
                // (819 cannot fit in the remaining column), then a new row.
                int res = (liveListAdapter.getItemViewType(i) == 819 ? 2 : 1);
                AppMethodBeat.o(2257);
                return res;
            }
        });
        liveListView.setLayoutManager(liveLayoutManager);
        // Items get 4 dp horizontal and 9 dp vertical gaps, with no spacing on the outer edges.
        GridItemDecoration liveDid = new GridItemDecoration.Builder(getContext())
                .setHorizontalSpacing(ScreenUtil.dp2px(4.0F)).setVerticalSpacing(ScreenUtil.dp2px(9.0F))
                .setIncludeEdge(false).build();
        liveListView.addItemDecoration(liveDid);
        hotListAdapter = new HomeLiveAdapter(null, categoryId, this);
        hotListAdapter.bindToRecyclerView(hotListView);
        GridLayoutManager hotLayoutManager = new GridLayoutManager(context, 2);
        hotLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                AppMethodBeat.i(2258);
                int res = (hotListAdapter.getItemViewType(i) == 819 ? 2 : 1);
                AppMethodBeat.o(2258);
                return res;
            }
        });
        hotListView.setLayoutManager(hotLayoutManager);
        GridItemDecoration liveHotDid = new GridItemDecoration.Builder(getContext())
                .setHorizontalSpacing(ScreenUtil.dp2px(4.0F)).setVerticalSpacing(ScreenUtil.dp2px(9.0F))
                .setIncludeEdge(false).build();
        hotListView.addItemDecoration(liveHotDid);
        // The module id is what the click tracking reports: 1 for the first grid and 2 for the
        // second.
        liveListAdapter.setOnItemClickListener(new ToLiveAdapter(1));
        hotListAdapter.setOnItemClickListener(new ToLiveAdapter(2));
        liveListAdapter.setOnItemLongClickListener(new LiveLongClickListener());
        hotListAdapter.setOnItemLongClickListener(new LiveLongClickListener());
        observeLiveNow();
        observeLiveNowAppend();
        observeEmptyState();
        observeHotList();
        observeLoadingState();
        initScrollListener();
        // Both handlers hide the loading view first, so an earlier error state does not stay on
        // top of the results that follow.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                AppMethodBeat.i(2259);
                ((View) loadingView).setVisibility(View.GONE);
                viewModel.refresh();
                AppMethodBeat.o(2259);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                AppMethodBeat.i(2259);
                ((View) loadingView).setVisibility(View.GONE);
                viewModel.loadMore();
                AppMethodBeat.o(2259);
            }
        });
        AppMethodBeat.o(2264);
    }

    private void initScrollListener() {
        AppMethodBeat.i(2264);
        // Any scroll of the outer scroll view, whatever its offsets, is forwarded to
        // onListScrolled.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                AppMethodBeat.i(2260);
                onListScrolled();
                AppMethodBeat.o(2260);
            }
        });
        AppMethodBeat.o(2264);
    }

    /**
     * The first data load starts here. autoRefresh plays the refresh animation and calls
     * onRefresh, which calls viewModel.refresh.
     */
    @Override
    public void onFirstVisible() {
        AppMethodBeat.i(2264);
        refreshLayout.autoRefresh();
        AppMethodBeat.o(2264);
    }

    /**
     * Hides only the first grid and shows the empty placeholder; both section layouts keep
     * whatever visibility they had.
     */
    void showNoneLayout() {
        AppMethodBeat.i(2264);
        liveListView.setVisibility(View.GONE);
        noneLayout.setVisibility(View.VISIBLE);
        AppMethodBeat.o(2264);
    }

    /**
     * Resets every section to visible. updateLiveNowVisibility may hide the second section again
     * right after calling this.
     */
    void showContentLayout() {
        AppMethodBeat.i(2264);
        myConcernLiveLayout.setVisibility(View.VISIBLE);
        hotLiveLayout.setVisibility(View.VISIBLE);
        liveListView.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);
        AppMethodBeat.o(2264);
    }

    private void observeLiveNow() {
        AppMethodBeat.i(2264);
        viewModel.getFirstPageLive().observe(getViewLifecycleOwner(), (LiveNowRes res) -> {
            onLiveNowChanged(res);
        });
        AppMethodBeat.o(2264);
    }

    /**
     * A non-null result replaces the first grid and shows the count in parentheses, so a count of
     * 3 reads " (3)". A null result still ends the spinners and reapplies the hasEnd rule.
     */
    private void onLiveNowChanged(LiveNowRes res) {
        AppMethodBeat.i(2266);
        if (res != null) {
            liveListAdapter.setNewData(toHomeItems(res.getList()));
            liveCountView.setText(" (" + res.getCount() + ")");
            updateLiveNowVisibility(res);
        }
        finishRefreshing();
        refreshLayout.setEnableLoadMore(!viewModel.hasEnd);
        AppMethodBeat.o(2266);
    }

    private void observeLiveNowAppend() {
        AppMethodBeat.i(2264);
        viewModel.getNextPageLive().observe(getViewLifecycleOwner(), (LiveNowRes res) -> {
            onLiveNowAppended(res);
        });
        AppMethodBeat.o(2264);
    }

    /**
     * Appends the next page to the first grid. Unlike the first-page handler, it ends the spinners
     * only when the result is non-null, but it applies hasEnd to load-more in both cases.
     */
    private void onLiveNowAppended(LiveNowRes res) {
        AppMethodBeat.i(2266);
        if (res != null) {
            liveListAdapter.addData((Collection) toHomeItems(res.getList()));
            finishRefreshing();
        }
        refreshLayout.setEnableLoadMore(!viewModel.hasEnd);
        AppMethodBeat.o(2266);
    }

    private void observeEmptyState() {
        AppMethodBeat.i(2264);
        viewModel.getLoadResult().observe(getViewLifecycleOwner(), (Boolean loadFail) -> {
            onEmptyStateChanged(loadFail);
        });
        AppMethodBeat.o(2264);
    }

    /**
     * Acts only on a non-null false value; true or null does nothing. On false it ends the
     * spinners. If either grid already holds items, it returns and keeps that content. Otherwise
     * it shows the loading view in its error state, hides both section layouts and turns off
     * load-more.
     */
    private void onEmptyStateChanged(Boolean loadFail) {
        AppMethodBeat.i(2270);
        if (loadFail != null && !loadFail) {
            finishRefreshing();
            if (ListUtil.isNotEmpty(hotListAdapter.getData()) || ListUtil.isNotEmpty(liveListAdapter.getData())) {
                AppMethodBeat.o(2270);
                return;
            }
            loadingView.setErrorState(null);
            ((View) loadingView).setVisibility(View.VISIBLE);
            myConcernLiveLayout.setVisibility(View.GONE);
            hotLiveLayout.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
        }
        AppMethodBeat.o(2270);
    }


    private void observeHotList() {
        AppMethodBeat.i(2264);
        viewModel.getConcernRooms().observe(getViewLifecycleOwner(), (List<HomeRoomInfo> list) -> {
            onHotListChanged(list);
        });
        AppMethodBeat.o(2264);
    }

    /**
     * A null list leaves the second grid and its section untouched. An empty list clears the grid
     * and hides the section. A non-empty list replaces the items and shows the section. The
     * spinners end in every case.
     */
    private void onHotListChanged(List<HomeRoomInfo> list) {
        AppMethodBeat.i(2271);
        if (list != null) {
            List<HomeItemInfo> listResult = toHomeItems(list);
            hotListAdapter.setNewData(listResult);
            if (listResult.size() == 0) {
                hotLiveLayout.setVisibility(View.GONE);
            } else {
                hotLiveLayout.setVisibility(View.VISIBLE);
            }
        }
        finishRefreshing();
        AppMethodBeat.o(2271);
    }

    private void observeLoadingState() {
        AppMethodBeat.i(2264);
        viewModel.getConcernLoadResult().observe(getViewLifecycleOwner(), (Boolean loadFail) -> {
            onLoadingStateChanged(loadFail);
        });
        AppMethodBeat.o(2264);
    }

    /**
     * Ends the spinners only on a non-null false value; no other views change here.
     */
    private void onLoadingStateChanged(Boolean loadFail) {
        AppMethodBeat.i(2270);
        if (loadFail != null && !loadFail) {
            finishRefreshing();
        }
        AppMethodBeat.o(2270);
    }

    /**
     * Picks the layout from the count. With 0, the first grid gives way to the placeholder and the
     * second list is loaded. With 1 to 10, both sections show and the second list is loaded. With
     * 11 or more, the second section is hidden and nothing more is requested. For example, 10
     * loads the second list and 11 hides it.
     */
    private void updateLiveNowVisibility(LiveNowRes res) {
        AppMethodBeat.i(2266);
        showContentLayout();
        if (res.getCount() == 0) {
            showNoneLayout();
            viewModel.loadConcernList();
        } else if (res.getCount() <= 10L) {
            viewModel.loadConcernList();
        } else {
            hotLiveLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(2266);
    }

    /**
     * The null check lets lifecycle callbacks call this even when refreshLayout has not been
     * assigned.
     */
    private void finishRefreshing() {
        AppMethodBeat.i(2264);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        AppMethodBeat.o(2264);
    }

    /**
     * Wraps each room in a new HomeItemInfo with item type 101, the only type the click and
     * long-click handlers act on. For example, 3 rooms give 3 items in the same order, and null
     * gives an empty list.
     */
    private List<HomeItemInfo> toHomeItems(List<HomeRoomInfo> listItems) {
        AppMethodBeat.i(2267);
        List<HomeItemInfo> data = new ArrayList<>();
        if (listItems != null) {
            for (int i = 0; i < listItems.size(); i++) {
                HomeItemInfo item = new HomeItemInfo();
                item.setRoomInfo(listItems.get(i));
                item.setItemType(101);
                data.add(item);
            }
        }
        AppMethodBeat.o(2267);
        return data;
    }


    /**
     * Opens a room on click and reports the click. A moduleId of 1 is reported as "1", and any
     * other value is reported as "2".
     */
    class ToLiveAdapter implements BaseQuickAdapter.OnItemClickListener {

        int moduleId = 1;

        ToLiveAdapter(int moduleId) {
            this.moduleId = moduleId;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            AppMethodBeat.i(2263);
            // Ignores positions at or beyond the data size, for example position 5 in a list of 5
            // items.
            if (ListUtil.size(adapter.getData()) <= position) {
                AppMethodBeat.o(2263);
                return;
            }
            HomeItemInfo item = (HomeItemInfo) adapter.getData().get(position);
            if (item == null) {
                AppMethodBeat.o(2263);
                return;
            }
            if (item.getItemType() == 101) {
                if (item.getRoomInfo() == null) {
                    AppMethodBeat.o(2263);
                    return;
                }
                // Navigates only when the scheme is non-empty. The pull URL is passed through
                // Uri.encode before it is appended after "&pullUrl=", so characters such as '&' or
                // '/' in it do not split the string that ARouter parses.
                if (!TextUtils.isEmpty(item.getRoomInfo().getScheme())) {
                    String scheme = item.getRoomInfo().getScheme() + "&pullUrl=" + Uri.encode(item.getRoomInfo().getPullUrl());
                    ARouter.getInstance().build(Uri.parse(scheme)).navigation();

                }
                // 点击事件上报
                HashMap<String, String> params = new HashMap<>();
                // Tracking runs for every type-101 item with a room, even when there is no scheme
                // and no navigation took place.
                params.put("anchorId", item.getRoomInfo().getAnchorUid());
                params.put("live_room_id", item.getRoomInfo().getLiveRoomId());
                if (moduleId == 1) {
                    params.put("module_id", "1");
                } else {
                    params.put("module_id", "2");
                }
                YppTracker.track("ElementId-483FB763", "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d", params);
            }
            AppMethodBeat.o(2263);
        }
    }

    /**
     * On a long press, opens a room in a floating window. It returns false, so the press is not
     * consumed, when the item or its room is missing, when the type is not 101, or when the room
     * status is 0. Otherwise it hands off to FloatWindowHelper.tryPermission and returns true.
     */
    static class LiveLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            AppMethodBeat.i(2261);
            HomeItemInfo item = (HomeItemInfo) adapter.getItem(position);
            if (item == null) {
                AppMethodBeat.o(2261);
                return false;
            }
            if (item.getRoomInfo() == null) {
                AppMethodBeat.o(2261);
                return false;
            }
            if (item.getItemType() != 101) {
                AppMethodBeat.o(2261);
                return false;
            }
            if (item.getRoomInfo().getStatus() == 0) {
                AppMethodBeat.o(2261);
                return false;
            }
            // The first lambda opens the window, and the second does nothing.
            FloatWindowHelper.getInstance().tryPermission(
                    () -> showFloatWindow(item),
                    () -> emptyUnitCallback()
            );
            AppMethodBeat.o(2261);
            return true;
        }

        /**
         * The return type is Kotlin Unit, with null returned, to fit the lambdas passed to
         * tryPermission. The avatar is concatenated with an empty string, so a null avatar is
         * passed as the text "null". A nonzero direction becomes true.
         */
        private static Unit showFloatWindow(HomeItemInfo item) {
            AppMethodBeat.i(2262);
            FloatWindowHelper.getInstance().openRoomWindow(item.getRoomInfo().getLiveType(),
                    item.getRoomInfo().getLiveRoomId(),
                    item.getRoomInfo().getPullUrl(),
                    item.getRoomInfo().getAnchorAvatar() + "",
                    item.getRoomInfo().getDirection() != 0, null);
            FloatWindowHelper.getInstance().showWindow(false);
            AppMethodBeat.o(2262);
            return null;
        }

        private static Unit emptyUnitCallback() {
            return null;
        }
    }

    /**
     * Only marks the page; the refresh itself happens in dispatchVisible.
     */
    @Override
    public void onLogin(IAccountService service, LoginType loginType) {
        AppMethodBeat.i(2268);
        needRefresh = true;
        AppMethodBeat.o(2268);
    }

    @Override
    public void onLogout(IAccountService service) {

    }

    @Override
    public void onUpdated(IAccountService service) {

    }

    /**
     * Releases the view model and removes the account listener that initView registers.
     */
    @Override
    public void onDestroy() {
        AppMethodBeat.i(2264);
        super.onDestroy();
        if (viewModel != null) {
            viewModel.release();
        }
        AccountService.getInstance().removeListener(this);
        AppMethodBeat.o(2264);
    }

    /**
     * Calls disposeAll on the view model and ends any running spinner, so the refresh layout is
     * not left mid-refresh while paused.
     */
    @Override
    public void onPause() {
        AppMethodBeat.i(2264);
        super.onPause();
        if (viewModel != null) {
            viewModel.disposeAll();
        }
        finishRefreshing();
        AppMethodBeat.o(2264);
    }

    @Override
    public void dispatchVisible() {
        AppMethodBeat.i(2264);
        super.dispatchVisible();
        if (needRefresh) {
            needRefresh = false;

            // The flag is cleared before this check, so when a refresh is already running, no
            // second one is queued.
            if (refreshLayout.getState() != RefreshState.Refreshing) {
                refreshLayout.autoRefresh();
            }
        }
        AppMethodBeat.o(2264);
    }

    /**
     * Runs on both hide and show and applies the same teardown as onPause each time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(2264);
        super.onHiddenChanged(hidden);
        if (viewModel != null) {
            viewModel.disposeAll();
        }
        finishRefreshing();
        AppMethodBeat.o(2264);
    }

    /**
     * Jumps to the top without animation, then starts the same refresh as a pull.
     */
    public void scrollToTop() {
        AppMethodBeat.i(2264);
        scrollView.scrollTo(0, 0);
        refreshLayout.autoRefresh();
        AppMethodBeat.o(2264);
    }

    @Override
    public void onListScrolled() {
        AppMethodBeat.i(2264);
        if (scrollView != null) {
            // Compares the pixel scroll offset with 800 dp converted to pixels.
            if (slidingTopListener != null) slidingTopListener.onTopVisibilityChanged(scrollView.getScrollY() > ScreenUtil.dp2px(800.0F));
        }
        AppMethodBeat.o(2264);
    }

    /**
     * Delivered on the main thread. While pageActive is set, the event only requests the second
     * list again, and its result arrives through onHotListChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimer(RefreshTimer.MimMsg1 msg) {
        AppMethodBeat.i(2269);
        if (pageActive) {
            viewModel.loadConcernList();
        }
        AppMethodBeat.o(2269);
    }
}
