/*
 * Drives a paged list screen: it builds the subclass's view model and adapter, wires
 * pull-to-refresh to loadData(false) and the adapter's load-more to loadData(true), and reacts to
 * the view model's two LiveData streams. The status stream switches between the list and the
 * loading, error and empty overlay. The result stream turns adapter paging on or off and adds a
 * no-more footer. finishLoading ends every loading indicator after each update. Until initData2
 * runs, the view model, adapter and view fields stay null; only loadMoreView and showNoMore are
 * set earlier.
 */
package com.velvatra.paginglist.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elralix.ui.base.BaseFragment;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.paginglist.R;
import com.velvatra.paginglist.entity.PageResult;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;
import com.velvatra.paginglist.widget.CustomLoadMoreView;
import com.velvatra.paginglist.widget.LoadErrorEmptyView;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public abstract class BasePageResultFragment<T extends PageResult<E>, E> extends BaseFragment {

    public BasePageResultViewModel<T, E> viewModel;
    public BaseQuickAdapter adapter;
    /**
     * Read in onPageResult when paging stops; false keeps the list without any no-more footer.
     */
    public boolean showNoMore = true;
    public RecyclerView recyclerView;
    public LoadErrorEmptyView statusView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Created with the fragment so setLoadMoreBackground works before initData2, which installs it
     * into the adapter.
     */
    public CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
    /**
     * Optional footer shown instead of the adapter's default no-more view once paging stops.
     */
    public View footerView;

    /**
     * 暴露ViewModel
     */
    public static BasePageResultViewModel viewModelOf(BasePageResultFragment fragment) {
        return fragment.viewModel;
    }

    public abstract BaseQuickAdapter createAdapter();

    public abstract BasePageResultViewModel createViewModel();

    public void setFooterView(View view) {
        this.footerView = view;
    }

    /**
     * 是否显示顶部title
     */
    public boolean showTitle() {
        return true;
    }

    /**
     * 设置自定义的上拉加载动画背景图id
     */
    public void setLoadMoreBackground(@DrawableRes int resId) {
        loadMoreView.setLoadingBackground(resId);
    }

    /**
     * 设置是否显示没有更多
     */
    public void setShowNoMore(boolean show) {
        this.showNoMore = show;
    }

    /**
     * Whether the first page loads without a call from the subclass. This base starts no load of
     * its own, so a subclass loads its first page itself.
     */
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public void initData2() {
        super.initData2();
        // createViewModel returns a raw type, so the element type E is not checked at this
        // assignment.
        this.viewModel = createViewModel();
        adapter = createAdapter();

        // With a title its text is made bold; without one the whole toolbar is hidden.
        if (showTitle()) {
            TextView tvTitle = rootView.findViewById(R.id.uf_txv_title);
            tvTitle.setTypeface(null, Typeface.BOLD);
        } else {
            Toolbar toolbar = rootView.findViewById(R.id.uf_toolbar);
            toolbar.setVisibility(View.GONE);
        }
        recyclerView = rootView.findViewById(R.id.contentRv);
        statusView = rootView.findViewById(R.id.pageStatusView);
        // Retry from the error view goes through refreshData, so it reloads from the first page
        // just as a pull does.
        statusView.setRetryListener(new LoadErrorEmptyView.LoadRetryListener() {
            @Override
            public void onRetry(View view) {
                refreshData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // The refresh layout handles only pull-to-refresh; paging is driven by the adapter's
        // load-more listener below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (viewModelOf(BasePageResultFragment.this) != null) {
                    // false makes the view model clear the held items and request from anchor "0".
                    viewModelOf(BasePageResultFragment.this).loadData(false);
                }
            }
        });

        adapter.setLoadMoreView(loadMoreView);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (viewModelOf(BasePageResultFragment.this) != null) {
                    // true keeps the held items and requests from the anchor of the last result.
                    viewModelOf(BasePageResultFragment.this).loadData(true);
                }
            }
        }, recyclerView);


        // Observers are registered last, after every view they touch has been found; both are tied
        // to this fragment's lifecycle.
        viewModel.getNetStatusLiveData().observe(this, this::onNetStatusChanged);
        viewModel.getResultLiveData().observe(this, this::onPageResult);
    }

    @Override
    public int getLayoutId() {
        return R.layout.paginglist_common_pageresult_fragment;
    }

    public BaseQuickAdapter getAdapter() {
        return this.adapter;
    }

    public ArrayList<E> getDataList() {
        return viewModel.getDataList();
    }

    public BasePageResultViewModel<T, E> getViewModel() {
        return this.viewModel;
    }

    public LoadErrorEmptyView getStatusView() {
        return statusView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    private void onNetStatusChanged(Integer status) {
        // A null status changes nothing, not even the loading indicators.
        if (status == null) {
            return;
        }
        statusView.setNetStatus(status);

        // Any status other than success, loading included, hides the list and turns off load-more
        // while the overlay shows.
        if (status != LoadErrorEmptyView.STATUS_SUCCESS) {
            recyclerView.setVisibility(View.GONE);
            if (adapter.isLoadMoreEnable()) {
                adapter.setEnableLoadMore(false);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }

        finishLoading();
    }

    private void onPageResult(PageResult pageResult) {
        // The adapter is redrawn first, from the data list the view model fills.
        adapter.notifyDataSetChanged();
        // Paging stops when there is no result (the view model posts null after an error), the
        // page is marked as the end, or the page has no items; otherwise it resumes.
        if (pageResult == null || pageResult.end || pageResult.list == null || pageResult.list.size() == 0) {
            if (adapter.isLoadMoreEnable()) {
                adapter.setEnableLoadMore(false);
            }

            if (showNoMore) {
                if (footerView != null) {
                    // The custom footer is added only while no footer is present, so repeated end
                    // pages do not stack copies.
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
            // Footers are dropped while more pages exist, removing a no-more footer left by an
            // earlier end page.
            adapter.removeAllFooterView();
        }

        finishLoading();
    }

    /**
     * Runs after both status and result updates: it ends the refresh and load-more animations and
     * tells the adapter the load-more round is done, whichever gesture started the request. The
     * null checks cover calls before initData2.
     */
    public final void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(0);
            refreshLayout.finishLoadMore();
        }
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void setTitle2(String titleName) {
        ((TextView) rootView.findViewById(R.id.uf_txv_title)).setText(titleName);
    }

    public void refreshData() {
        if (refreshLayout != null) {
            // Starts a refresh on the layout and relies on the refresh listener set in initData2
            // to call loadData(false). Before initData2 has found the layout it does nothing.
            refreshLayout.autoRefresh();
        }
    }

}
