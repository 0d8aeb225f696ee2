/*
 * A base fragment that shows one paged list from a view model in a RecyclerView wrapped by a
 * SmartRefreshLayout that only pages forward. onCreateView inflates the views once and keeps them.
 * onActivityCreated then gets the view model and adapter from the subclass, hooks load-more and
 * refresh to viewModel.loadData, observes the result LiveData and starts the first load. Each
 * result passes through handleResult, which lets the subclass take the data, redraws the list, and
 * either keeps paging enabled or shows a single "no more" footer. Lifecycle and visibility
 * callbacks are forwarded to AutoTrackerHelper.
 */
package com.elralix.chatroom.main.gift;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elralix.chatroom.R;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;
import com.velvatra.paginglist.entity.PageResult;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

/**
 * 基于简单 PageResult 页面
 */
public abstract class BasePageResultFragment<T extends PageResult<E>, E> extends Fragment {

    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    protected LinearLayout loadDataView;
    private LinearLayout loadErrorView;
    /**
     * viewModel and adapter stay null until onActivityCreated, so getViewModel and getAdapter
     * return null before then.
     */
    private BasePageResultViewModel<T, E> viewModel;
    private BaseQuickAdapter adapter;

    /**
     * The tracker is told before super.onCreate, while the other tracked callbacks below report
     * after super.
     */
    @Override
    @TrackerDataInstrumented
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is never reset, so later onCreateView calls return the same tree. This keeps
        // the divider decoration and touch listener from being added more than once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.recyclerview_box_container, container, false);
            context = rootView.getContext();
            recyclerView = rootView.findViewById(R.id.recyclerView);
            refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
            loadDataView = rootView.findViewById(R.id.load_data_view);
            loadErrorView = rootView.findViewById(R.id.load_error_view);
            // Only load-more paging is active here: pull-down refresh is disabled and its header
            // is given no height.
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setHeaderHeight(0.0F);
            DividerItemDecorator dividerItemDecorator = new DividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.chatroom_box_list_line));
            recyclerView.addItemDecoration(dividerItemDecorator);
            // Asking the parents not to intercept lets this list keep the touch stream when it
            // sits inside another scrolling container; returning false leaves normal RecyclerView
            // handling in place.
            recyclerView.setOnTouchListener((v, event) -> {
                recyclerView.requestDisallowInterceptTouchEvent(true);
                return false;
            });
        }
        return rootView;
    }

    public BasePageResultViewModel<T, E> getViewModel() {
        return viewModel;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run after onCreateView, because the listeners and adapter binding below use
        // refreshLayout and recyclerView. loadData(false) asks for the first page; requestLoadMore
        // passes true for later pages.
        viewModel = createViewModel();
        adapter = createAdapter();
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::requestLoadMore);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this::requestRefresh);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        viewModel.getResultLiveData().observe(this, this::handleResult);
        viewModel.loadData(false);
    }

    /**
     * Both request methods do nothing if createViewModel returned null.
     */
    private void requestLoadMore(RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.loadData(true);
        }
    }

    private void requestRefresh(RefreshLayout refreshLayout) {
        if (viewModel != null) {
            viewModel.loadData(false);
        }
    }

    /**
     * onResultLoaded runs first, so a subclass can move the items into the adapter before
     * notifyDataSetChanged redraws. Paging stops when the result is null, marked end, or has no
     * items. For example, 20 items with end false keeps load-more on and removes the footer, while
     * 20 items with end true shows the footer.
     */
    private void handleResult(PageResult<E> result) {
        onResultLoaded(result);
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore();
        if (result == null ||
                result.end ||
                result.list == null ||
                result.list.size() == 0) {
            refreshLayout.setEnableLoadMore(false);
            showNoMoreFooter();
        } else {
            refreshLayout.setEnableLoadMore(true);
            adapter.removeAllFooterView();
        }
    }

    protected void showNoMoreFooter() {
        // The count check keeps at most one footer even if several end results arrive. Inflating
        // with a null parent means the layout root's own layout params are not applied.
        if(adapter.getFooterLayoutCount() <= 0) {
            View footerView = LayoutInflater.from(getContext()).inflate(R.layout.box_detail_no_more, null);
            adapter.addFooterView(footerView);
        }
    }

    /**
     * Called once, from onActivityCreated. The raw return type is assigned to the typed viewModel
     * field unchecked.
     */
    public abstract BasePageResultViewModel createViewModel();

    /**
     * Empty hook. It receives results before the list is redrawn, and the result can be null.
     */
    protected void onResultLoaded(PageResult<E> result) {
    }

    public abstract BaseQuickAdapter createAdapter();

    @Override
    @TrackerDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @TrackerDataInstrumented
    public void setUserVisibleHint(boolean visibleToUser) {
        super.setUserVisibleHint(visibleToUser);
        AutoTrackerHelper.trackFragmentVisibilityChanged(this, visibleToUser);
    }

    /**
     * 懒加载
     */
    public void onLazyLoad() {
    }

    public String getPageName() {
        return "";
    }

    @Override
    @TrackerDataInstrumented
    public void onResume() {
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
    }

    @Override
    @TrackerDataInstrumented
    public void onPause() {
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
    }

    @Override
    @TrackerDataInstrumented
    public void onDestroy() {
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
    }

}
