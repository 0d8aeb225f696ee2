/*
 * Lists the live rooms where the current user is an admin, as a paged list with a title. Tapping
 * an anchor's avatar opens the live room if the anchor is streaming, or the anchor's profile
 * otherwise. Tapping the cancel button opens a confirmation dialog. Confirming sends the removal
 * to the view model, and the outcome comes back through the view model's admin-result LiveData. A
 * success removes the row and, if the list becomes empty, publishes status 3. A disconnect shows a
 * toast and installs an error view whose retry reloads the list.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.UserAdminPageResult;
import com.ixrovio.usercenter.data.response.UserAdminResponseDo;
import com.ixrovio.usercenter.personal.adapter.RoomAdminListAdapter;
import com.ixrovio.usercenter.personal.viewmodel.RoomAdminViewModel;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.paginglist.fragment.BasePageResultFragment;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;
import com.velvatra.paradigm.dataview.DefaultLoadingView;

public class RoomAdminListFragment extends BasePageResultFragment<UserAdminPageResult, UserAdminResponseDo> {
    /**
     * Assigned in createViewModel and used later by removeAdmin and the result observer, so it
     * must be set before either runs.
     */
    public RoomAdminViewModel viewModel;

    @Override
    public boolean showTitle() {
        return true;
    }

    /**
     * The caller's bundle becomes the arguments as is; nothing here reads from it.
     */
    public static RoomAdminListFragment newInstance(Bundle bundle) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{
                bundle
        }, null, true, 8576, 0);
        if (result.isSupported) {
            return (RoomAdminListFragment) result.result;
        }
        AppMethodBeat.i(71387);
        RoomAdminListFragment listFragment = new RoomAdminListFragment();
        listFragment.setArguments(bundle);
        AppMethodBeat.o(71387);
        return listFragment;
    }

    @Override
    public void initData2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8576, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(71388);
        super.initData2();
        // A method reference, so status changes reach the instance handler that can also install
        // the retry view.
        getViewModel().getNetStatusLiveData().observe(this, this::onNetworkChanged);
        getRefreshLayout().setNoMoreData(false);

        getStatusView().setEmptyText("你暂时还没有担任房管");
        getStatusView().setEmptyImageResource(R.drawable.uc_icon_no_data_no_body);
        setShowNoMore(false);
        setLoadMoreBackground(R.drawable.uc_loading_more);
        setTitle2("我是房管");
        getViewModel().loadData(false);
        AppMethodBeat.o(71388);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this,
                false, 8576, 3);
        if (result.isSupported) {
            return (BaseQuickAdapter) result.result;
        }
        AppMethodBeat.i(71391);
        RoomAdminListAdapter adapter = new RoomAdminListAdapter(getDataList());
        // Child-view clicks are used here, so the avatar and the cancel button inside a row act
        // differently.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onItemChildClick(adapter1, view, position));
        AppMethodBeat.o(71391);
        return adapter;
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, position}, this, false, 8576, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(71395);
        // Living anchors open the room through their live info. Others open the profile route with
        // the anchor's uid.
        if (view.getId() == R.id.avatarIv) {
            if (getDataList().get(position).getIsLiving()) {
                openLiveRoom(position);
            } else {
                String uid = getDataList().get(position).getAnchorUid();
                ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", uid).navigation();
            }
        } else if (view.getId() == R.id.cancelAdminTv) {
            // The row object is captured now, so the confirm callback removes this exact entry
            // even if the position later refers to another row.
            UserAdminResponseDo responseDo = getDataList().get(position);
            // 点击取消房管按钮
            CanelAdminDialogFragment dialog = CanelAdminDialogFragment.newInstance(responseDo.getAnchorName());
            dialog.setOnSureListener(() -> {
                removeAdmin(responseDo);
            });
            dialog.show(getChildFragmentManager());
        }
        AppMethodBeat.o(71395);
    }

    // 取消房管
    private void removeAdmin(UserAdminResponseDo responseDo) {
        if (PatchDispatcher.dispatch(new Object[]{responseDo}, this, false, 8576, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(71396);
        // The result is not returned here. It comes back through getAdminResult, which is observed
        // in createViewModel.
        viewModel.removeAdmin(responseDo);
        AppMethodBeat.o(71396);
    }

    @Override
    public BasePageResultViewModel createViewModel() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this,
                false, 8576, 2);
        if (result.isSupported) {
            return (BasePageResultViewModel) result.result;
        }
        AppMethodBeat.i(71390);
        viewModel = ViewModelProviders.of(this).get(RoomAdminViewModel.class);
        // 取消房管回调
        viewModel.getAdminResult().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                AppMethodBeat.i(71381);
                onAdminRemoveResult((UserAdminResponseDo) o);
                AppMethodBeat.o(71381);
            }

            public void onAdminRemoveResult(@Nullable UserAdminResponseDo responseDo) {
                if (PatchDispatcher.dispatch(new Object[]{responseDo}, this,
                        false, 8575, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(71380);
                // A non-null value means success. A null value is treated as failure.
                if (responseDo != null) {
                    LuxToast.show("卸任成功");
                    // List.remove(Object) drops the first element equal to the returned object, so
                    // equality must match the row that is shown.
                    getDataList().remove(responseDo);
                    getAdapter().notifyDataSetChanged();
                    // When the last row is removed, status 3 is pushed into the same LiveData the
                    // base list observes.
                    if (getDataList() == null || getDataList().size() == 0) {
                        viewModel.getNetStatusLiveData().setValue(3);
                    }
                } else {
                    LuxToast.show("卸任失败");
                }
                AppMethodBeat.o(71380);
            }
        });
        AppMethodBeat.o(71390);
        return viewModel;
    }

    private void onNetworkChanged(Integer status) {
        if (PatchDispatcher.dispatch(new Object[]{status}, this, false, 8576, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(71399);
        if (status == null) {
            AppMethodBeat.o(71399);
            return;
        }
        int state = status;
        // 2 means the network is disconnected
        if (state == 2) {
            LuxToast.show("网络已断开");
            getRefreshLayout().setNoMoreData(false);
            DefaultLoadingView defaultLoadingView = new DefaultLoadingView(getContext());
            defaultLoadingView.setRetryHandler(() -> retryLoad());
            getStatusView().setErrorView(defaultLoadingView.getErrorView());
        }
        AppMethodBeat.o(71399);
    }

    private void retryLoad() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8576, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(71405);
        // Clears the no-more flag so paging can resume, then reloads with the same argument as the
        // first load.
        getRefreshLayout().setNoMoreData(false);
        getViewModel().loadData(false);
        AppMethodBeat.o(71405);
    }

    // 点击房管头像进入直播间
    public final void openLiveRoom(int position) {
        if (PatchDispatcher.dispatch(new Object[]{position}, this, false, 8576, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(71393);
        // Returns when the list, the row or its live info is missing.
        if (getDataList() == null || getDataList().get(position) == null || getDataList().get(position).getLiveInfo() == null) {
            AppMethodBeat.o(71393);
            return;
        }
        String scheme = getDataList().get(position).getLiveInfo().getScheme();
        // An empty or null scheme leaves the user where they are.
        if (!TextUtils.isEmpty(scheme)) {
            ARouter.getInstance().build(Uri.parse(scheme)).navigation();
        }
        AppMethodBeat.o(71393);
    }
}
