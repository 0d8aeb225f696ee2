/*
 * Shows the blocked-user list in a pull-to-refresh list that pages with load-more, and lets the
 * user unblock one entry from an action sheet. initView sets up the toolbar, an adapter over the
 * shared blackInfoList, and refresh and load-more callbacks that only ask blackListViewModel for
 * data. The results come back through two LiveData observers: onBlackListRefreshed replaces the
 * list contents and appendBlackList adds a page. Both observers set load-more from getEnd and stop
 * the indicators. Tapping a row opens showRemoveDialog, whose single option calls unblock with
 * that row's uid.
 */
package com.ixrovio.usercenter.setting.blacklist;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.data.response.BlackInfo;
import com.mivomex.common.base.UniverseBaseActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.dialog.LuxActionSheet;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.paradigm.dataview.ListUtil;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单列表页面
 *
 */
@Route(path = "/userCenter/setting/blacklist")
public class BlackListActivity extends UniverseBaseActivity {
    /**
     * Filled from the layout by BlackListActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R2.id.sRefreshLayout)
    SmartRefreshLayout sRefreshLayout;

    @BindView(R2.id.rlvBlackList)
    RecyclerView rlvBlackList;
    @BindView(R2.id.blackListToolbar)
    XxqLuxToolbar luxToolbar;

    /**
     * Assigned in observeViewModel rather than at construction, so the refresh callbacks and both
     * observers rely on observeViewModel having run first.
     */
    public BlackListViewModel blackListViewModel;
    public BlackListAdapter blackListAdapter;
    /**
     * The same list object is handed to the adapter in initView. Rows change by mutating it in
     * place and then calling notifyDataSetChanged, and onItemClicked indexes it with the adapter
     * position.
     */
    public List<BlackInfo> blackInfoList;
    /**
     * Holds the sheet last shown by showRemoveDialog so that its listener can dismiss it after a
     * choice.
     */
    public LuxActionSheet actionSheet;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_black_list;
    }

    @Override
    public void initView() {
        // When the dispatch reports the call as supported, the whole body is skipped; most methods
        // below open with the same check.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8663, 0).isSupported) {
            return;
        }
        // AppMethodBeat.i and AppMethodBeat.o take the same number around the body, and early
        // returns further down call o before leaving so each i is matched.
        AppMethodBeat.i(74515);
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af)
                .setOnClickListener(this::onBackClicked)).setTitleBold(true)
                .setTitle(R.string.uc_black_list_text);
        blackInfoList = new ArrayList<>();
        blackListAdapter = new BlackListAdapter(blackInfoList);
        blackListAdapter.bindToRecyclerView(rlvBlackList);
        blackListAdapter.setOnItemClickListener(this::onItemClicked);
        // Both callbacks only forward to the view model. The data arrives later in
        // onBlackListRefreshed or appendBlackList, which end the indicator through finishLoading.
        sRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 8661, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(74504);
                blackListViewModel.refresh();
                AppMethodBeat.o(74504);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 8661, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(74506);
                blackListViewModel.loadMore();
                AppMethodBeat.o(74506);
            }
        });
        // observeViewModel runs before autoRefresh so that blackListViewModel is already assigned
        // when onRefresh calls refresh on it.
        observeViewModel();
        sRefreshLayout.autoRefresh();
        setupEmptyView();
        AppMethodBeat.o(74515);
    }

    // 黑名单列表为空布局显示
    public final void setupEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8663, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(74517);
        blackListAdapter.setEmptyView(R.layout.uc_black_list_empty_layout);
        // The empty layout is registered but kept hidden while the first load runs;
        // onBlackListRefreshed switches it on when a refresh returns no entries.
        blackListAdapter.isUseEmpty(false);
        AppMethodBeat.o(74517);
    }

    public final void observeViewModel() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8663, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(74518);
        blackListViewModel = ViewModelProviders.of(this).get(BlackListViewModel.class);
        blackListViewModel.getBlackList().observe(this, this::onBlackListRefreshed);
        blackListViewModel.getMoreBlackList().observe(this, this::appendBlackList);
        AppMethodBeat.o(74518);
    }

    public final void finishLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8663, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(74520);
        // Both finish calls run, because this one method ends either a refresh or a load-more. The
        // null check covers a call that arrives after unbind has cleared the view.
        if (sRefreshLayout != null) {
            sRefreshLayout.finishRefresh();
            sRefreshLayout.finishLoadMore();
        }
        AppMethodBeat.o(74520);
    }

    private void onBlackListRefreshed(List<BlackInfo> infoList) {
        if (PatchDispatcher.dispatch(new Object[]{infoList}, this, false, 8663, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(74527);
        if (ListUtil.isEmpty(infoList)) {
            blackListAdapter.isUseEmpty(true);
        }
        // Clearing before addAll makes a refresh replace the shown rows instead of appending to
        // them.
        if (!blackInfoList.isEmpty()) {
            blackInfoList.clear();
        }
        // Load-more stays enabled only while getEnd is false. For example, once the view model
        // reports the last page, getEnd is true and load-more is switched off.
        sRefreshLayout.setEnableLoadMore(!blackListViewModel.getEnd());
        blackInfoList.addAll(infoList);
        blackListAdapter.notifyDataSetChanged();
        finishLoading();
        AppMethodBeat.o(74527);
    }

    private void appendBlackList(List<BlackInfo> infoList) {
        if (PatchDispatcher.dispatch(new Object[]{infoList}, this, false, 8663, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(74524);
        // A null page is ignored, leaving the list and the load-more setting as they were.
        if (infoList == null) {
            AppMethodBeat.o(74524);
            return;
        }
        sRefreshLayout.setEnableLoadMore(!blackListViewModel.getEnd());
        blackInfoList.addAll(infoList);
        blackListAdapter.notifyDataSetChanged();
        finishLoading();
        AppMethodBeat.o(74524);
    }

    public final void showRemoveDialog(BlackInfo info) {
        if (PatchDispatcher.dispatch(new Object[]{info}, this, false, 8663, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(74523);
        LuxActionSheet.Builder builder = new LuxActionSheet.Builder();
        // The sheet has one entry, so position 0 in onItemSelected is this remove option.
        ActionSheetModel model = new ActionSheetModel(getString(R.string.uc_remove_black_list_text));
        List<ActionSheetModel> models = new ArrayList<>();
        models.add(model);
        builder.setModels(models);
        builder.setListener(new ActionSheetListener() {
            @Override
            public void onItemSelected(int position) {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 8662, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(74508);
                // The sheet is dismissed before the choice is acted on; this method does not
                // remove the row from blackInfoList itself.
                if (null != actionSheet) {
                    actionSheet.dismiss();
                }
                if (0 == position) {
                    blackListViewModel.unblock(info.uid);
                }
                AppMethodBeat.o(74508);
            }

            @Override
            public void onCancel() {

            }
        });
        // The returned sheet replaces any earlier one held in actionSheet.
        actionSheet = builder.show(getSupportFragmentManager());
        AppMethodBeat.o(74523);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 8663, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(74529);
        // The adapter position indexes blackInfoList directly because that list is the adapter's
        // data; a null entry opens no dialog.
        final BlackInfo info = blackInfoList.get(position);
        if (info == null) {
            AppMethodBeat.o(74529);
            return;
        }
        showRemoveDialog(info);
        AppMethodBeat.o(74529);
    }

    private void onBackClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8663, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(74530);
        // The toolbar's left item takes the same path as the system back key.
        onBackPressed();
        AppMethodBeat.o(74530);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 8663, 9).isSupported) {
            return;
        }
        // The superclass handler runs first, then AppMethodBeat.at receives this activity and the
        // new focus state.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
