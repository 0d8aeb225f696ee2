/*
 * Shows a paged list of notification messages for one IM session, each with reject, accept and
 * check-more actions. A server list call fills a list that the adapter shares, and pull-to-refresh
 * asks for more pages. Click handlers record the tapped item in selectedMsg. A chain of server
 * pre-checks, confirmation dialogs and submit calls then acts on it. The replies write a handled
 * label back onto the matching models and redraw the list. A header view offers a do-not-disturb
 * hint, driven by the recent contact's state and a stored close time.
 */
package com.ixrovio.im.notification;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.R2;
import com.ixrovio.im.data.AnchorMsgEvent;
import com.ixrovio.im.data.api.IMBusinessApi;
import com.ixrovio.im.data.bean.MsgUnionModel;
import com.ixrovio.im.data.bean.NotifyUnionList;
import com.ixrovio.im.data.bean.UnionCheckDealResult;
import com.ixrovio.im.data.bean.UnionMsgCheckResult;
import com.ixrovio.im.data.bean.UnionPattern;
import com.ixrovio.im.dialog.JoinGuildProtocolDialog;
import com.ixrovio.im.helper.NotifySessionIdManager;
import com.ixrovio.im.view.NotifyHeaderView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.util.DateUtil;
import com.mivomex.common.util.ResourceUtil;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.tracker.annotation.PageId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * ARouter opens this screen at its route path. The generated injector then copies the notifyTitle
 * extra into title.
 */
@PageId(name = "PageId-FF6E946G")
@Route(path = "/notify/anchor")
public class AnchorMessageActivity extends UniverseBaseActivity {

    @BindView(R2.id.toolBar)
    XxqLuxToolbar luxToolbar;

    @BindView(R2.id.rf_layout)
    SmartRefreshLayout sRefreshLayout;

    @BindView(R2.id.rlv_notice_list)
    RecyclerView rlvNoticeList;
    @BindView(R2.id.ll_notify_list)
    LinearLayoutCompat llNotifyList;
    @BindView(R2.id.headerView)
    NotifyHeaderView notifyHeaderView;
    /**
     * Starts as the localized default from the constructor. The injector replaces it only when the
     * intent extras carry notifyTitle, and initToolbar then shows it.
     */
    @Autowired(name = "notifyTitle")
    public String title;
    /**
     * An empty cursor means the next load is a first page: the list is cleared and the empty-view
     * decision is made again. Each successful load stores the server's next cursor here.
     */
    public String anchorCursor;
    /**
     * The same list instance is passed to the adapter in initList. Loads and status changes mutate
     * it in place and then call notifyDataSetChanged, so it must never be reassigned.
     */
    public List<MsgUnionModel> notifyList;
    public AnchorNotifyListAdapter notifyAdapter;
    /**
     * Holds the last tapped item. Asynchronous callbacks and the event-bus handler read this field
     * when they run, not when their request was sent, so they act on whichever item was tapped
     * last.
     */
    public MsgUnionModel selectedMsg;
    /**
     * Read once at construction. It is then used to clear unread counts, for the operation menu,
     * for the recent-contact query and for the header's sticky toggle.
     */
    public String sessionId;

    /**
     * Sets defaults before injection, so the injector can keep the default title when no extra is
     * given.
     */
    public AnchorMessageActivity() {
        AppMethodBeat.i(12007);
        title = ResourceUtil.getString2(R.string.im_anchor_message);
        anchorCursor = "";
        sessionId = NotifySessionIdManager.INSTANCE.getAnchorSessionId();
        AppMethodBeat.o(12007);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_notify_list;
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public void initView() {
        // Most methods here begin with this guard: when the dispatcher reports the call as
        // handled, the method returns without running its own body.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9573, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(12013);
        super.initView();
        // Order matters: initList creates notifyAdapter and notifyList, which initRefresh needs.
        // initRefresh then calls initEmptyView and starts a load whose callback also uses them.
        initToolbar();
        initNotifyHeader();
        initList();
        initRefresh();
        AppMethodBeat.o(12013);
    }

    @Override
    public void onBackPressed() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9573, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(12063);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK. The toolbar back item goes through this same path.
        setResult(RESULT_OK);
        super.onBackPressed();
        AppMethodBeat.o(12063);
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9573, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(12011);
        super.onResume();
        // Runs on every resume, so messages that arrived while the screen was hidden are marked
        // read as soon as it returns.
        IMService.getInstance().getContactManager().clearUnreadCount(sessionId);
        AppMethodBeat.o(12011);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{hasFocus}, this, false, 9573, 32).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    public final void initToolbar() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9573, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(12040);
        // The left item goes back through onBackPressed, and the right item opens the operation
        // menu. The title text is the possibly injected title field.
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af)
                .setOnClickListener(this::onBackClick))
                .addRightItem(new ToolbarItem(1, R.string.llux_xe6ad)
                        .setOnClickListener(this::onMoreClick))
                .setTitleBold(true)
                .setTitleText(title);
        AppMethodBeat.o(12040);
    }

    public final void initRefresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9573, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(12042);
        // Load-more is disabled, so the only loads are the initial one below and those started by
        // pull-to-refresh.
        sRefreshLayout.setEnableLoadMore(false);
        sRefreshLayout.setOnRefreshListener(this::onRefresh);
        loadNotifyList();
        // The empty view is registered but kept off. The first-page response turns it on only when
        // that page has no items, so it does not flash before data arrives.
        initEmptyView();
        AppMethodBeat.o(12042);
    }

    public final void initEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9573, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(12045);
        notifyAdapter.setEmptyView(R.layout.im_system_notice_empty_layout);
        notifyAdapter.isUseEmpty(false);
        AppMethodBeat.o(12045);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 9573, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(12069);
        // anchorCursor is not reset here. After the first page, a pull sends the stored cursor and
        // the result is appended rather than replacing the list.
        loadNotifyList();
        AppMethodBeat.o(12069);
    }

    private void onBackClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 9573, 25).isSupported) {
            return;
        }
        AppMethodBeat.i(12074);
        onBackPressed();
        AppMethodBeat.o(12074);
    }

    private void onMoreClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 9573, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(12072);
        showOperationMenu();
        AppMethodBeat.o(12072);
    }

    public final void initList() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9573, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(12017);
        // The third argument reverses the layout, so the first list item is drawn at the bottom
        // and later items stack upward.
        rlvNoticeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        llNotifyList.setBackgroundColor(Color.parseColor("#F8F8F8"));
        notifyList = new ArrayList<>();
        notifyAdapter = new AnchorNotifyListAdapter(notifyList);
        notifyAdapter.bindToRecyclerView(rlvNoticeList);
        notifyAdapter.setOnItemChildClickListener(this::onItemChildClick);
        notifyAdapter.setOnItemClickListener(this::onItemClick);
        AppMethodBeat.o(12017);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, position}, this, false, 9573, 31).isSupported) {
            return;
        }
        AppMethodBeat.i(12090);
        // The item is stored before the branch so that the dialog callback and the later server
        // replies can reach it through selectedMsg.
        selectedMsg = (MsgUnionModel) adapter.getItem(position);
        int id = view.getId();
        // Type 2 is the reject code passed through handleAction, checkUnionMsg and
        // updateUnionCompanyStatus, and type 1 is the accept code.
        if (id == R.id.tvReject) {
            handleAction(selectedMsg, 2); //拒绝

        } else if (id == R.id.tvAccept) {
            // Guild invitations need the protocol dialog first. Accepting it runs the normal
            // accept flow and sends the agreement signature. The early return stops a second
            // handleAction without the dialog.
            if (selectedMsg.isGuildInvitation()) {
                JoinGuildProtocolDialog.Companion.newInstance().setListener(new JoinGuildProtocolDialog.OnJoinGuildProtocolListener() {
                    @Override
                    public void onAccept() {
                        if (PatchDispatcher.dispatch(new Object[0], this, false, 9565, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(11961);
                        // getSelectedMsg is read when the user accepts, not when the dialog
                        // opened.
                        applyMsgAction(AnchorMessageActivity.this, getSelectedMsg(AnchorMessageActivity.this), 1);
                        // The signature call is subscribed without a result handler or register,
                        // so its outcome does not affect the list.
                        IMBusinessApi.INSTANCE.signAgreement("https://web.app.example/pandora/43292").subscribe();
                        AppMethodBeat.o(11961);
                    }
                }).show(getSupportFragmentManager());
                AppMethodBeat.o(12090);
                return;
            }
            handleAction(selectedMsg, 1);
        } else if (id == R.id.llCheckMore) {
            // getUrl may be empty, in which case openLink does nothing.
            openLink(selectedMsg.getUrl());
        }
        AppMethodBeat.o(12090);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, position}, this, false, 9573, 30).isSupported) {
            return;
        }
        AppMethodBeat.i(12086);
        selectedMsg = (MsgUnionModel) adapter.getItem(position);
        if (selectedMsg == null) {
            AppMethodBeat.o(12086);
            return;
        }
        // Messages flagged for immediate processing are handled by the invitation check and never
        // open their pattern link. This includes the case where their id is missing.
        if (checkImmediateProcess(selectedMsg)) {
            AppMethodBeat.o(12086);
            return;
        }
        // A message without a pattern is consumed silently: there is no link to open and nothing
        // else happens.
        UnionPattern unionPattern = selectedMsg.getPattern();
        if (unionPattern == null) {
            AppMethodBeat.o(12086);
            return;
        }
        openLink(unionPattern.getLinkUrl());
        AppMethodBeat.o(12086);
    }

    /**
     * Returns true when the click is consumed by invitation handling. Example: a flagged message
     * with data id "7" starts checkUnionInvitation("7") and returns true. An unflagged message
     * returns false, and the caller falls through to the link.
     */
    public final Boolean checkImmediateProcess(MsgUnionModel selectedMsg) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{selectedMsg}, this, false, 9573, 8);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(12031);
        if (!selectedMsg.isImmediateProcess()) {
            Boolean bool = false;
            AppMethodBeat.o(12031);
            return bool;
        }
        // The id comes from the message's data map. If it is empty, the click is still consumed,
        // so the item does nothing on tap.
        String id = (String) selectedMsg.getData().get("id");
        if (TextUtils.isEmpty(id)) {
            Boolean bool = true;
            AppMethodBeat.o(12031);
            return bool;
        }
        // The subscriber keeps both the activity and the id, so its result can open the decision
        // dialog and later answer with the same id.
        register(IMBusinessApi.INSTANCE.checkUnionInvitation(id).subscribeWith(new UnionInvitationSubscriber(this, id)));
        Boolean bool = true;
        AppMethodBeat.o(12031);
        return bool;
    }

    public final void openLink(String link) {
        if (PatchDispatcher.dispatch(new Object[]{link}, this, false, 9573, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(12029);
        // A null or empty link is ignored here, so callers can pass possibly missing URLs without
        // checking them.
        if (TextUtils.isEmpty(link)) {
            AppMethodBeat.o(12029);
            return;
        }
        ARouter.getInstance().build(link).navigation();
        AppMethodBeat.o(12029);
    }

    /**
     * Acts on selectedMsg, not on a message passed in. Clearing the immediate flag means the next
     * tap on that item follows its pattern link instead of checking again.
     */
    public final void expireMessage(String message) {
        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 9573, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(12037);
        selectedMsg.setHandledResult("已失效");
        selectedMsg.setImmediateProcess(false);
        if (notifyAdapter != null) {
            notifyAdapter.notifyDataSetChanged();
        }
        LuxToast.showToast(message);
        AppMethodBeat.o(12037);
    }

    public final void handleAction(MsgUnionModel msg, int type) {
        if (PatchDispatcher.dispatch(new Object[]{msg, type}, this, false, 9573, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(12020);
        // The label and the hidden button are set only after submitApproval succeeds.
        String toastText = getToastText(msg);
        // The prefix depends on type and the toast text is appended. For type 2 with toast text T,
        // the description is the reject prefix followed by T. verifyDeal shows it only for
        // rejections.
        String description = (type == 2 ? "确定拒绝" : "确定同意") + toastText;
        verifyDeal(msg.getData(), type, description);
        AppMethodBeat.o(12020);
    }

    public final String getToastText(MsgUnionModel msg) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{msg}, this, false, 9573, 4);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Resolution order: a null data map gives the message title, a present toastText key gives
        // its value, and anything else gives an empty string.
        AppMethodBeat.i(12023);
        if (msg.getData() == null) {
            String title = msg.getTitle();
            AppMethodBeat.o(12023);
            return title;
        }
        if (msg.getData().containsKey("toastText")) {
            String toastText = (String) msg.getData().get("toastText");
            AppMethodBeat.o(12023);
            return toastText;
        }
        AppMethodBeat.o(12023);
        return "";
    }

    public final void verifyDeal(HashMap<String, String> data, int type, String desc) {
        if (PatchDispatcher.dispatch(new Object[]{data, type, desc}, this, false, 9573, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(12025);
        // The server pre-checks the action first. If it passes, a reject shows the locally built
        // description while an accept shows the server's message. If it fails, only the server
        // message is toasted and no dialog opens.
        register(IMBusinessApi.INSTANCE.checkUnionMsg(data, type).subscribeWith(new XxqResultSubscriber() {
            public void onResult(UnionMsgCheckResult unionMsgCheckResult) {
                if (PatchDispatcher.dispatch(new Object[]{unionMsgCheckResult}, this, false, 9566, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(11965);
                // The base handling runs before the result is inspected. onSuccesses below is the
                // typed entry that forwards here.
                super.onSuccesses(unionMsgCheckResult);
                if (unionMsgCheckResult.getResult()) {
                    int action = type;
                    if (action == 2) {
                        showDialog(AnchorMessageActivity.this, desc, data, action);
                    } else {
                        showDialog(AnchorMessageActivity.this, unionMsgCheckResult.getMsg(), data, type);
                    }
                } else {
                    LuxToast.showToast(unionMsgCheckResult.getMsg());
                }
                AppMethodBeat.o(11965);
            }

            @Override
            public void onSuccesses(Object o) {
                AppMethodBeat.i(11968);
                onResult((UnionMsgCheckResult) o);
                AppMethodBeat.o(11968);
            }
        }));
        AppMethodBeat.o(12025);
    }

    public final void replyInvitation(Boolean isAccept, String id) {
        if (PatchDispatcher.dispatch(new Object[]{isAccept, id}, this, false, 9573, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(12033);
        // Sends the invitation decision for the message id kept by UnionInvitationSubscriber. On
        // success the label is written to whatever selectedMsg is at reply time.
        register(IMBusinessApi.INSTANCE.respondUnionInvitation(id, isAccept).subscribeWith(new XxqResultSubscriber() {
            public void onResult(Boolean aBoolean) {
                if (PatchDispatcher.dispatch(new Object[]{aBoolean}, this, false, 9569, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(11982);
                super.onSuccesses(aBoolean);
                // A false reply changes nothing and shows no toast. Only a true reply updates the
                // label, clears the immediate flag and redraws.
                if (aBoolean) {
                    selectedMsg.setHandledResult(isAccept ? "已接受" : "已拒绝");
                    selectedMsg.setImmediateProcess(false);
                    LuxToast.showToast(!isAccept ? "已拒绝" : "已接受");
                    if (notifyAdapter != null) {
                        notifyAdapter.notifyDataSetChanged();
                    }
                }
                AppMethodBeat.o(11982);
            }

            @Override
            public void onFailure(@Nullable ResponseResult responseResult) {
                if (PatchDispatcher.dispatch(new Object[]{responseResult}, this, false, 9569, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(11984);
                super.onFailure(responseResult);
                // A failure that carries a response marks the selected message with the server's
                // message as its expired text. A null response gets only the base failure
                // handling.
                if (responseResult != null) {
                    expireMessageOf(AnchorMessageActivity.this, responseResult.getMsg());
                }
                AppMethodBeat.o(11984);
            }

            @Override
            public void onSuccesses(Object o) {
                AppMethodBeat.i(11985);
                onResult((Boolean) o);
                AppMethodBeat.o(11985);
            }
        }));
        AppMethodBeat.o(12033);
    }

    public final void showConfirmDialog(String message, HashMap<String, String> data, int approval) {
        if (PatchDispatcher.dispatch(new Object[]{message, data, approval}, this, false, 9573, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(12027);
        // Messages longer than 28 characters go into the dialog body and shorter ones into the
        // title. A 10-character prompt becomes the title, and a 40-character one the message. Both
        // variants submit the same approval on confirm.
        if (message.length() > 28) {
            new LuxAlertDialog.Builder(this).setMessage(message)
                    .setNegativeButton("取消", (dialog, which) -> onCancelLong(dialog, which))
                    .setPositiveButton("确定", (dialog, which) -> onConfirmLong(data, approval, dialog, which))
                    .show();
        } else {
            new LuxAlertDialog.Builder(this).setTitle(message)
                    .setNegativeButton("取消", (dialog, which) -> onCancelShort(dialog, which))
                    .setPositiveButton("确定", (dialog, which) -> onConfirmShort(data, approval, dialog, which))
                    .show();
        }
        AppMethodBeat.o(12027);
    }

    public final void submitApproval(HashMap<String, String> data, int approval) {
        if (PatchDispatcher.dispatch(new Object[]{data, approval}, this, false, 9573, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(12059);
        // The empty third argument and the subscriber's constructor arguments are passed as they
        // are. The reply decides the label for every item that shares this data map.
        register(IMBusinessApi.INSTANCE.updateUnionCompanyStatus(data, approval, "")
                .subscribeWith(new XxqResultSubscriber(null, true, "", true) {
                    public void onResult(Boolean aBoolean) {
                        if (PatchDispatcher.dispatch(new Object[]{aBoolean}, this, false, 9572, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(12001);
                        super.onSuccesses(aBoolean);
                        // The toast is shown before the result check, so it appears even when the
                        // server answers false. The list is then left unchanged.
                        String message = approval == 2 ? "已拒绝" : "已同意";
                        LuxToast.showToast(message);
                        if (!aBoolean) {
                            AppMethodBeat.o(12001);
                            return;
                        }
                        // Matching uses reference identity on the data map. Only models whose
                        // getData returns the very map that came through the dialog chain are
                        // updated, not models with equal contents.
                        for (MsgUnionModel msg : notifyList) {
                            if (msg.getData() == data) {
                                msg.setHandledResult(approval == 2 ? "已拒绝" : "已同意");
                                msg.setIsbutton(false);
                            }
                        }
                        if (notifyAdapter != null) {
                            notifyAdapter.notifyDataSetChanged();
                        }
                        AppMethodBeat.o(12001);
                    }

                    @Override
                    public void onSuccesses(Object o) {
                        AppMethodBeat.i(12003);
                        onResult((Boolean) o);
                        AppMethodBeat.o(12003);
                    }
                }));
        AppMethodBeat.o(12059);
    }

    public final void loadNotifyList() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9573, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(12048);
        // Asks for pages of 20 starting at the stored cursor. An empty cursor requests the first
        // page.
        register(IMBusinessApi.INSTANCE.getTypedNotifyUnionList(anchorCursor, 20)
                .subscribeWith(new XxqResultSubscriber() {
                    @Override
                    public void reportError(@NotNull String message) {
                        if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 9570, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(11991);
                        super.reportError(message);
                        // Errors still stop the refresh animation, and the cursor and list stay
                        // unchanged.
                        finishRefresh(AnchorMessageActivity.this);
                        AppMethodBeat.o(11991);
                    }

                    public void onResult(NotifyUnionList result) {
                        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 9570, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(11990);
                        super.onSuccesses(result);
                        finishRefresh(AnchorMessageActivity.this);
                        List<MsgUnionModel> list = result.getList();
                        // Only a first-page response clears old items and decides whether the
                        // empty view is used. Example: an empty first page turns the empty view
                        // on, while a later empty page leaves it as it was.
                        if (TextUtils.isEmpty(anchorCursor)) {
                            getNotifyList(AnchorMessageActivity.this).clear();
                            getNotifyAdapter(AnchorMessageActivity.this).isUseEmpty(list.isEmpty());
                        }
                        // The cursor is stored before the items are appended, so the next refresh
                        // continues from this page's end.
                        setAnchorCursor(AnchorMessageActivity.this, result.getAnchor());
                        getNotifyList(AnchorMessageActivity.this).addAll(list);
                        getNotifyAdapter(AnchorMessageActivity.this).notifyDataSetChanged();
                        AppMethodBeat.o(11990);
                    }

                    @Override
                    public void onSuccesses(Object o) {
                        AppMethodBeat.i(11992);
                        onResult((NotifyUnionList) o);
                        AppMethodBeat.o(11992);
                    }
                }));
        AppMethodBeat.o(12048);
    }

    public final void finishRefresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9573, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(12053);
        // Both finish calls run because either animation may be active. The null check covers
        // calls before the view is bound.
        if (sRefreshLayout != null) {
            sRefreshLayout.finishRefresh();
            sRefreshLayout.finishLoadMore();
        }
        AppMethodBeat.o(12053);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsgStatus(AnchorMsgEvent event) {
        if (PatchDispatcher.dispatch(new Object[]{event}, this, false, 9573, 19).isSupported) {
            return;
        }
        AppMethodBeat.i(12062);
        // Only events whose action is 102 apply, and only when an item has been tapped. Status 1
        // and 2 pick the accepted or rejected label, and any other status clears the label. The
        // button is hidden in every case.
        if (event != null && event.getAction() == 102 && selectedMsg != null) {
            selectedMsg.setIsbutton(false);
            if (event.getStatus() == 1) {
                selectedMsg.setHandledResult("已同意");
            } else if (event.getStatus() == 2) {
                selectedMsg.setHandledResult("已拒绝");
            } else {
                selectedMsg.setHandledResult("");
            }
            notifyAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(12062);
    }

    public final void showOperationMenu() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9573, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(12057);
        // The menu reports back through hideHeaderIf, which can only hide the header.
        NotifyOperationMenu.Companion.getInstance().notifySwitchDialog(sessionId, this::hideHeaderIf);
        AppMethodBeat.o(12057);
    }

    public final void initNotifyHeader() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9573, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(12056);
        notifyHeaderView.setHintText(ResourceUtil.getString2(R.string.im_anchor_notify_hint));
        GeneralPreference preference = GeneralPreference.getInstance();
        // This time is captured once at init for the 24-hour check. onClose stores the moment of closing.
        long now = System.currentTimeMillis();
        boolean within24Hours = DateUtil.isWithin24Hours(preference.getNotifyHeaderCloseTime(), now);
        // The query answers asynchronously. updateNoDisturbHeader then uses the close-time check
        // computed above, not a fresh one.
        NotifyOperationMenu.Companion.getInstance().queryRecent(sessionId, recentContact -> {
            return updateNoDisturbHeader(within24Hours, recentContact);
        });

        notifyHeaderView.setNotifyHeaderListener(new NotifyHeaderView.NotifyHeaderListener() {
            @Override
            public void onOpen() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 9571, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(11995);
                // Opening the header unsets the sticky flag for this session's contact. It does
                // not change the header's own visibility here.
                NotifyOperationMenu.Companion.getInstance().setContactSticky(false, getSessionId(AnchorMessageActivity.this));
                AppMethodBeat.o(11995);
            }

            @Override
            public void onClose() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 9571, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(11998);
                // The stored close time is what the next initNotifyHeader compares against, so a
                // close hides the header on later visits for 24 hours.
                preference.setNotifyHeaderCloseTime(System.currentTimeMillis());
                AppMethodBeat.o(11998);
            }
        });
        AppMethodBeat.o(12056);
    }

    private Unit hideHeaderIf(Boolean hide) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{hide}, this, false, 9573, 21);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(12065);
        // A false value leaves the header as it is, so this never makes the header visible again.
        if (hide) {
            notifyHeaderView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(12065);
        return null;
    }

    private Unit updateNoDisturbHeader(boolean within24Hours, RecentContact recentContact) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{within24Hours, recentContact}, this, false, 9573, 22);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(12067);
        // A null contact counts as not muted. The header shows only for a muted contact whose
        // header was not closed in the last 24 hours. For example, muted and closed 30 hours ago
        // shows it, while closed 2 hours ago hides it.
        boolean noDisturb = recentContact != null && recentContact.isNoDisturb();
        if (noDisturb && !within24Hours) {
            notifyHeaderView.setVisibility(View.VISIBLE);
        } else {
            notifyHeaderView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(12067);
        return null;
    }

    //*************************static method **************************//
    public static void showDialog(AnchorMessageActivity notifyActivity, String message, HashMap data, int approval) {
        AppMethodBeat.i(12315);
        notifyActivity.showConfirmDialog(message, data, approval);
        AppMethodBeat.o(12315);
    }

    public static void applyDecision(AnchorMessageActivity notifyActivity, Boolean isAccept, String id) {
        AppMethodBeat.i(12317);
        notifyActivity.replyInvitation(isAccept, id);
        AppMethodBeat.o(12317);
    }

    public static void expireMessageOf(AnchorMessageActivity notifyActivity, String msg) {
        AppMethodBeat.i(12318);
        notifyActivity.expireMessage(msg);
        AppMethodBeat.o(12318);
    }

    /**
     * These static accessors let the anonymous subscribers and UnionInvitationSubscriber reach the
     * activity's fields and methods.
     */
    public static MsgUnionModel getSelectedMsg(AnchorMessageActivity notifyActivity) {
        return notifyActivity.selectedMsg;
    }

    public static AnchorNotifyListAdapter getNotifyAdapter(AnchorMessageActivity notifyActivity) {
        return notifyActivity.notifyAdapter;
    }

    public static void finishRefresh(AnchorMessageActivity notifyActivity) {
        AppMethodBeat.i(12321);
        notifyActivity.finishRefresh();
        AppMethodBeat.o(12321);
    }

    public static String getAnchorCursor(AnchorMessageActivity notifyActivity) {
        return notifyActivity.anchorCursor;
    }

    /**
     * Returns the value it stored so the caller can chain it. The load callback ignores the return
     * value.
     */
    public static String setAnchorCursor(AnchorMessageActivity notifyActivity, String anchorCursor) {
        notifyActivity.anchorCursor = anchorCursor;
        return anchorCursor;
    }

    public static List getNotifyList(AnchorMessageActivity notifyActivity) {
        return notifyActivity.notifyList;
    }

    public static String getSessionId(AnchorMessageActivity notifyActivity) {
        return notifyActivity.sessionId;
    }

    public static void applyMsgAction(AnchorMessageActivity notifyActivity, MsgUnionModel msg, int type) {
        AppMethodBeat.i(12325);
        notifyActivity.handleAction(msg, type);
        AppMethodBeat.o(12325);
    }

    //lambda
    public static void onCancelLong(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, which}, null, true, 9573, 29).isSupported) {
            return;
        }
        AppMethodBeat.i(12084);
        dialog.dismiss();
        AppMethodBeat.o(12084);
    }

    /**
     * Confirm sends the approval with the same data map the dialog was built with. That map
     * identity is what submitApproval matches against.
     */
    private void onConfirmLong(HashMap data, int approval, DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{data, approval, dialog, which}, this, false, 9573, 28).isSupported) {
            return;
        }
        AppMethodBeat.i(12082);
        submitApproval(data, approval);
        AppMethodBeat.o(12082);
    }

    public static void onCancelShort(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, which}, null, true, 9573, 27).isSupported) {
            return;
        }
        AppMethodBeat.i(12079);
        dialog.dismiss();
        AppMethodBeat.o(12079);
    }

    private void onConfirmShort(HashMap data, int approval, DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{data, approval, dialog, which}, this, false, 9573, 26).isSupported) {
            return;
        }
        AppMethodBeat.i(12076);
        submitApproval(data, approval);
        AppMethodBeat.o(12076);
    }

    /**
     * Handles the invitation pre-check for one message id. A passing check opens the decision
     * dialog, and a failing check or an error expires the selected message. The activity and id
     * are kept so the decision can be sent later.
     */
    public static class UnionInvitationSubscriber extends XxqResultSubscriber {
      public final String messageId;

      public final AnchorMessageActivity activity;

      public UnionInvitationSubscriber(final AnchorMessageActivity activity, final String id) {
        super();
        this.activity = activity;
        this.messageId = id;
      }

      public void onResult(UnionCheckDealResult unionCheckDealResult) {
        if (PatchDispatcher.dispatch(new Object[]{unionCheckDealResult}, this, false, 9568, 0).isSupported) {
          return;
        }
        AppMethodBeat.i(11976);
        super.onSuccesses(unionCheckDealResult);
        // A null result is treated as not passing, which expires the message with the fixed
        // expired label.
        boolean check = unionCheckDealResult != null && unionCheckDealResult.getPass();
        if (check) {
          UnionAdministerDialog
              .create(unionCheckDealResult, new DecisionCallback(this))
              .show(activity.getSupportFragmentManager());
        } else {
          AnchorMessageActivity.expireMessageOf(activity, "已失效");
        }
        AppMethodBeat.o(11976);
      }

      @Override
      public void onFailure(@Nullable ResponseResult responseResult) {
        if (PatchDispatcher.dispatch(new Object[]{responseResult}, this, false, 9568, 1).isSupported) {
          return;
        }
        AppMethodBeat.i(11978);
        super.onFailure(responseResult);
        // Without a response the fixed expired label is used, and otherwise the server message
        // becomes the label and toast text.
        String msg = responseResult == null ? "已失效" : responseResult.getMsg();
        AnchorMessageActivity.expireMessageOf(activity, msg);
        AppMethodBeat.o(11978);
      }

      @Override
      public void onSuccesses(Object o) {
        AppMethodBeat.i(11979);
        onResult((UnionCheckDealResult) o);
        AppMethodBeat.o(11979);
      }

      /**
       * Adapts the dialog's Kotlin callback to a call of applyDecision, using the subscriber's
       * activity and message id. This keeps the decision tied to the id that was checked.
       */
      public static class DecisionCallback implements Function1 {
        public DecisionCallback(final UnionInvitationSubscriber subscriber) {
          this.subscriber = subscriber;
        }

        public final UnionInvitationSubscriber subscriber;

        public Unit onDecision(Boolean isAccept) {
          PatchResult proxy = PatchDispatcher.dispatch(new Object[]{isAccept}, this, false, 9567, 0);
          if (proxy.isSupported) {
            return (Unit) proxy.result;
          }
          AppMethodBeat.i(11970);
          AnchorMessageActivity.applyDecision(this.subscriber.activity, isAccept, this.subscriber.messageId);
          AppMethodBeat.o(11970);
          return null;
        }

        @Override
        public Object invoke(Object o) {
          AppMethodBeat.i(11972);
          Unit unit = onDecision((Boolean) o);
          AppMethodBeat.o(11972);
          return unit;
        }
      }
    }
}
