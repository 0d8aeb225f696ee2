/*
 * Shows a paged list of users who liked the item named by the FUN_ID argument. On first visibility
 * it reads the argument, sets up the toolbar, adapter and refresh layout, then auto-refreshes.
 * Refresh and load-more both call requestLikes, which fetches 20 rows after the current anchor.
 * The anchor is the shared paging state: an empty anchor marks a first-page request, whose success
 * handler clears the list, and each response replaces the anchor for the next load-more. Tapping a
 * row opens that user's profile.
 */
package com.ixrovio.moments.fundetail;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.empty.NoMoreBottomView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.moments.R;
import com.ixrovio.moments.R2;
import com.ixrovio.moments.data.api.MomentsApi;
import com.ixrovio.moments.data.response.RewardLikesInfo;
import com.ixrovio.moments.data.response.RewardLikesList;
import com.ixrovio.network.XxqResultSubscriber;
import com.mivomex.common.base.UniverseBaseFragment;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * <p>点赞人员列表</p>
 */
public class LikesFragment extends UniverseBaseFragment {
    @BindView(R2.id.rlvUserList)
    RecyclerView rlvUserList;
    @BindView(R2.id.rewardLikeToolbar)
    XxqLuxToolbar luxToolbar;
    @BindView(R2.id.sRefreshLayout)
    SmartRefreshLayout sRefreshLayout;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged. Assigning a new list here would leave the adapter on the old one.
     */
    public ArrayList<RewardLikesInfo> likesList;
    public RewardLiksAdapter adapter;
    /**
     * Value of the FUN_ID argument. It stays null when arguments are absent and is sent as is to
     * fetchLikeList.
     */
    public String funId;

    @Override
    public int getLayoutId() {
        return R.layout.moments_fragment_rewardlikes_list;

    }

    @Override
    public void onFirstVisible(){
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9228, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(1995);
        super.onFirstVisible();
        // readArguments must come before initViews, because initViews ends with autoRefresh, whose
        // request sends funId.
        readArguments();
        initViews();
        AppMethodBeat.o(1995);
    }

    public final void readArguments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9228, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(1999);
        if (getArguments() != null) {
            funId = getArguments().getString("FUN_ID");
        }
        AppMethodBeat.o(1999);
    }

    public final void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9228, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(1997);
        // The left item with id 1 calls onToolbarItemClick, which goes back. The title starts as
        // the plain likes string and gains a count after a response with a nonzero count.
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setClickListener(this::onToolbarItemClick)).setTitleBold(true)
                .setTitle(R.string.likes);
        likesList = new ArrayList<>();
        adapter = new RewardLiksAdapter(likesList);
        adapter.bindToRecyclerView(rlvUserList);
        // Only child clicks are handled, and onItemClick acts only when the clicked child is
        // rewardLikesItemView.
        adapter.setOnItemChildClickListener(this::onItemClick);

        sRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 9226, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(1975);
                // Resetting the anchor makes the request a first-page load, so onSuccesses clears
                // old rows instead of appending.
                anchor ="";
                requestLikes();
                AppMethodBeat.o(1975);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 9226, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(1978);
                requestLikes();
                AppMethodBeat.o(1978);
            }
        });
        sRefreshLayout.autoRefresh();
        AppMethodBeat.o(1997);

    }

    /**
     * Paging cursor from the last response; empty means the next request fetches from the start.
     */
    public String anchor = "";

    public final void requestLikes() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9228, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(2001);
        addDisposable(
                MomentsApi.INSTANCE.fetchLikeList(funId, anchor, 20).subscribeWith(new XxqResultSubscriber<RewardLikesList>() {
                    @Override
                    public void reportError(@NotNull String msg) {
                        if (PatchDispatcher.dispatch(new Object[]{msg}, this, false, 9227, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(1986);
                        super.reportError(msg);
                        // On failure the list and anchor are left as they were; only the refresh
                        // or load-more indicator is stopped.
                        finishLoading();
                        AppMethodBeat.o(1986);

                    }

                    @Override
                    public void onSuccesses(RewardLikesList response) {
                        if (PatchDispatcher.dispatch(new Object[]{response}, this, false, 9227, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(1983);
                        super.onSuccesses(response);

                        // Reads the anchor used for this request, so it must run before the anchor
                        // is replaced below. On a first page the empty view is enabled only when
                        // the response has no rows.
                        if (TextUtils.isEmpty(anchor)) {
                            likesList.clear();
                            adapter.isUseEmpty(response.list.isEmpty());
                        }

                        // Example: a first page returning anchor "a1" with end false enables
                        // load-more, and the next onLoadMore sends "a1" and appends its rows.
                        anchor = response.anchor;
                        if (sRefreshLayout != null) {
                            sRefreshLayout.setEnableLoadMore(!response.end);
                        }
                        likesList.addAll(response.list);
                        adapter.notifyDataSetChanged();
                        finishLoading();
                        // A count of 0 leaves the title unchanged; a count of 12 sets it to the
                        // likes string followed by (12).
                        if (response.count != 0 && luxToolbar != null) {
                            luxToolbar.setTitleText(ResourceUtil.getString2(R.string.likes) + "(" + response.count + ")");
                        }
                        updateFooter(response.end);
                        AppMethodBeat.o(1983);

                    }
                }));
        AppMethodBeat.o(2001);

    }

    /**
     * Stops both indicators, since the same handlers serve pull-to-refresh and load-more.
     */
    public final void finishLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9228, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(2004);
        if (sRefreshLayout != null) {
            sRefreshLayout.finishRefresh();
            sRefreshLayout.finishLoadMore();
        }
        AppMethodBeat.o(2004);

    }

    public final void updateFooter(boolean isEnd) {
        if (PatchDispatcher.dispatch(new Object[]{isEnd}, this, false, 9228, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(2006);
        // Without an attached activity there is no context for the footer view, so nothing
        // changes.
        if (getActivity() == null) {
            AppMethodBeat.o(2006);
            return;
        }
        // At the end with rows and no footer, a no-more footer is added once. At the end with no
        // rows, the empty view shows instead. While more pages remain, any footer is removed.
        if (isEnd && !likesList.isEmpty() && adapter.getFooterLayoutCount() == 0) {
            adapter.addFooterView(new NoMoreBottomView(getActivity(), null));
        } else if (!isEnd) {
            adapter.removeAllFooterView();
        }
        AppMethodBeat.o(2006);

    }

    private void onToolbarItemClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 9228, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(2010);
        onBackPressed();
        AppMethodBeat.o(2010);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter,view,position}, this, false, 9228, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(2008);
        // Position indexes likesList directly, relying on the adapter showing that same list.
        RewardLikesInfo item = likesList.get(position);
        if (item == null) {
            AppMethodBeat.o(2008);
            return;
        }
        if (view.getId() == R.id.rewardLikesItemView) {
            ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", item.uid).navigation();
        }
        AppMethodBeat.o(2008);
    }

}
