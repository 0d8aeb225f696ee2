/*
 * Shows the user's friends as a paged list and opens a one-to-one chat when a row is tapped.
 * initData2 builds the adapter over friendList, connects refresh and load-more to loadFriends, and
 * starts a refresh. anchor is the paging cursor: empty asks for the first page, refresh resets it,
 * and each success stores the next one. Success, null results and errors each end in
 * finishLoading, which stops both indicators.
 */
package com.ixrovio.usercenter.contacts;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.usercenter.data.response.Friend;
import com.ixrovio.usercenter.data.response.FriendInfo;
import com.mivomex.common.base.UniverseBaseFragment;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.android.message.data.P2PChatExt;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 通讯录
 */
public class ContactsFragment extends UniverseBaseFragment {

    /**
     * Filled by ContactsFragment_ViewBinding through R.id and set to null by its unbind, which is
     * why the request callbacks check sRefreshLayout for null.
     */
    @BindView(7822)
    SmartRefreshLayout sRefreshLayout;
    @BindView(7791)
    RecyclerView rlvFriend;

    /**
     * friendList is handed to FriendListAdapter as its data. The fragment edits only this list and
     * then calls notifyDataSetChanged.
     */
    public FriendListAdapter friendAdapter;
    public List<FriendInfo> friendList;
    /**
     * TextUtils.isEmpty treats null like empty, so if a result carries a null anchor, the next
     * load also counts as a first page.
     */
    public String anchor = "";

    public static ContactsFragment newInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 8501, 0);
        if (result.isSupported) {
            return (ContactsFragment) result.result;
        }
        AppMethodBeat.i(68765);
        Bundle args = new Bundle();
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(68765);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.uc_fragment_contract;
    }

    @Override
    public void initData2() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8501, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(68769);
        // The list and adapter must exist before autoRefresh below, since the load callback clears
        // and fills them.
        friendList = new ArrayList<>();
        friendAdapter = new FriendListAdapter(friendList);
        friendAdapter.bindToRecyclerView(rlvFriend);
        friendAdapter.setOnItemClickListener(itemClickListener);
        sRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 8499, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(68743);
                // Reset so the next result counts as page one and replaces the list rather than
                // appending to it.
                anchor = "";
                loadFriends();
                AppMethodBeat.o(68743);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 8499, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(68746);
                // Keeps anchor so the request continues after the last loaded item.
                loadFriends();
                AppMethodBeat.o(68746);
            }
        });
        sRefreshLayout.autoRefresh();
        setupEmptyView();
        AppMethodBeat.o(68769);
    }

    public final void setupEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8501, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(68771);
        friendAdapter.setEmptyView(R.layout.uc_friend_empty_layout);
        // The empty layout is set but turned off, so it does not show before data arrives;
        // onSuccesses turns it on for an empty first page.
        friendAdapter.isUseEmpty(false);
        AppMethodBeat.o(68771);
    }

    public final void loadFriends() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8501, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(68774);
        // Asks for 20 friends after anchor; the subscription is registered through addDisposable.
        addDisposable(UserCenterUserApi.getFriendList(anchor, 20).subscribeWith(new XxqResultSubscriber<Friend>() {
            @Override
            public void onSuccesses(Friend result) {
                if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 8500, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(68751);
                super.onSuccesses(result);

                // A null result stops the indicators but leaves the list, anchor and load-more
                // setting unchanged.
                if (result == null) {
                    finishLoading();
                    AppMethodBeat.o(68751);
                    return;
                }

                // anchor still holds the cursor that was sent, so an empty one means this is page
                // one and old items are cleared. Example: a refresh returning no friends shows the
                // empty layout, while an empty later page leaves it as it was.
                if (TextUtils.isEmpty(anchor)) {
                    friendList.clear();
                    friendAdapter.isUseEmpty(result.list.isEmpty());
                }

                // Updated only after the first-page test above; storing it earlier would make page
                // one append to stale items.
                anchor = result.anchor;
                if (sRefreshLayout != null) {
                    // end true turns load-more off, and a later result with end false turns it
                    // back on.
                    sRefreshLayout.setEnableLoadMore(!result.end);
                }
                friendList.addAll(result.list);
                friendAdapter.notifyDataSetChanged();
                finishLoading();
                AppMethodBeat.o(68751);
            }

            @Override
            public void reportError(@NotNull String errorMsg) {
                if (PatchDispatcher.dispatch(new Object[]{errorMsg}, this, false, 8500, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(68755);
                super.reportError(errorMsg);
                finishLoading();
                AppMethodBeat.o(68755);
            }
        }));
        AppMethodBeat.o(68774);
    }

    public final void finishLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8501, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(68777);
        if (sRefreshLayout != null) {
            // Both are finished because this method does not know which gesture started the
            // request.
            sRefreshLayout.finishRefresh();
            sRefreshLayout.finishLoadMore();
        }
        AppMethodBeat.o(68777);
    }

    /**
     * A field initializer, so it exists before initData2 hands it to the adapter. It builds a
     * P2PChatExt from the tapped FriendInfo and routes to /p2p/entry, passing it under the key
     * p2pChatExt.
     */
    public BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, position}, null, true, 8501, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(68779);
        FriendInfo info = (FriendInfo) adapter.getData().get(position);
        P2PChatExt ext = new P2PChatExt();
        ext.setUid(info.uid);
        ext.setContactId(info.accId);
        ext.setAvatar(info.avatar);
        ext.setName(info.username);
        ext.setUserId(info.userId);
        ARouter.getInstance()
                .build("/p2p/entry")
                .withSerializable("p2pChatExt", ext)
                .navigation();
        AppMethodBeat.o(68779);
    };
}
