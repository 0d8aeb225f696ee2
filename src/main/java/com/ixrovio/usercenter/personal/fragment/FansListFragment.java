/*
 * Shows a paged list of the fans of the user whose id arrives in the "uid" argument, and lets the
 * viewer open a fan's profile or follow and unfollow them from the row. The overrides hand an
 * activity-scoped view model and an adapter over the base class's data list to the paging base
 * fragment. initData2 then sets the user id, observes follow-status changes to redraw the rows,
 * configures the empty, error and footer views, and starts the first load itself because
 * isAutoLoad returns false. Follow requests go straight to the view model with the row position
 * and uid, while unfollow first needs confirmation in a dialog.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.empty.NoMoreBottomView;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.FansInfo;
import com.ixrovio.usercenter.data.response.FansPageResult;
import com.ixrovio.usercenter.personal.adapter.FansListAdapter;
import com.ixrovio.usercenter.personal.viewmodel.FansViewModel;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.paginglist.fragment.BasePageResultFragment;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;
import com.velvatra.paradigm.dataview.DefaultLoadingView;

import java.util.Objects;

/**
 * 粉丝列表
 */
public class FansListFragment extends BasePageResultFragment<FansPageResult,
        FansInfo> {
    /**
     * Filled lazily by createViewModel and used directly by initData2 and the follow handlers, so
     * it must be created before those run.
     */
    private FansViewModel viewModel;
    /**
     * Built once over getDataList, so an adapter position is also an index into that list.
     */
    private FansListAdapter adapter;

    public FansListFragment() {
        AppMethodBeat.i(15666);
        AppMethodBeat.o(15666);
    }

    /**
     * The bundle must hold a "uid" string, which initData2 reads to choose whose fans are loaded.
     */
    public static FansListFragment newInstance(Bundle bundle) {
        AppMethodBeat.i(15665);
        FansListFragment fragment = new FansListFragment();
        fragment.setArguments(bundle);
        AppMethodBeat.o(15665);
        return fragment;
    }

    @Override
    public void initData2() {
        AppMethodBeat.i(15666);
        super.initData2();
        // The id has to be set before loadData below so that the first request is for the right
        // user.
        viewModel.getUserId().setValue(getArguments().getString("uid"));
        // Any emission, true or false, redraws the whole list, because the changed value is never
        // read.
        viewModel.getFollowStatus().observe(this, changed -> onDataChanged(changed));
        initViews();
        // This is the only initial load: isAutoLoad returns false, so the base class does not
        // start one.
        getViewModel().loadData(false);
        AppMethodBeat.o(15666);
    }

    private void onDataChanged(Boolean changed) {
        AppMethodBeat.i(15673);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(15673);
    }

    /**
     * 初始化相关视图
     */
    private void initViews() {
        AppMethodBeat.i(15666);
        // The network state only produces a toast here; empty and error display is left to the
        // status view.
        getViewModel().getNetStatusLiveData().observe(this, integer -> onNetworkStateChanged(integer));
        DefaultLoadingView dataLoadingView = new DefaultLoadingView(getContext());
        // The retry button on the error view repeats the same load call that initData2 makes.
        dataLoadingView.setRetryHandler(() -> retryLoad());
        getStatusView().setErrorView(dataLoadingView.getErrorView());
        getStatusView().setEmptyText("粉丝正在赶来的路上");
        getStatusView().setEmptyImageResource(R.drawable.lego_icon_no_data_no_body);
        setLoadMoreBackground(R.drawable.pulltorefresh3);
        // NoMoreBottomView needs a Context, so the footer is skipped while the fragment has none.
        if (getContext() != null) {
            setFooterView(new NoMoreBottomView(getContext(), null));
        }
        AppMethodBeat.o(15666);
    }

    /**
     * Static because it reads no fragment state; a null value is ignored, and only value 2
     * produces a toast.
     */
    private static void onNetworkStateChanged(Integer integer) {
        AppMethodBeat.i(15672);
        if (integer == null) {
            AppMethodBeat.o(15672);
            return;
        }
        // 2 表示网络已断开
        if (integer == 2) {
            LuxToast.show("网络已断开");
        }
        AppMethodBeat.o(15672);
    }

    /**
     * 重试
     */
    private void retryLoad() {
        AppMethodBeat.i(15666);
        getViewModel().loadData(false);
        AppMethodBeat.o(15666);
    }

    @Override
    public BasePageResultViewModel createViewModel() {
        AppMethodBeat.i(15667);
        if (viewModel == null) {
            viewModel = new ViewModelProvider(Objects.requireNonNull(getActivity()))
                    .get(FansViewModel.class);
        }
        AppMethodBeat.o(15667);
        return viewModel;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        AppMethodBeat.i(15668);
        if (adapter == null) {
            adapter = new FansListAdapter(getDataList());
            adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter,
                    view, position));
            adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick
                    (adapter, view, position));
        }
        AppMethodBeat.o(15668);
        return adapter;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        AppMethodBeat.i(15669);
        // The position comes from the adapter, which was built on this same list, so it indexes
        // the tapped fan.
        FansInfo data = (FansInfo) getDataList().get(position);
        String uid = data.uid;
        ARouter.getInstance().build("/userCenter/personal/detail")
                .withString("uid", uid).navigation();
        AppMethodBeat.o(15669);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        AppMethodBeat.i(15669);
        // 关注与取消关注
        if (view.getId() == R.id.tvFollowState) {
            FansInfo followInfo = (FansInfo) getDataList().get(position);
            if (followInfo == null) {
                AppMethodBeat.o(15669);
                return;
            }
            // Following an unfollowed fan is immediate, while unfollowing waits for the dialog's
            // confirm button, which captures this position and item.
            if (followInfo.isFollow) {
                new LuxAlertDialog.Builder(Objects.requireNonNull(getContext()))
                        .setMessage("确定要取消关注该用户吗?")
                        .setNegativeButton("再想想", (dialog, which) -> dismissDialog(dialog, which))
                        .setPositiveButton("确定", (dialog, which) -> unfollowUser(position,
                                followInfo, dialog, which)).show();
            } else {
                viewModel.followUser(position, followInfo.uid);
            }
        }
        AppMethodBeat.o(15669);
    }

    /**
     * The "再想想" button only closes the dialog and changes no follow state.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        AppMethodBeat.i(15671);
        dialog.dismiss();
        AppMethodBeat.o(15671);
    }

    /**
     * The dialog and which arguments are unused; the view model receives the row position together
     * with the fan's uid.
     */
    private void unfollowUser(int position, FansInfo followInfo, DialogInterface dialog,
                              int which) {
        AppMethodBeat.i(15670);
        viewModel.unfollowUser(position, followInfo.uid);
        AppMethodBeat.o(15670);
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }
}
