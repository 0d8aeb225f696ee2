/*
 * Abstract activity that shows one notification list in a RecyclerView with pull-to-refresh,
 * paging by an anchor cursor. initView builds a shared ArrayList that backs the adapter and the
 * exposure helper, then issues the first request. requestNotices takes the Flowable from the
 * subclass's createNoticeRequest. Its subscriber either resets or appends the list depending on
 * whether anchor is still empty, then stores the next anchor. Subclasses also supply the click and
 * exposure element ids and markSessionRead, which runs on every onResume.
 */
package com.ixrovio.im.notification;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.R2;
import com.ixrovio.im.data.bean.NoticeBaseInfo;
import com.ixrovio.im.data.bean.NoticeList;
import com.ixrovio.im.data.bean.NoticeSimpleInfo;
import com.ixrovio.im.helper.NotifyTraceExposeHelper;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.network.XxqResultSubscriber;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.tracker.YppTracker;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Description 通知列表页面
 */
public abstract class BaseReverseNotifyActivity extends UniverseBaseActivity {

    /**
     * These four fields are filled by the view binding before initView uses them.
     * BaseReverseNotifyActivity_ViewBinding.unbind sets them back to null.
     */
    @BindView(R2.id.llNotifyList)
    LinearLayoutCompat llNotifyList;

    @BindView(R2.id.rlvNoticeList)
    RecyclerView rlvNoticeList;

    @BindView(R2.id.sRefreshLayout)
    SmartRefreshLayout sRefreshLayout;

    @BindView(R2.id.notifyListToolbar)
    XxqLuxToolbar luxToolbar;

    /**
     * This is the paging cursor. An empty string means the next response is treated as the first
     * page. A response sets it to that response's anchor, or leaves it as is when the response
     * anchor is null.
     */
    public String anchor = "";

    public NotifyTraceExposeHelper exposeHelper;

    /**
     * The adapter is constructed with this very list instance. Clearing or adding here and then
     * calling notifyDataSetChanged is how the screen updates.
     */
    public ArrayList<NoticeBaseInfo> noticeList;

    public SystemNotifyListAdapter adapter;

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9576, 1).isSupported) {
            return;
        }
        super.initView();

        // The third argument, true, makes the layout reversed, so position 0 is drawn at the
        // bottom and later items stack above it.
        rlvNoticeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        llNotifyList.setBackgroundColor(Color.parseColor("#F8F8F8"));

        noticeList = new ArrayList<>();
        adapter = new SystemNotifyListAdapter(noticeList);
        adapter.bindToRecyclerView(rlvNoticeList);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        exposeHelper = new NotifyTraceExposeHelper(rlvNoticeList, adapter);
        exposeHelper.setElementId(getExposeElementId());

        // Load-more is off, so the only triggers for requestNotices are initView and a
        // pull-to-refresh.
        sRefreshLayout.setEnableLoadMore(false);
        sRefreshLayout.setOnRefreshListener(this::onRefresh);
        requestNotices();
        // The empty view is registered but switched off. Only a first-page response with no items
        // switches it on, through isUseEmpty in handleNoticeList.
        initEmptyView();
    }

    /**
     * position indexes noticeList directly, which works because the adapter is backed by the same
     * list. Only taps on tvCheckNow act. A non-null pattern always supplies the link, even when
     * its linkUrl is empty. Only a null pattern falls back to the item's url.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 9576, 9).isSupported) {
            return;
        }
        NoticeBaseInfo item = noticeList.get(position);
        if (view.getId() == R.id.tvCheckNow) {
            NoticeSimpleInfo pattern = item.getPattern();
            String link = item.getUrl();
            String linkUrl = pattern != null ? pattern.getLinkUrl() : link;
            ARouter.getInstance().build(linkUrl).navigation();
            YppTracker.trackClickLegacyMap(getClickElementId(), exposeHelper.buildTraceParams(item));
        }
    }

    public abstract String getClickElementId();

    public final void initEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9576, 2).isSupported) {
            return;
        }
        adapter.setEmptyView(R.layout.im_system_notice_empty_layout);
        adapter.isUseEmpty(false);
    }

    /**
     * anchor is not reset here. A refresh after a response that carried a non-null anchor
     * therefore appends to the list rather than replacing it.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 9576, 8).isSupported) {
            return;
        }
        requestNotices();
    }

    public abstract Flowable<ResponseResult<NoticeList>> createNoticeRequest();

    public final void requestNotices() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9576, 4).isSupported) {
            return;
        }
        Flowable<ResponseResult<NoticeList>> noticeRequest = createNoticeRequest();

        // The subscription is passed to register, and the inner subscriber reads and writes the
        // activity's anchor, noticeList and adapter.
        register(noticeRequest.subscribeWith(new XxqResultSubscriber<NoticeList>() {
            @Override
            public void onSuccesses(NoticeList data) {
                AppMethodBeat.i(12335);
                handleNoticeList(data);
                AppMethodBeat.o(12335);
            }

            // data.list must be non-null, because both isEmpty and addAll use it. Example: the
            // anchor is "" and a response has three items with anchor "a1". The list is cleared,
            // the empty view is turned off, three items are added, and anchor becomes "a1". A
            // later response is appended.
            public void handleNoticeList(final NoticeList data) {
                if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 9575, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(12333);
                super.onSuccesses(data);
                finishRefreshLayout();
                List<NoticeBaseInfo> noticeItems = data.list;
                if ("".equals(anchor)) {
                    // 第一页：重置列表
                    exposeHelper.startTracking();
                    noticeList.clear();
                    adapter.isUseEmpty(noticeItems.isEmpty());
                    exposeHelper.pauseTracking();
                }
                noticeList.addAll(noticeItems);
                adapter.notifyDataSetChanged();
                anchor = data.anchor == null ? anchor : data.anchor;
                AppMethodBeat.o(12333);
            }

            @Override
            public void reportError(@NotNull String errorMessage) {
                if (PatchDispatcher.dispatch(new Object[]{errorMessage}, this, false, 9575, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(12334);
                // Only the refresh spinner is stopped on error. noticeList and anchor stay as they
                // were, so a retry repeats the same page.
                super.reportError(errorMessage);
                finishRefreshLayout();
                AppMethodBeat.o(12334);
            }
        }));
    }

    public final void finishRefreshLayout() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9576, 5).isSupported) {
            return;
        }
        // The binding's unbind nulls sRefreshLayout, so a result that arrives after that skips
        // stopping the spinner instead of dereferencing null.
        if (sRefreshLayout != null) {
            sRefreshLayout.finishRefresh();
            sRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_notify_list;
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9576, 3).isSupported) {
            return;
        }
        super.onResume();
        //标记已读
        markSessionRead();
    }

    public abstract void markSessionRead();

    @Override
    public void onBackPressed() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9576, 6).isSupported) {
            return;
        }
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK only for a back press.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    public abstract String getExposeElementId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 9576, 0).isSupported) {
            return;
        }
        // Injection runs before super.onCreate, so routed extras such as a subclass's title are in
        // place before the base activity's creation steps run.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9576, 7).isSupported) {
            return;
        }
        super.onDestroy();
        // exposeHelper is null if initView never ran, for example when a patch short-circuited it.
        // Hence the check before releasing tracking.
        if (exposeHelper != null) {
            exposeHelper.releaseTracking();
        }
    }
}
