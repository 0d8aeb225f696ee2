/*
 * Shows the paginated reward list for one funId, loaded from MomentsApi 20 entries at a time using
 * an anchor cursor. onFirstVisible reads FUN_ID from the arguments, then builds the toolbar,
 * adapter and refresh listener, and starts an automatic refresh. A pull-to-refresh clears anchor
 * so the next response replaces the list. A load-more keeps anchor so the response is appended.
 * Both paths go through requestLikes, whose success handler is the only place that changes
 * likesList, anchor, the load-more switch, the title and the footer.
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
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 弹窗形式的礼物列表
 *
 */

public class RewardFragment extends UniverseBaseFragment {
    /**
     * These views are filled in by RewardFragment_ViewBinding and set back to null on unbind,
     * which is why the response handlers check sRefreshLayout and luxToolbar for null.
     */
    @BindView(R2.id.sRefreshLayout)
    SmartRefreshLayout sRefreshLayout;
    @BindView(R2.id.rlvUserList)
    RecyclerView rlvUserList;
    @BindView(R2.id.rewardLikeToolbar)
    XxqLuxToolbar luxToolbar;

    /**
     * Holds the FUN_ID argument, or null when the fragment has no arguments; it is read each time
     * requestLikes runs.
     */
    public String funId;
    /**
     * Paging cursor: an empty value means the next response is a first page, and each success
     * stores the server's anchor for the following load-more.
     */
    public String anchor = "";

    public RewardLiksAdapter adapter;
    /**
     * This is the same list object the adapter is built on, so adding to or clearing it and then
     * calling notifyDataSetChanged updates the rows; it must not be replaced after initViews.
     */
    public ArrayList<RewardLikesInfo> likesList;

    @Override
    public int getLayoutId() {
        return R.layout.moments_fragment_rewardlikes_list;
    }

    @Override
    public void onFirstVisible() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9232, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2046);
        super.onFirstVisible();

        // initArguments must run first, because autoRefresh in initViews triggers requestLikes,
        // which reads funId.
        initArguments();
        initViews();
        AppMethodBeat.o(2046);
    }

    public final void initArguments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9232, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(2050);
        if (getArguments() != null) {
            funId = getArguments().getString("FUN_ID");
        }
        AppMethodBeat.o(2050);
    }

    public final void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9232, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(2048);
        // The left item closes the page via onToolbarClick; the plain title set here is replaced
        // once a response reports a non-zero count.
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(RewardFragment.this::onToolbarClick))
                .setTitleBold(true).setTitleText("送礼");

        likesList = new ArrayList<>();
        adapter = new RewardLiksAdapter(likesList);
        adapter.bindToRecyclerView(rlvUserList);
        adapter.setHeaderFooterEmpty(false, true);

        // Only child views registered in RewardLiksAdapter.convert raise this callback.
        adapter.setOnItemChildClickListener(RewardFragment.this::onItemClick);


        sRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 9230, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(2031);
                // Clearing the cursor makes the success handler treat the response as a new first
                // page.
                anchor = "";
                requestLikes();
                AppMethodBeat.o(2031);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 9230, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(2032);
                // anchor still holds the cursor from the previous response, so the server returns
                // the page after it.
                requestLikes();
                AppMethodBeat.o(2032);
            }
        });
        // Shows the refresh state and fires onRefresh, which performs the first load.
        sRefreshLayout.autoRefresh();
        AppMethodBeat.o(2048);
    }


    private void onToolbarClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9232, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(2061);
        onBackPressed();
        AppMethodBeat.o(2061);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, i}, this, false, 9232, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(2060);
        RewardLikesInfo info = likesList.get(i);

        // A null entry is ignored; the trace exit call is repeated here so every return path
        // closes the i/o pair.
        if (info == null) {
            AppMethodBeat.o(2060);
            return;
        }

        // The whole row is the only registered child, and tapping it opens the user's detail page
        // with that entry's uid.
        if (view.getId() == R.id.rewardLikesItemView) {
            ARouter.getInstance().build("/userCenter/personal/detail")
                    .withString("uid", info.uid).navigation();
        }
        AppMethodBeat.o(2060);
    }

    public final void requestLikes() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9232, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(2052);
        XxqResultSubscriber<RewardLikesList> subscriber = new XxqResultSubscriber<RewardLikesList>() {
            @Override
            public void onSuccesses(RewardLikesList list) {
                if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 9231, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(2038);
                super.onSuccesses(list);
                // On a first page the old rows are dropped, and the empty view is enabled only
                // when nothing came back; for example, a refresh returning 0 items clears the list
                // and shows the empty view.
                if (TextUtils.isEmpty(anchor)) {
                    likesList.clear();
                    adapter.isUseEmpty(list.list.isEmpty());
                }
                anchor = list.anchor;

                if (null != sRefreshLayout) {
                    // Load-more stays possible until the server reports end.
                    sRefreshLayout.setEnableLoadMore(!list.end);
                }
                likesList.addAll(list.list);
                adapter.notifyDataSetChanged();

                // Ends whichever of refresh or load-more started this request.
                finishRefreshing();

                // A count of 0 leaves the current title unchanged; a count of 35 gives a title
                // ending in "(35)".
                if (list.count != 0 && null != luxToolbar) {
                    luxToolbar.setTitleText("送礼(" + list.count + ")");
                }
                showNoMoreFooter(list.end);
                AppMethodBeat.o(2038);
            }

            @Override
            public void reportError(@NotNull String msg) {
                if (PatchDispatcher.dispatch(new Object[]{msg}, this, false, 9231, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(2039);
                super.reportError(msg);
                // On failure only the spinners stop, and the list and anchor are kept, so the next
                // load-more asks for the same page again.
                finishRefreshing();
                AppMethodBeat.o(2039);
            }
        };
        // Requests 20 entries after the current anchor and registers the subscription through
        // addDisposable.
        addDisposable(MomentsApi.INSTANCE.fetchRewardList(funId, anchor, 20).subscribeWith(subscriber));
        AppMethodBeat.o(2052);
    }

    public final void finishRefreshing() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9232, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(2054);
        // Both are called because the caller does not track whether a refresh or a load-more is in
        // progress.
        if (null != sRefreshLayout) {
            sRefreshLayout.finishRefresh();
            sRefreshLayout.finishLoadMore();
        }
        AppMethodBeat.o(2054);
    }

    public final void showNoMoreFooter(boolean end) {
        if (PatchDispatcher.dispatch(new Object[]{end}, this, false, 9232, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(2057);
        // NoMoreBottomView needs the activity as its context, so nothing is done once the fragment
        // is detached.
        if (getActivity() == null) {
            AppMethodBeat.o(2057);
            return;
        }

        // The footer appears only on the last page when there are rows, because an empty result
        // shows the empty view instead; the count check keeps a second footer from being added.
        if (end && !likesList.isEmpty()) {
            if (adapter.getFooterLayoutCount() == 0) {
                adapter.addFooterView(new NoMoreBottomView(getActivity(), null));
            }
        } else if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeAllFooterView();
        }
        AppMethodBeat.o(2057);
    }
}
