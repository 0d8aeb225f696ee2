package com.ixrovio.im.notification;

import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.R2;
import com.ixrovio.im.data.api.IMBusinessApi;
import com.ixrovio.im.data.bean.NoticeList;
import com.ixrovio.im.helper.NotifySessionIdManager;
import com.ixrovio.im.view.NotifyHeaderView;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.util.DateUtil;
import com.mivomex.common.util.ResourceUtil;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;

import io.reactivex.Flowable;

import kotlin.Unit;

/**
 * Description:系统活动消息列表
 */
@PageId(name = "PageId-53G8427D")
@Route(path = "/notify/activity")
public class ActiveNotifyListActivity extends BaseReverseNotifyActivity {

    /**
     * Defaults to a resource string in the constructor. It is replaced by the "notifyTitle" extra
     * only when the launching intent carries one.
     */
    @Autowired(name = "notifyTitle")
    public String activityTitle;

    /**
     * Set once in the constructor. The header state, the no-disturb toggle, the menu and unread
     * clearing all use this one key.
     */
    public String sessionId;

    @BindView(R2.id.notifyHeaderView)
    NotifyHeaderView notifyHeaderView;

    public ActiveNotifyListActivity() {
        AppMethodBeat.i(11926);
        activityTitle = ResourceUtil.getString2(R.string.im_activity_notification);
        sessionId = NotifySessionIdManager.INSTANCE.getSystemSessionId();
        AppMethodBeat.o(11926);
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9562, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(11934);
        super.initView();
        luxToolbar.addLeftItem(
                new ToolbarItem(1, R.string.llux_xe6af)
                        .setOnClickListener(this::onBackClick))
                .addRightItem(new ToolbarItem(1, R.string.llux_xe6ad)
                        .setOnClickListener(this::onMoreClick))
                .setTitleBold(true)
                .setTitleText(activityTitle);
        notifyHeaderView.setHintText(ResourceUtil.getString2(R.string.im_activity_notify_hint));
        GeneralPreference preference = GeneralPreference.getInstance();
        // This timestamp, taken at setup, feeds the 24-hour check; onClose saves the moment of the
        // click.
        long now = System.currentTimeMillis();
        boolean within24Hours = DateUtil.isWithin24Hours(preference.getNotifyHeaderCloseTime(), now);
        // Visibility depends on the recent contact, so it is decided in the callback rather than
        // here.
        NotifyOperationMenu.Companion.getInstance().queryRecent(sessionId, recentContact -> updateHeaderVisibility(within24Hours, recentContact));

        notifyHeaderView.setNotifyHeaderListener(new NotifyHeaderView.NotifyHeaderListener() {
            @Override
            public void onOpen() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 9561, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(11919);
                // Opening from the header turns no-disturb off for this session.
                NotifyOperationMenu.Companion.getInstance().setContactSticky(false, sessionId);
                AppMethodBeat.o(11919);
            }

            @Override
            public void onClose() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 9561, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(11922);
                YppTracker.trackClickWithParams("ElementId-6F226EB6", "PageId-53G8427D", null);
                // The next initView reads the saved value back in its within24Hours check.
                preference.setNotifyHeaderCloseTime(System.currentTimeMillis());
                AppMethodBeat.o(11922);
            }
        });
        AppMethodBeat.o(11934);
    }

    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9562, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(11947);
        onBackPressed();
        AppMethodBeat.o(11947);
    }

    private void onMoreClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9562, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(11945);
        showMoreMenu();
        AppMethodBeat.o(11945);
    }

    public final void showMoreMenu() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9562, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(11937);
        NotifyOperationMenu.Companion.getInstance().notifySwitchDialog(sessionId, this::onMenuActionResult);
        AppMethodBeat.o(11937);
    }

    /**
     * operation is unboxed, so the callback must pass a non-null Boolean. Only true hides the
     * header; false leaves it unchanged.
     */
    private Unit onMenuActionResult(Boolean operation) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{operation}, this, false, 9562, 4);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(11940);
        // 操作结果为 true 时隐藏提示头部
        if (operation) {
            notifyHeaderView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(11940);
        return null;
    }

    private Unit updateHeaderVisibility(boolean within24Hours, RecentContact recentContact) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(within24Hours), recentContact}, this, false, 9562, 5);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(11943);
        // A null contact counts as not in no-disturb, so the header stays hidden.
        boolean isOpenNotify = recentContact != null && recentContact.isNoDisturb();
        // The header is shown only when the session is in no-disturb and was not closed within the
        // window checked at setup. Every other case hides it.
        if (isOpenNotify && !within24Hours) {
            notifyHeaderView.setVisibility(View.VISIBLE);
        } else {
            notifyHeaderView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(11943);
        return null;
    }

    @Override
    public Flowable<ResponseResult<NoticeList>> createNoticeRequest() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 9562, 0);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(11929);
        // anchor is empty for the first page and afterwards holds the cursor from the previous
        // response.
        Flowable<ResponseResult<NoticeList>> noticeList = IMBusinessApi.INSTANCE.getNoticeList(2, anchor, 20);
        AppMethodBeat.o(11929);
        return noticeList;
    }

    @Override
    public void markSessionRead() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9562, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(11931);
        // Clears unread as a P2P session, under the same key used for the header and menu.
        IMService.getInstance().getContactManager().clearUnreadCount(sessionId);
        AppMethodBeat.o(11931);
    }

    @Override
    public String getClickElementId() {
        return "ElementId-9BBCEF9B";
    }

    @Override
    public String getExposeElementId() {
        return "ElementId-9G939BF3";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 9562, 8).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
