/*
 * Shows a paged list of recent visitors with no title bar. The list view model is shared at
 * activity scope. initData2 runs the base setup, then initObservers installs the network observer,
 * a retry error view, the empty state and a footer, and finally starts the first load. Tapping a
 * visitor opens that visitor's profile by uid. A disconnect only shows a toast, because the retry
 * error view is already in place from setup.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.VisitResponseDo;
import com.ixrovio.usercenter.data.response.VisitorPageResult;
import com.ixrovio.usercenter.personal.adapter.VisitorListAdapter;
import com.ixrovio.usercenter.personal.viewmodel.VisitorViewModel;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.paginglist.fragment.BasePageResultFragment;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;
import com.velvatra.paradigm.dataview.DefaultLoadingView;

import java.util.Objects;

public class VisitorListFragment extends BasePageResultFragment<VisitorPageResult, VisitResponseDo> {

    /**
     * The caller's bundle becomes the arguments unchanged; no key is read from it.
     */
    public static VisitorListFragment newInstance(Bundle bundle) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{
                bundle
        }, null, true, 8589, 0);
        if (result.isSupported) {
            return (VisitorListFragment) result.result;
        }

        AppMethodBeat.i(72143);
        VisitorListFragment visitorListFragment = new VisitorListFragment();
        visitorListFragment.setArguments(bundle);
        AppMethodBeat.o(72143);
        return visitorListFragment;
    }

    @Override
    public boolean showTitle() {
        return false;
    }

    /**
     * Must run after super.initData2, because it uses the status view and the view model that the
     * base class provides.
     */
    public final void initObservers() {
        if (PatchDispatcher.dispatch(new Object[0], this,
                false, 8589, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(72148);
        getViewModel().getNetStatusLiveData().observe(this, status -> onNetworkChanged(status));

        DefaultLoadingView defaultLoadingView = new DefaultLoadingView(getContext());
        // Retry clears the no-more flag and reloads from the start, the same steps as the first
        // load.
        defaultLoadingView.setRetryHandler(() -> retryLoad());
        getStatusView().setErrorView(defaultLoadingView.getErrorView());

        // The empty-state text refers to the last 30 days.
        getStatusView().setEmptyText("最近30天没有人到访");
        getStatusView().setEmptyImageResource(R.drawable.uc_icon_no_data_no_body);
        setLoadMoreBackground(R.drawable.pulltorefresh3);

        // Inflated with no parent and handed to the list as its footer.
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.uc_item_visitor_footer, null);
        setFooterView(footer);
        AppMethodBeat.o(72148);
    }

    @Override
    public void initData2() {
        if (PatchDispatcher.dispatch(new Object[0], this,
                false, 8589, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(72146);
        super.initData2();

        // Observers are attached before loadData, so the first status update from the load is
        // delivered.
        initObservers();

        getRefreshLayout().setNoMoreData(false);
        getViewModel().loadData(false);
        AppMethodBeat.o(72146);
    }

    @Override
    public BasePageResultViewModel createViewModel() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this,
                false, 8589, 3);
        if (result.isSupported) {
            return (BasePageResultViewModel) result.result;
        }
        AppMethodBeat.i(72149);
        // Scoped to the host activity, so other fragments in that activity get the same view
        // model. requireNonNull throws if the fragment is not attached.
        VisitorViewModel visitorViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(VisitorViewModel.class);
        AppMethodBeat.o(72149);
        return visitorViewModel;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8589, 4);
        if (result.isSupported) {
            return (BaseQuickAdapter) result.result;
        }
        AppMethodBeat.i(72152);
        VisitorListAdapter adapter = new VisitorListAdapter(getDataList());
        // A whole-row click is used here, unlike the child-view clicks in the admin list.
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        AppMethodBeat.o(72152);
        return adapter;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)},
                this, false, 8589, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(72154);
        // The uid is read straight from the row's public field at the tapped position.
        String uid = getDataList().get(position).uid;
        ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", uid).navigation();
        AppMethodBeat.o(72154);
    }

    private void retryLoad() {
        if (PatchDispatcher.dispatch(new Object[0], this,
                false, 8589, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(72155);
        getRefreshLayout().setNoMoreData(false);
        getViewModel().loadData(false);
        AppMethodBeat.o(72155);
    }

    /**
     * Static: a null status is ignored, and only status 2 produces a toast.
     */
    public static void onNetworkChanged(Integer netStatus) {
        if (PatchDispatcher.dispatch(new Object[]{
                netStatus
        }, null, true, 8589, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(72157);
        if (netStatus == null) {
            AppMethodBeat.o(72157);
            return;
        }

        int state = netStatus;
        // 2 means the network is disconnected
        if (state == 2) {
            LuxToast.show("网络已断开");
        }
        AppMethodBeat.o(72157);
    }
}
