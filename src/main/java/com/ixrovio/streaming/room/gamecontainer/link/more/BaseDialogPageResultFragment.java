/*
 * Base for a dialog fragment that shows one paged list in a RecyclerView inside a
 * SmartRefreshLayout. initView2 takes the view model and adapter from the subclass hooks. It wires
 * pull-to-refresh to loadData(false) and the adapter's load-more to loadData(true), then observes
 * the view model's network-status and result LiveData. Status updates switch between the list and
 * the empty view, and page results toggle load-more and the no-more footer. Both paths end in
 * finishLoading, which stops the refresh and load-more indicators.
 */
package com.ixrovio.streaming.room.gamecontainer.link.more;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.streaming.R;
import com.mivomex.common.view.BaseDialogFragment;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.entity.PageResult;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;
import com.velvatra.paginglist.widget.CustomLoadMoreView;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 纯粹加载某一页面用的
 */
public abstract class BaseDialogPageResultFragment<T extends PageResult<E>, E> extends BaseDialogFragment {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public BaseQuickAdapter adapter;
    public BasePageResultViewModel<T, E> viewModel;
    /**
     * Load-more row handed to the adapter in initView2.
     */
    public CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
    /**
     * When true, an exhausted list ends with footerView or, if that is null, the adapter's default
     * no-more view.
     */
    public boolean showFooter = true;
    public View footerView;

    /**
     * Called from initView2 before the adapter exists. Its LiveData are observed right away, so it
     * must not return null.
     */
    public abstract BasePageResultViewModel createViewModel();

    public abstract BaseQuickAdapter createAdapter();

    @Override
    public void initView2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 654, 1).isSupported) {
            return;
        }
        viewModel = createViewModel();
        adapter = createAdapter();
        recyclerView = rootView.findViewById(R.id.contentRv);
        emptyView = rootView.findViewById(R.id.llEmpty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // The layout's own load-more is switched off, so paging is driven only by the adapter's
        // load-more listener.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 652, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49118);
                // Loads only when a view model is set. Refresh passes false here, while the
                // adapter's load-more passes true.
                if (viewModelOf(BaseDialogPageResultFragment.this) != null) {
                    viewModelOf(BaseDialogPageResultFragment.this).loadData(false);
                }
                AppMethodBeat.o(49118);
            }
        });

        adapter.setLoadMoreView(loadMoreView);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 653, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49119);
                if (viewModelOf(BaseDialogPageResultFragment.this) != null) {
                    viewModelOf(BaseDialogPageResultFragment.this).loadData(true);
                }
                AppMethodBeat.o(49119);
            }
        }, recyclerView);
        // Null statuses are ignored inside updateEmptyView.
        viewModel.getNetStatusLiveData().observe(this, integer ->
        {
            updateEmptyView(integer);

        });
        viewModel.getResultLiveData().observe(this, t ->
        {
            onPageLoaded(t);
        });
    }

    public ArrayList<E> getItems() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 654, 0);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        // Returns the view model's list directly, so initView2 must already have run.
        return viewModel.getDataList();
    }

    /**
     * Static accessor that the anonymous listeners use to reach the outer fragment's view model.
     */
    public static BasePageResultViewModel viewModelOf(BaseDialogPageResultFragment baseEmptyLoadingFragment) {
        return baseEmptyLoadingFragment.viewModel;
    }

    public BasePageResultViewModel<T, E> getViewModel() {
        return viewModel;
    }

    private void updateEmptyView(Integer baseNetStatus) {
        if (PatchDispatcher.dispatch(new Object[]{baseNetStatus}, this, false, 654, 5).isSupported) {
            return;
        }
        if (baseNetStatus == null) {
            return;
        }
        // Any status other than 0 hides the list, turns off load-more so no further page is
        // requested, and shows the empty view. A status of 0 brings the list back.
        if (baseNetStatus != 0) {
            recyclerView.setVisibility(View.GONE);
            if (adapter.isLoadMoreEnable()) adapter.setEnableLoadMore(false);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        finishLoading();
    }

    private void onPageLoaded(PageResult pageResult) {
        if (PatchDispatcher.dispatch(new Object[]{pageResult}, this, false, 654, 4).isSupported) {
            return;
        }
        // The whole list is refreshed first, whether or not the page has items.
        adapter.notifyDataSetChanged();
        // A null page, a set end flag, or a null or empty list all count as no further pages. For
        // example, a 20-item page with end false re-enables load-more and drops the footer, while
        // end true disables load-more.
        if (pageResult == null || pageResult.end || pageResult.list == null
                || pageResult.list.size() == 0) {
            if (adapter.isLoadMoreEnable()) {
                adapter.setEnableLoadMore(false);
            }
            if (showFooter) {
                if (footerView != null) {
                    // Adds the custom footer only when no footer is present, so repeated last
                    // pages don't stack copies.
                    if (adapter.getFooterLayoutCount() <= 0 && recyclerView != null) {
                        adapter.addFooterView(footerView);
                    }
                } else {
                    adapter.addDefaultNoMoreView();
                }
            }
        } else {
            if (!adapter.isLoadMoreEnable()) {
                adapter.setEnableLoadMore(true);
            }
            // Clears a no-more footer left by an earlier last page, for example when a refresh
            // brings more data.
            adapter.removeAllFooterView();
        }
        finishLoading();
    }

    /**
     * The null checks let this run before initView2 has set the layout and adapter.
     * finishLoadMore(0) ends the load-more state with no delay.
     */
    public final void finishLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 654, 2).isSupported) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(0);
            refreshLayout.finishRefresh();
        }
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Takes effect on the next page result. A footer that is already added stays until a page with
     * more data removes it.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
