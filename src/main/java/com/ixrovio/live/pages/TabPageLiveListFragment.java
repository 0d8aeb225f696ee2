/*
 * Shows one category's live rooms in a two-column grid that pages as the user scrolls, fed by a
 * TabLiveListViewModel whose three LiveData streams drive the grid, the pull-to-refresh layout and
 * a loading view that also shows empty and error states. The streams are the full list, appended
 * items and a loading flag. initData2 finds the views and then runs initLoadingView, initData,
 * initExposeHelper and initLoadMore in that order, because each step uses views or the adapter set
 * by the earlier ones. A refresh can come from pulling, logging in, the retry button, resuming
 * with an empty list, or a countdown started in onResume and cleared in onPause. Clicks navigate
 * through routers and send tracking events, and items that become visible are reported through the
 * exposure helper; most methods first let PatchDispatcher handle the call and skip their own body
 * when its result is supported.
 */
package com.ixrovio.live.pages;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.common.router.RouterUtils;
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel;
import com.ixrovio.live.pages.api.viewmodel.TabLiveListViewModel;
import com.ixrovio.live.pages.tools.ExposeTrackListHelper;
import com.ixrovio.live.pages.tools.HomeCountDownHelper;
import com.ixrovio.live.pages.tools.HomeTraceTools;
import com.ixrovio.live.utils.ListUtil;
import com.ixrovio.lux.live.MultiItemLiveAdapter;
import com.ixrovio.lux.live.data.CategorySecondInfo;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.ixrovio.lux.live.decoration.LiveItemDecoration;
import com.ixrovio.lux.live.holder.CategoryListHolder;
import com.ixrovio.lux.widget.loadmore.XxqLoadMoreView;
import com.mivomex.common.project.config.ProjectConfigServiceImpl;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paradigm.dataview.DefaultLoadingView;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.constant.RefreshState;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * The page id here is the same string passed as the page id to the click and exposure tracking
 * calls in this class.
 */
@PageId(name = "PageId-D6G9DE3F")
public class TabPageLiveListFragment extends BaseLivePageFragment implements AccountListener {

    /**
     * Null until initData2 runs; it is used as the grid manager's context in initData.
     */
    public Context context;
    public TabLiveListViewModel viewModel;
    public MultiItemLiveAdapter adapter;
    public GridLayoutManager gridLayoutManager;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LiveItemDecoration itemDecoration;
    public DefaultLoadingView loadingView;
    public RelativeLayout contentLayout;
    public YppImageView loadingImageView;
    public View containerView;
    /**
     * Read from the "categoriesId" argument in initData2, or 0 without arguments; it sets the view
     * model's live type, is given to the adapter, and goes into tracking params as a decimal
     * string.
     */
    public int categoryId;
    /**
     * Created in initExposeHelper, started in onResume, reset on each pull-to-refresh and stopped
     * in onDestroyView.
     */
    public ExposeTrackListHelper exposeHelper;
    /**
     * Built in the constructor, so it already exists when initData hands it to the adapter.
     */
    public CategoryListHolder.OnCategoryTrackListener categoryTrackListener;
    public BaseQuickAdapter.OnItemClickListener onItemClickListener;

    public TabPageLiveListFragment() {
        // AppMethodBeat.i and AppMethodBeat.o are paired with the same number at entry and on
        // every exit, including early returns.
        AppMethodBeat.i(18917);
        categoryId = 0;
        categoryTrackListener = new CategoryListHolder.OnCategoryTrackListener() {
            @Override
            public void onCategoryTrack(@Nullable CategorySecondInfo sl) {
                // When the dispatcher reports the call as supported, the rest of this body is
                // skipped.
                if (PatchDispatcher.dispatch(new Object[]{sl}, this, false, 3382, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(18913);
                // A null category, like an empty scheme below, does no navigation and no tracking.
                if (sl == null) {
                    AppMethodBeat.o(18913);
                    return;
                }
                String scheme = sl.getScheme();
                if (!TextUtils.isEmpty(scheme)) {
                    // The routed page gets a display-category flag, refer page 0, and whether the
                    // sliding layout is shown.
                    ARouter.getInstance()
                            .build(scheme)
                            .withBoolean("displayCategory", true)
                            .withInt("referPage", 0)
                            .withBoolean("from_bx_home", shouldShowSliding())
                            .navigation();

                    // Schemes for the second-category list are tracked with one element id and no
                    // params; any other scheme sends the banner id and category id, for example
                    // categoryId 0 becomes "0".
                    if (scheme.contains("/live/secondCategoryLiveList")) {
                        YppTracker.trackClickWithParams("ElementId-BBBA8763", "PageId-D6G9DE3F", null);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("bannerId", sl.getId());
                        map.put("categoryId", categoryId + "");
                        YppTracker.trackClickWithParams("ElementId-E386C347", "PageId-D6G9DE3F", map);
                    }
                }


                AppMethodBeat.o(18913);
            }

            // Category exposures produce no tracking here.
            @Override
            public void onCategoryExposed(@Nullable CategorySecondInfo sl) {
            }
        };
        // The lambda only forwards to onItemClick, so the field can be set in the constructor
        // before the adapter exists.
        onItemClickListener = (adapter, view, position) -> {
            onItemClick(adapter, view, position);
        };
        AppMethodBeat.o(18917);
    }


    /**
     * The "categoriesId" key is read back in initData2 and "index" in initExposeHelper; the static
     * dispatch passes null as the target and returns its result cast to this type.
     */
    public static TabPageLiveListFragment newInstance(int categoriesId, int index, String coverAB) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(categoriesId), new Integer(index), coverAB}, null, true, 3383, 0);
        if (result.isSupported) {
            return (TabPageLiveListFragment) result.result;
        }
        AppMethodBeat.i(18919);
        TabPageLiveListFragment fragment = new TabPageLiveListFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("categoriesId", categoriesId);
        args.putString("coverABTest", coverAB);
        fragment.setArguments(args);
        AppMethodBeat.o(18919);
        return fragment;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void onListScrolled() {
        // Does nothing until initData has created the grid manager; otherwise the first visible
        // position is passed on together with the fixed second argument.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(18961);
        if (gridLayoutManager != null) {
            updateSlidingTopState(gridLayoutManager.findFirstVisibleItemPosition(), 9);
        }
        AppMethodBeat.o(18961);
    }

    @Override
    public void onListReset() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(18959);

        // Only recyclerView is checked, since initData2 assigns refreshLayout before it, so a
        // non-null list also means the refresh layout exists.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
        AppMethodBeat.o(18959);
    }

    public MultiItemLiveAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_bixin_tab_page_fragment_live_list;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{inflater, container, savedInstanceState}, this, false, 3383, 1);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(18920);
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        AppMethodBeat.o(18920);
        return inflate;
    }

    @Override
    public void initData2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(18921);
        AccountService.getInstance().addListener(this);
        // Falls back to 0 when the fragment was created without arguments.
        categoryId = getArguments() != null ? getArguments().getInt("categoriesId") : 0;
        setLastVisibleIndex(categoryId);
        context = getContext();
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.sRefreshLayout);
        // Paging is not done by the refresh layout; the adapter's load-more callback set in
        // initLoadMore handles it.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rlvLiveList);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
        loadingImageView = (YppImageView) rootView.findViewById(R.id.yppLoadingView);
        containerView = rootView.findViewById(R.id.layContainer);

        // Order matters: initLoadingView needs contentLayout, and initLoadMore needs the adapter
        // and its recycler view created in initData.
        initLoadingView();
        initData();
        initExposeHelper();
        initLoadMore();
        // The background resource is taken from the project config, which is called with white as
        // its argument.
        containerView.setBackgroundResource(ProjectConfigServiceImpl.INSTANCE.getIntSetting13(R.color.white));
        AppMethodBeat.o(18921);
    }

    public final void initLoadMore() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(18922);
        adapter.setPreLoadNumber(10);
        adapter.setLoadMoreView(new XxqLoadMoreView());
        // onLoadMore becomes the adapter's load-more callback, tied to the same recycler view the
        // adapter was bound to.
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        AppMethodBeat.o(18922);
    }

    public final void initExposeHelper() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(18924);
        // The helper reports lists of visible positions to onExposeItems.
        exposeHelper = new ExposeTrackListHelper(recyclerView, this::onExposeItems);
        Map<String, String> paramsMap = new HashMap<>();
        // The tab index, 0 without arguments, and the category id are stored as string params for
        // this fragment's tracking.
        paramsMap.put("index", "" + (getArguments() != null ? getArguments().getInt("index") : 0));
        paramsMap.put("categoryId", categoryId + "");
        YppTracker.setFragmentParamsMap(this, paramsMap);
        AppMethodBeat.o(18924);
    }

    /**
     * 初始化加载视图
     */
    public final void initLoadingView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(18926);
        loadingView = new DefaultLoadingView(getContext());
        // Retry goes through the refresh layout instead of the view model, so the same refresh
        // path as a pull is taken.
        loadingView.setRetryHandler(() -> {
            autoRefresh();
        });
        if (CommonUtils.INSTANCE.useNoInternetErrorImage()) {
            loadingView.setErrorViewImage(R.drawable.lego_bx_bg_none_internet);
        }
        // The loading view is wrap-content and centred inside contentLayout, above the list area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(loadingView, params);
        AppMethodBeat.o(18926);
    }

    public void initData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(18928);
        AccountService.getInstance().addListener(this);
        // A provider scoped to this fragment keeps the same view model across view recreation;
        // onDestroy resets it.
        viewModel = new ViewModelProvider(this).get(TabLiveListViewModel.class);
        viewModel.setLiveType(categoryId);
        viewModel.setAlternate(shouldShowSliding());
        // The adapter starts with no data; items arrive through the observers below.
        adapter = new MultiItemLiveAdapter(null, categoryId, this, categoryTrackListener);
        adapter.bindToRecyclerView(recyclerView);

        itemDecoration = new LiveItemDecoration();
        // Two columns, with per-item span sizes decided by createSpanSizeLookup.
        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup());
        recyclerView.addOnScrollListener(createScrollListener());

        // Observers use the view lifecycle owner, so they detach with the view, and they must be
        // added after the adapter exists because every callback uses it.
        observeNewData();
        observeAppendData();
        observeLoadingState();
        adapter.setOnItemClickListener(onItemClickListener);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        AppMethodBeat.o(18928);
    }

    public final void observeNewData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(18930);
        // Each emission replaces the whole list through showListData.
        viewModel.getItemsLiveData().observe(getViewLifecycleOwner(), this::showListData);
        AppMethodBeat.o(18930);
    }

    public final void hideLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(18931);
        // Clears the loaded animation before hiding the image.
        loadingImageView.clearGlide();
        loadingImageView.setVisibility(View.GONE);
        AppMethodBeat.o(18931);
    }

    public final void finishLoadMore() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(18933);
        // The load-more state is always completed; when the view model reports isEnd the adapter
        // is also told there is no more data.
        adapter.loadMoreComplete();
        if (viewModel.isEnd) {
            adapter.loadMoreEnd(false);
        }
        AppMethodBeat.o(18933);
    }

    public final void finishRefresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(18939);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // Visible items are rechecked after every finished refresh, even when refreshLayout is
        // null.
        checkVisibleItems();
        AppMethodBeat.o(18939);
    }

    public final void observeAppendData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(18935);
        // Each emission from this stream is added to the end of the current list by appendData.
        viewModel.getRefreshLiveData().observe(getViewLifecycleOwner(), this::appendData);
        AppMethodBeat.o(18935);
    }

    public final void observeLoadingState() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(18937);
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), this::onLoadingStateChanged);
        AppMethodBeat.o(18937);
    }

    @Override
    public void onLogin(IAccountService accountService, LoginType loginType) {
        if (PatchDispatcher.dispatch(new Object[]{accountService, loginType}, this, false, 3383, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(18940);
        // Skips the call while a refresh is already running, so a login never starts a second one.
        if (refreshLayout.getState() != RefreshState.Refreshing) {
            refreshLayout.autoRefresh();
        }
        AppMethodBeat.o(18940);
    }

    @Override
    public void onLogout(IAccountService accountService) {

    }

    @Override
    public void onUpdated(IAccountService accountService) {

    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(18945);
        super.onResume();
        // Only when the adapter exists, holds no items, no refresh is running and the view model
        // exists: the view model is asked to load directly and the loading animation starts.
        if (adapter != null && adapter.getData().size() == 0 && refreshLayout.getState() != RefreshState.Refreshing && viewModel != null) {
            viewModel.refresh();
            loadingImageView.loadResourceId(R.raw.live_home_loading);
        }
        // The countdown gets the current time in whole seconds, 300 and onCountDown as its
        // callback.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        HomeCountDownHelper.INSTANCE.setCountDownParams(seconds, 300L, this::onCountDown);
        if (exposeHelper != null) {
            exposeHelper.start();
        }
        AppMethodBeat.o(18945);
    }

    /**
     * 倒计时回调
     */
    private Unit onCountDown() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 3383, 23);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(18968);
        // Refreshes only short lists: 20 items allows a refresh, 21 does not, and a null adapter
        // gives false.
        autoRefreshIfNeeded(adapter != null && adapter.getData().size() <= 20);
        AppMethodBeat.o(18968);
        return null;
    }

    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(18951);
        super.onPause();
        // Removes the countdown callback while paused; onResume sets it again.
        HomeCountDownHelper.INSTANCE.clearCountDownListener();
        AppMethodBeat.o(18951);
    }

    public final void autoRefreshIfNeeded(boolean autoRefresh) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(autoRefresh)}, this, false, 3383, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(18949);
        // A refresh starts only when asked for and none is already running.
        if (autoRefresh && refreshLayout.getState() != RefreshState.Refreshing) {
            refreshLayout.autoRefresh();
        }
        AppMethodBeat.o(18949);
    }

    @Override
    public void onDestroyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(18954);
        // Stops account and exposure callbacks before the base class tears down the view.
        AccountService.getInstance().removeListener(this);
        if (exposeHelper != null) {
            exposeHelper.stop();
        }
        super.onDestroyView();
        AppMethodBeat.o(18954);
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(18956);
        super.onDestroy();
        if (viewModel != null) {
            // Clears the view model's state when the fragment itself is destroyed, not only its
            // view.
            viewModel.reset();
        }
        AppMethodBeat.o(18956);
    }

    @Override
    public BaseMultiItemQuickAdapter getListAdapter() {
        AppMethodBeat.i(18967);
        MultiItemLiveAdapter listAdapter = getAdapter();
        AppMethodBeat.o(18967);
        return listAdapter;
    }

    @Override
    @Nullable
    public RecyclerView getRecyclerView() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 3383, 22);
        if (result.isSupported) {
            return (RecyclerView) result.result;
        }
        AppMethodBeat.i(18965);
        RecyclerView recyclerView = null;
        // Looks the list up in the current view instead of using the field, and returns null when
        // there is no view.
        if (getView() != null) {
            recyclerView = (RecyclerView) getView().findViewById(R.id.rlvLiveList);
        }
        AppMethodBeat.o(18965);
        return recyclerView;
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public HomeBaseViewModel getViewModel() {
        return viewModel;
    }


    private void autoRefresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 29).isSupported) {
            return;
        }
        AppMethodBeat.i(19339);
        refreshLayout.autoRefresh();
        AppMethodBeat.o(19339);
    }

    /**
     * Handles both pulls and autoRefresh calls: exposure history is cleared so items can be
     * reported again, the base is notified, the view model reloads, and the list replaces the
     * loading view.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 3383, 28).isSupported) {
            return;
        }
        AppMethodBeat.i(19337);
        if (exposeHelper != null) {
            exposeHelper.reset();
        }
        notifyListRefresh();
        viewModel.refresh();
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // The legacy tracking call takes a fixed numeric code and no params; onLoadMore sends a
        // different code.
        YppTracker.trackClickLegacyMap("211050", null);
        AppMethodBeat.o(19337);
    }

    private void onLoadMore() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3383, 31).isSupported) {
            return;
        }
        AppMethodBeat.i(19346);
        // Asks the view model to load more; new items come back through the observers set in
        // initData.
        viewModel.loadHomeData();
        YppTracker.trackClickLegacyMap("211051", null);
        AppMethodBeat.o(19346);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 3383, 27).isSupported) {
            return;
        }
        AppMethodBeat.i(19335);
        // The adapter's data is cast to HomeItemInfo; a null entry is ignored.
        HomeItemInfo item = (HomeItemInfo) adapter.getData().get(position);
        if (item == null) {
            AppMethodBeat.o(19335);
            return;
        }

        // Only these three item types navigate, and only when both the room info and its inner
        // info object are present; any other type does nothing.
        if (item.getItemType() == 101 || item.getItemType() == 121 || item.getItemType() == 108) {
            if (item.getHomeSimpleRoomInfo() == null || item.getHomeSimpleRoomInfo().getLiveRoomInfoVO() == null) {
                AppMethodBeat.o(19335);
                return;
            }
            String schemeUrl = item.getHomeSimpleRoomInfo().getLiveRoomInfoVO().getScheme();
            RouterUtils.INSTANCE.navigate(schemeUrl);
            // Click tracking sends the clicked position, the room info and the sliding flag.
            new HomeTraceTools("PageId-D6G9DE3F", "ElementId-525ECG23", categoryId + "", "").traceClick(position, item.getHomeSimpleRoomInfo(), shouldShowSliding());
        }
        AppMethodBeat.o(19335);
    }

    private void onLoadingStateChanged(Boolean isLoading) {
        if (PatchDispatcher.dispatch(new Object[]{isLoading}, this, false, 3383, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(18970);
        // The loading image is hidden on every loading-state change, whatever its value.
        hideLoading();
        // Null and true values do nothing more; on false the refresh is finished and, if the list
        // still has items, nothing else changes.
        if (isLoading != null && !isLoading) {
            finishRefresh();
            if (ListUtil.isNotEmpty(adapter.getData())) {
                AppMethodBeat.o(18970);
                return;
            }
            // With no items after loading ends, the error state is shown with its retry button in
            // place of the list.
            loadingView.setErrorState(null);
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(18970);
    }

    private void appendData(List<HomeItemInfo> itemInfoList) {
        if (PatchDispatcher.dispatch(new Object[]{itemInfoList}, this, false, 3383, 25).isSupported) {
            return;
        }
        AppMethodBeat.i(18972);
        // finishLoadMore must follow so the adapter leaves its loading state and sees isEnd.
        adapter.addData(itemInfoList);
        finishLoadMore();
        AppMethodBeat.o(18972);
    }

    private void showListData(List<HomeItemInfo> itemInfoList) {
        if (PatchDispatcher.dispatch(new Object[]{itemInfoList}, this, false, 3383, 26).isSupported) {
            return;
        }
        AppMethodBeat.i(18974);
        hideLoading();
        // An empty result shows the empty view and hides the list; a non-empty one replaces the
        // data and schedules an exposure check.
        if (itemInfoList.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loadingView.showEmpty();
        } else {
            adapter.setNewData(itemInfoList);
            finishLoadMore();
            if (exposeHelper != null) {
                exposeHelper.scheduleCheck();
            }
        }
        // Runs for both empty and non-empty results, so the pull indicator always stops.
        finishRefresh();
        AppMethodBeat.o(18974);
    }

    private void onExposeItems(List<Integer> items) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{items}, this, false, 3383, 30).isSupported) {
            return;
        }
        AppMethodBeat.i(19343);
        // Stops at once if the adapter is gone; every position that maps to an item is checked.
        for (int index = 0; index < items.size(); index++) {
            if (adapter == null) {
                break;
            }
            Integer i = items.get(index);
            HomeItemInfo infoItem = (HomeItemInfo) adapter.getItem(i);
            if (infoItem != null) {
                // Exposure also covers type 112, which onItemClick does not handle.
                if (infoItem.getItemType() == 108 || infoItem.getItemType() == 101 || infoItem.getItemType() == 121 || infoItem.getItemType() == 112)
                    traceItemExpose(i, infoItem.getHomeSimpleRoomInfo());
            }
        }
        AppMethodBeat.o(19343);
    }

    public final void traceItemExpose(int position, Object roomInfo) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), roomInfo}, this, false, 3383, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(18947);
        // A new HomeTraceTools is built for each exposed item, with the same page id and category
        // string as the click tracking.
        new HomeTraceTools("PageId-D6G9DE3F", "ElementId-8AD87763", categoryId + "", "").traceExpose(position, roomInfo, shouldShowSliding());
        AppMethodBeat.o(18947);
    }
}
