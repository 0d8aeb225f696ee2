/*
 * Shows a user's medals as a paged three-column grid. newInstance puts the user id in the
 * arguments, and createViewModel copies it into the view model before any load. initData2 then
 * configures the title, empty text, layout, padding and spacing, and starts the first load.
 * Network status changes reach a static handler that only shows a toast on disconnect.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.MedalListPageResult;
import com.ixrovio.usercenter.data.response.MedalResponseDo;
import com.ixrovio.usercenter.personal.adapter.MedalListAdapter;
import com.ixrovio.usercenter.personal.viewmodel.MedalListViewModel;
import com.ixrovio.usercenter.personal.widget.UserInfoGridLayoutDecoration;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.paginglist.fragment.BasePageResultFragment;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;

public class MedalListFragment extends BasePageResultFragment<MedalListPageResult, MedalResponseDo> {
    /**
     * The id is stored under "uid", the key that createViewModel reads back.
     */
    public static MedalListFragment newInstance(String uid){
        PatchResult result = PatchDispatcher.dispatch(new Object[]{
                uid
        }, null, true, 8574, 0);
        if (result.isSupported) {
            return (MedalListFragment) result.result;
        }
        AppMethodBeat.i(71360);
        MedalListFragment medalListFragment = new MedalListFragment();
        Bundle extras = new Bundle();
        extras.putString("uid" , uid);
        medalListFragment.setArguments(extras);
        AppMethodBeat.o(71360);
        return medalListFragment;
    }


    /**
     * Static and stateless: a null status is ignored, and any status other than 2 does nothing.
     */
    public static void onNetStatusChanged(Integer status) {
        if (PatchDispatcher.dispatch(new Object[]{
                status
        }, null, true, 8574, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(71375);
        if (status == null) {
            AppMethodBeat.o(71375);
            return;
        }
        int state = status;
        // 2 means the network is disconnected
        if (state == 2) {
            LuxToast.show("网络已断开");
        }
        AppMethodBeat.o(71375);
    }

    @Override
    public void initData2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8574, 1).isSupported) {
            return ;
        }
        AppMethodBeat.i(71369);
        // The base setup runs first, so the refresh layout, status view and recyclerView used
        // below are already available.
        super.initData2();
        setTitle2("勋章墙");
        getViewModel().getNetStatusLiveData().observe(this, status -> onNetStatusChanged(status));
        getRefreshLayout().setNoMoreData(false);
        getStatusView().setEmptyText("暂无勋章~");
        setShowNoMore(false);
        setLoadMoreBackground(R.drawable.uc_loading_more);
        // Three columns. The decoration below is given the same span count of 3, so the two must
        // be changed together.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        // 20dp of left and right padding, plus 10dp spacing from the decoration.
        recyclerView.setPadding(QMUIDisplayHelper.dpToPx(20),0,QMUIDisplayHelper.dpToPx(20),0);
        recyclerView.addItemDecoration(new UserInfoGridLayoutDecoration(QMUIDisplayHelper.dpToPx(10), 3));
        // The first page is requested only after all the view configuration above.
        getViewModel().loadData(false);
        AppMethodBeat.o(71369);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8574, 3);
        if (result.isSupported) {
            return (BaseQuickAdapter) result.result;
        }
        AppMethodBeat.i(71373);
        MedalListAdapter medalListAdapter = new MedalListAdapter(R.layout.uc_item_medal,getDataList());
        AppMethodBeat.o(71373);
        return medalListAdapter;
    }

    @Override
    public BasePageResultViewModel createViewModel() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8574, 2);
        if (result.isSupported) {
            return (BasePageResultViewModel) result.result;
        }
        AppMethodBeat.i(71371);
        // The view model is scoped to this fragment.
        MedalListViewModel viewModel = ViewModelProviders.of(this).get(MedalListViewModel.class);
        // This assumes the fragment was built through newInstance. Without arguments,
        // getArguments() is null and this line throws.
        viewModel.getUserId().setValue(getArguments().getString("uid"));
        AppMethodBeat.o(71371);
        return viewModel;
    }
}
