/*
 * Shows a two-column grid of recommended live rooms, fed by a LiveListViewModel whose three
 * LiveData streams replace the list, append a page, or report the loading state. initData2 must
 * run first: it looks up the views that initLoadingView, initAdapter and initExposeHelper then
 * wire together. Pull-to-refresh, load-more, a login callback and a countdown registered in
 * onResume all lead back to the view model's refresh or loadMore. Exposure tracking is reset on
 * refresh, checked again once new data or a finished refresh arrives, started in onResume and
 * stopped in onDestroyView. The adapter's carousels and the countdown listener are paused or
 * cleared in onPause and restored in onResume.
 */
package com.ixrovio.live.pages;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.live.liveroom.LiveRoomSorakaUtil;
import com.ixrovio.live.liveroom.LiveTraceUtil;
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel;
import com.ixrovio.live.pages.api.viewmodel.LiveListViewModel;
import com.ixrovio.live.pages.tools.ExposeTrackListHelper;
import com.ixrovio.live.pages.tools.HomeCountDownHelper;
import com.ixrovio.live.pages.tools.HomeDataRepository;
import com.ixrovio.live.pages.tools.HomeTraceTools;
import com.ixrovio.live.utils.ListUtil;
import com.ixrovio.lux.live.MultiItemLiveAdapter;
import com.ixrovio.lux.live.data.CategorySecondInfo;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.ixrovio.lux.live.decoration.LiveItemDecoration;
import com.ixrovio.lux.live.holder.CategoryListHolder;
import com.ixrovio.lux.widget.loadmore.XxqLoadMoreView;
import com.ixrovio.userinfo.provider.LoginManager;
import com.mivomex.common.project.config.ProjectConfigServiceImpl;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.paradigm.dataview.DefaultLoadingView;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.constant.RefreshState;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 直播列表页面
 */
@PageId(name = "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d")
public class RecommendLiveListFragment extends BaseLivePageFragment implements AccountListener {

  public Context context;
  public LiveListViewModel listViewModel;
  public MultiItemLiveAdapter adapter;
  public RecyclerView recyclerView;
  public SmartRefreshLayout refreshLayout;
  public LiveItemDecoration itemDecoration;
  public GridLayoutManager gridLayoutManager;
  public ExposeTrackListHelper exposeTrackHelper;
  public View containerView;
  public RelativeLayout contentLayout;
  public DefaultLoadingView loadingView;
  public YppImageView loadingImageView;
  /**
   * Sets the index to 2 before any lifecycle call, so the later getLastVisibleIndex reads in
   * initData2 and initAdapter see 2 as both the view model's source type and the adapter argument.
   */
  public RecommendLiveListFragment() {
    setLastVisibleIndex(2);
  }

  /**
   * Stores categoriesId 2 in the arguments; the constructor has already set the last visible index
   * to 2 on its own.
   */
  public static RecommendLiveListFragment newInstance() {
    RecommendLiveListFragment fragment = new RecommendLiveListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("categoriesId", 2);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * 滚动到顶部，并刷新
   */
  @Override
  public void onListReset() {
    // Only recyclerView is checked, because refreshLayout is assigned just before it in initData2
    // and so is non-null whenever recyclerView is.
    if (recyclerView != null) {
      recyclerView.scrollToPosition(0);
      refreshLayout.autoRefresh();
    }
  }

  @Override
  public void onListScrolled() {
    if (gridLayoutManager != null) {
      // Reports the first visible grid position together with the fixed value 9; before
      // initAdapter runs, the null check makes this a no-op.
      updateSlidingTopState(gridLayoutManager.findFirstVisibleItemPosition(), 9);
    }
  }

  @Override
  public void initData2() {
    LiveRoomSorakaUtil.INSTANCE.startHomeMonitor();
    AccountService.getInstance().addListener(this);
    // The view model is scoped to this fragment, so it keeps its list state when the view is
    // recreated, while the observers in initAdapter are tied to the view lifecycle.
    listViewModel = new ViewModelProvider(this).get(LiveListViewModel.class);
    listViewModel.setSourceType(getLastVisibleIndex());
    listViewModel.setDynamicMode(shouldShowSliding());
    context = getContext();
    refreshLayout = rootView.findViewById(com.ixrovio.live.R.id.sRefreshLayout);
    // Load-more is handled by the adapter (see initLoadMore), not by the refresh layout, so the
    // layout's own footer is turned off.
    refreshLayout.setEnableLoadMore(false);
    recyclerView = rootView.findViewById(com.ixrovio.live.R.id.rlvLiveList);
    contentLayout = rootView.findViewById(com.ixrovio.live.R.id.content_layout);
    loadingImageView = rootView.findViewById(com.ixrovio.live.R.id.yppLoadingView);
    containerView = rootView.findViewById(com.ixrovio.live.R.id.layContainer);
    containerView.setBackgroundResource(ProjectConfigServiceImpl.INSTANCE.resolveBackgroundRes(com.ixrovio.live.R.color.white));
    initLoadingView();
    initAdapter();
    initExposeHelper();
    // With cached recommend data already present, the monitor started above is ended at once
    // instead of waiting for the first load.
    if (HomeDataRepository.INSTANCE.getCachedRecommend() != null) {
      LiveRoomSorakaUtil.INSTANCE.endHomeMonitor();
    }
  }

  /**
   * 初始化加载中的View
   */
  public final void initLoadingView() {
    loadingView = new DefaultLoadingView(getContext());
    // The retry button on the error or empty view goes through autoRefresh, which runs onRefresh
    // and so also restores the list's visibility.
    loadingView.setRetryHandler(this::retryRefresh);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    contentLayout.addView(loadingView, layoutParams);
  }

  private void retryRefresh() {
    refreshLayout.autoRefresh();
  }

  public void initAdapter() {
    AccountService.getInstance().addListener(this);
    //填充数据
    adapter = new MultiItemLiveAdapter(null, getLastVisibleIndex(), this, categoryTrackListener);
    adapter.bindToRecyclerView(recyclerView);
    //设置布局管理器
    gridLayoutManager = new GridLayoutManager(context, 2);
    recyclerView.setLayoutManager(gridLayoutManager);
    itemDecoration = new LiveItemDecoration();
    recyclerView.addItemDecoration(itemDecoration);
    // The span lookup lets some item types take up both columns of the two-column grid.
    gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup());
    // All three observers must be registered here, after adapter and gridLayoutManager exist,
    // because their callbacks use both.
    observeRefresh();
    observeList();
    observeLoading();
    adapter.setOnItemClickListener(this::onItemClick);
    refreshLayout.setOnRefreshListener(this::onRefresh);
    initItemDecoration();
    initLoadMore();
  }

  public final void initLoadMore() {
    // The load-more callback fires while 10 items are still below the viewport, not only at the
    // very end.
    adapter.setPreLoadNumber(10);
    adapter.setLoadMoreView(new XxqLoadMoreView());
    adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
  }

  public final void initItemDecoration() {
    recyclerView.addOnScrollListener(createScrollListener());
  }

  @Override
  public boolean isImmersive() {
    return true;
  }

  @Override
  public int getLayoutId() {
    return com.ixrovio.live.R.layout.live_bixin_recommend_fragment_live_list;
  }

  @Nullable
  @Override
  public RecyclerView getRecyclerView() {
    // Returns null before onCreateView or after onDestroyView, when there is no view to search.
    return getView() != null ? getView().findViewById(com.ixrovio.live.R.id.rlvLiveList) : null;
  }

  private void onLoadMore() {
    listViewModel.loadMore();
    YppTracker.trackClickLegacyMap("211051", null);
  }

  /**
   * Requires login; types 101, 121 and 108 open the room's scheme through ARouter and record a
   * click with the item's position; other types do nothing here.
   */
  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (!LoginManager.checkLogin(null)) {
      return;
    }
    // The adapter argument is the clicked adapter, so position indexes the same list that was
    // displayed.
    HomeItemInfo homeItemInfo = (HomeItemInfo) adapter.getData().get(position);
    if (homeItemInfo == null) {
      return;
    }
    if (homeItemInfo.getItemType() == 101
        || homeItemInfo.getItemType() == 121
        || homeItemInfo.getItemType() == 108) {
      if (homeItemInfo.getHomeSimpleRoomInfo() == null || homeItemInfo.getHomeSimpleRoomInfo().getLiveRoomInfoVO() == null) {
        return;
      }
      String scheme = homeItemInfo.getHomeSimpleRoomInfo().getLiveRoomInfoVO().getScheme();
      if (!TextUtils.isEmpty(scheme)) {
        ARouter.getInstance().build(Uri.parse(scheme)).navigation();
      }
      // A click is tracked even when the scheme is empty and no navigation happens.
      HomeTraceTools traceTools = new HomeTraceTools("PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", "ElementId-G7HB2DEG", "2", "");
      traceTools.traceClick(position, homeItemInfo.getHomeSimpleRoomInfo(), shouldShowSliding());
    }
  }

  /**
   * Clears earlier exposures so items seen again after the refresh are reported once more, and
   * hides any error or empty view before asking for page one.
   */
  private void onRefresh(RefreshLayout refreshLayout) {
    if (exposeTrackHelper != null) {
      exposeTrackHelper.reset();
    }
    notifyListRefresh();
    recyclerView.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
    listViewModel.refresh();
    YppTracker.trackClickLegacyMap("211050", null);
  }

  /**
   * Positions come from ExposeTrackListHelper; room types 108, 101, 121 and 112 are traced one by
   * one, and a type 118 item reports a banner only when it holds at least two category entries.
   */
  private void trackExposedItems(List<Integer> visibleItems) throws Exception {
    for (int i = 0; i < visibleItems.size(); i++) {
      if (adapter != null) {
        int position = visibleItems.get(i);
        HomeItemInfo item = adapter.getItem(position);
        if (item != null) {
          if (item.getItemType() == 108 || item.getItemType() == 101
              || item.getItemType() == 121 || item.getItemType() == 112) {
            traceItemExpose(position, item.getHomeSimpleRoomInfo());
          }
          if (item.getItemType() == 118 && item.getCategorySecondInfoList() != null && item.getCategorySecondInfoList().size() >= 2) {
            LiveTraceUtil.INSTANCE.reportBanner();
          }
        }
      }
    }
  }

  /**
   * Refreshes only if no refresh is already running; null is returned for the Kotlin Unit result.
   */
  private Unit onCountdownFinished() {
    refreshIfIdle();
    return null;
  }

  /**
   * The image loader is hidden on every state change. Null or true ends there; false ends the
   * refresh, and if the adapter still has no data the error view replaces the list and load-more
   * is turned off.
   */
  private void onLoadingStateChanged(Boolean yes) {
    hideImageLoading();
    if (yes == null || yes) {
      return;
    }
    finishRefreshing();
    if (ListUtil.isNotEmpty(adapter.getData())) {
      return;
    }
    loadingView.setErrorState(null);
    loadingView.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
    adapter.setEnableLoadMore(false);
  }

  /**
   * Appends the next page, then marks load-more complete, or ended when the view model's end flag
   * is set.
   */
  private void appendData(List<HomeItemInfo> data) {
    adapter.addData(data);
    finishLoadMore();
  }

  private void onListChanged(List<HomeItemInfo> homeItemInfoList) {
    hideImageLoading();
    // An empty list shows the empty state and leaves the adapter's old data in place, hidden
    // behind the loading view.
    if (homeItemInfoList.isEmpty()) {
      loadingView.setVisibility(View.VISIBLE);
      loadingView.showEmpty();
      recyclerView.setVisibility(View.GONE);
    } else {
      adapter.setNewData(homeItemInfoList);
      finishLoadMore();
      if (exposeTrackHelper != null) {
        exposeTrackHelper.scheduleCheck();
      }
    }
    // Runs on both paths, so the pull-to-refresh spinner stops even when the result is empty.
    finishRefreshing();
  }

  public final void observeRefresh() {
    listViewModel.getPrimaryListLiveData().observe(getViewLifecycleOwner(), this::onListChanged);
  }

  public final void observeList() {
    listViewModel.getSecondaryListLiveData().observe(getViewLifecycleOwner(), this::appendData);
  }

  public final void observeLoading() {
    listViewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), this::onLoadingStateChanged);
  }

  @Nullable
  @Override
  public BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder> getListAdapter() {
    return adapter;
  }

  @Nullable
  @Override
  public HomeBaseViewModel getViewModel() {
    return listViewModel;
  }

  public final void finishRefreshing() {
    if (refreshLayout != null) {
      refreshLayout.finishRefresh();
    }
    // Checks visible items again after the refresh spinner stops, so items already on screen count
    // as exposed.
    checkVisibleItems();
  }

  /**
   * 上滑加载封装
   */
  public final void finishLoadMore() {
    adapter.loadMoreComplete();
    // loadMoreComplete runs first so the footer resets; loadMoreEnd(false) then marks that no
    // pages remain.
    if (listViewModel.end) {
      adapter.loadMoreEnd(false);
    }
  }

  public final void hideImageLoading() {
    loadingImageView.clearGlide();
    loadingImageView.setVisibility(View.GONE);
  }

  public final boolean isAdapterEmpty() {
    // A null adapter counts as not empty, so onResume does not load before initAdapter has run.
    return adapter != null && adapter.getData().size() == 0;
  }

  public final void traceItemExpose(int position, Object homeSimpleRoomInfo) {
    String spmc = "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d";
    String spmd = "ElementId-H7D23H44";
    String type = "2";
    HomeTraceTools traceTools = new HomeTraceTools(spmc, spmd, type, "");
    traceTools.traceExpose(position, homeSimpleRoomInfo, shouldShowSliding());
  }

  /**
   * Exposure checks call trackExposedItems with the visible positions the helper finds in
   * recyclerView.
   */
  public final void initExposeHelper() {
    exposeTrackHelper = new ExposeTrackListHelper(recyclerView, this::trackExposedItems);
  }

  public final void startCountDown() {
    // The current epoch second, for example 1,700,000,000,123 ms becomes 1,700,000,000 s, is
    // passed with 60 and onCountdownFinished to the shared helper.
    long currentSecond = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    HomeCountDownHelper.INSTANCE.setCountDownParams(currentSecond, 60, this::onCountdownFinished);
  }

  @Override
  public void onDestroyView() {
    if (exposeTrackHelper != null) {
      exposeTrackHelper.stop();
    }
    super.onDestroyView();
    // The account listener is removed after super.onDestroyView, so a login that arrives before
    // this point can still call refreshIfIdle.
    AccountService.getInstance().removeListener(this);
  }

  /**
   * 监听分类列表点击的接口
   */
  public CategoryListHolder.OnCategoryTrackListener categoryTrackListener = new CategoryListHolder.OnCategoryTrackListener() {
    @Override
    public void onCategoryExposed(@Nullable CategorySecondInfo info) {

    }

    @Override
    public void onCategoryTrack(@Nullable CategorySecondInfo info) {
      // Second-level category list schemes record one click event; any other scheme is tracked as
      // a banner click with the info's id.
      if (info == null) {
        return;
      }
      String scheme = info.getScheme();
      if (!TextUtils.isEmpty(scheme)) {
        ARouter.getInstance().build(scheme)
            .withBoolean("displayCategory", true)
            .withInt("referPage", 0)
            .withBoolean("from_bx_home", shouldShowSliding())
            .navigation();
        if (scheme.contains("/live/secondCategoryLiveList")) {
          YppTracker.trackClickWithParams("ElementId-A48D5A73", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", null);
        } else {
          YppTracker.trackClickWithArgs("ElementId-22FB5A75", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", "bannerId", info.getId());
        }
      }
    }
  };

  @Override
  public void onPause() {
    super.onPause();
    if (adapter != null) {
      adapter.pauseCarousels();
    }
    // Clears the shared countdown listener so this fragment is not refreshed while paused;
    // onResume registers it again.
    HomeCountDownHelper.INSTANCE.clearCountDownListener();
  }

  @Override
  public void onResume() {
    super.onResume();
    // An empty adapter on resume, on first show or after an empty or failed load, starts a load
    // and shows the animated loading image until a list or loading state arrives.
    if (isAdapterEmpty() && listViewModel != null) {
      listViewModel.loadData();
      loadingImageView.loadResourceId(com.ixrovio.live.R.raw.live_home_loading);
    }
    startCountDown();
    if (adapter != null) {
      adapter.resumeCarousels();
    }
    // Exposure tracking is started on every resume.
    exposeTrackHelper.start();
  }

  @Override
  public void onLogin(IAccountService service, LoginType loginType) {
    // A login triggers a refresh unless one is already running.
    refreshIfIdle();
  }

  @Override
  public void onLogout(IAccountService service) {

  }

  @Override
  public void onUpdated(IAccountService service) {

  }

  public final void refreshIfIdle() {
    if (refreshLayout.getState() != RefreshState.Refreshing) {
      refreshLayout.autoRefresh();
    }
  }

}
