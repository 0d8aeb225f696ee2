package com.ixrovio.usercenter.personal.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.empty.NoMoreBottomView;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.FollowInfo;
import com.ixrovio.usercenter.data.response.FollowPageResult;
import com.ixrovio.usercenter.personal.adapter.FollowListAdapter;
import com.ixrovio.usercenter.personal.viewmodel.FollowViewModel;
import com.ixrovio.userinfo.provider.UserManager;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.paginglist.fragment.BasePageResultFragment;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;
import com.velvatra.paradigm.dataview.DefaultLoadingView;

import java.util.Objects;

/**
 * 关注列表
 */
public class FollowListFragment extends BasePageResultFragment<FollowPageResult,
        FollowInfo> {
    /**
     * Filled lazily by createViewModel and used directly by initData2 and the follow handlers, so
     * it must be created before they run.
     */
    private FollowViewModel viewModel;
    /**
     * Built once over getDataList, so an adapter position is also an index into that list.
     */
    private FollowListAdapter adapter;

    public FollowListFragment() {
        AppMethodBeat.i(15675);
        AppMethodBeat.o(15675);
    }

    /**
     * The bundle must carry a "uid" string, which initData2 reads to choose whose follow list is
     * loaded.
     */
    public static FollowListFragment newInstance(Bundle bundle) {
        AppMethodBeat.i(15674);
        FollowListFragment fragment = new FollowListFragment();
        fragment.setArguments(bundle);
        AppMethodBeat.o(15674);
        return fragment;
    }


    @Override
    public void initData2() {
        AppMethodBeat.i(15675);
        super.initData2();
        // The uid has to be set before loadData below, or the first request would not target the
        // chosen user.
        viewModel.getUserId().setValue(getArguments().getString("uid"));
        // Every emission redraws all rows, because the changed value is never read.
        viewModel.getFollowStatus().observe(this, changed -> onDataChanged(changed));
        initViews();
        // This is the only initial load, since isAutoLoad returns false and the base class starts
        // none.
        getViewModel().loadData(false);
        AppMethodBeat.o(15675);
    }

    /**
     * Redraws the full list whatever the Boolean says.
     */
    private void onDataChanged(Boolean changed) {
        AppMethodBeat.i(15682);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(15682);
    }


    /**
     * 初始化相关视图
     */
    private void initViews() {
        AppMethodBeat.i(15675);
        // The network state only leads to a toast; empty and error display is handled by the
        // status view.
        getViewModel().getNetStatusLiveData().observe(this, integer -> onNetworkStateChanged(integer));
        DefaultLoadingView dataLoadingView = new DefaultLoadingView(getContext());
        // The error view's retry button repeats the load call used in initData2.
        dataLoadingView.setRetryHandler(() -> retryLoad());
        getStatusView().setErrorView(dataLoadingView.getErrorView());
        getStatusView().setEmptyText("还没有关注好友，快去关注一波");
        getStatusView().setEmptyImageResource(R.drawable.lego_icon_no_data_no_body);
        setLoadMoreBackground(R.drawable.pulltorefresh3);
        // NoMoreBottomView needs a Context, so the footer is not set while the fragment has none.
        if (getContext() != null) {
            setFooterView(new NoMoreBottomView(getContext(), null));
        }
        AppMethodBeat.o(15675);
    }

    /**
     * Static because it uses no fragment state; null is ignored, only value 2 shows a toast, and
     * other values do nothing.
     */
    private static void onNetworkStateChanged(Integer integer) {
        AppMethodBeat.i(15681);
        if (integer == null) {
            AppMethodBeat.o(15681);
            return;
        }
        // 2 表示网络已断开
        if (integer == 2) {
            LuxToast.show("网络已断开");
        }
        AppMethodBeat.o(15681);
    }

    /**
     * 重试
     */
    private void retryLoad() {
        AppMethodBeat.i(15675);
        getViewModel().loadData(false);
        AppMethodBeat.o(15675);
    }

    @Override
    public BasePageResultViewModel createViewModel() {
        AppMethodBeat.i(15676);
        if (viewModel == null) {
            viewModel = new ViewModelProvider(Objects.requireNonNull(getActivity()))
                    .get(FollowViewModel.class);
        }
        AppMethodBeat.o(15676);
        return viewModel;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        AppMethodBeat.i(15677);
        if (adapter == null) {
            adapter = new FollowListAdapter(getDataList());
            adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view,
                    position));
            adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick
                    (adapter, view, position));
        }
        AppMethodBeat.o(15677);
        return adapter;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        AppMethodBeat.i(15678);
        FollowInfo data = (FollowInfo) getDataList().get(position);
        // The current user's uid is compared with the row's uid, so tapping one's own entry
        // neither opens a live room nor a profile.
        if (!UserManager.getUid().equals(data.uid)) { // 点击自己不跳转
            if (data.isLivingOrLinking()) { // 直播中
                // 跳转到直播间
                String liveScheme = data.liveInfo.getScheme();
                if (!TextUtils.isEmpty(liveScheme)) {
                    // The scheme string is parsed into a Uri and routed as is, so any route the
                    // scheme names is opened.
                    ARouter.getInstance().build(Uri.parse(liveScheme))
                            .navigation();
                }
            } else {
                // A user who is not live opens the personal detail page, with the uid passed as an
                // extra.
                ARouter.getInstance().build("/userCenter/personal/detail")
                        .withString("uid", data.uid).navigation();
            }
        }
        AppMethodBeat.o(15678);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        AppMethodBeat.i(15678);
        // 关注与取消关注
        if (view.getId() == R.id.tvFollowState) {
            FollowInfo followInfo = (FollowInfo) getDataList().get(position);
            if (followInfo == null) {
                AppMethodBeat.o(15678);
                return;
            }
            // An already-followed user gets a confirm dialog before the unfollow, while others are
            // followed at once.
            if (followInfo.isFollow) {
                new LuxAlertDialog.Builder(Objects.requireNonNull(getContext()))
                        .setMessage("确定要取消关注该用户吗?")
                        .setNegativeButton("再想想", (dialog, which) -> dismissDialog(dialog, which))
                        .setPositiveButton("确定", (dialog, which) -> unfollowUser(position, followInfo,
                                dialog, which)).show();
            } else {
                viewModel.followUser(position, followInfo.uid);
            }
        }
        AppMethodBeat.o(15678);
    }

    /**
     * The "再想想" button only dismisses the dialog and leaves the follow state unchanged.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        AppMethodBeat.i(15680);
        dialog.dismiss();
        AppMethodBeat.o(15680);
    }

    /**
     * The dialog and which arguments are unused; the view model gets the row position and the
     * followed user's uid.
     */
    private void unfollowUser(int position, FollowInfo followInfo, DialogInterface dialog,
                              int which) {
        AppMethodBeat.i(15679);
        viewModel.unfollowUser(position, followInfo.uid);
        AppMethodBeat.o(15679);
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }
}
