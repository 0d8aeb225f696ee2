/*
 * Shows the official notice list. It builds the paged notice request, clears the official
 * session's unread count, and manages a header banner that appears when that session is set to
 * no-disturb. The constructor sets a default title and resolves the session id; injection may then
 * replace the title. initView uses both to set up the toolbar, query the recent contact and wire
 * the header's open and close callbacks. The more button opens an operation menu, and its boolean
 * result either hides the header or records a click. Most methods first ask PatchDispatcher and
 * return early when it reports the call as supported.
 */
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
 * 官方通知列表界面
 *
 */
@PageId(name = "PageId-F84C5FGF")
@Route(path = "/notify/official")
public class OfficialNoticeActivity extends BaseReverseNotifyActivity {
    /**
     * Holds the toolbar title. It starts as the localized official-notice string and is replaced
     * only when the intent carries a notifyTitle extra.
     */
    @Autowired(name = "notifyTitle")
    public String title;
    /**
     * Holds the official conversation's session id, resolved once at construction. The unread
     * reset, the operation menu, the recent-contact query and the sticky toggle all use it.
     */
    public String sessionId;

    @BindView(R2.id.notifyHeaderView)
    NotifyHeaderView notifyHeaderView;

    /**
     * Defaults are set here because injection needs an existing instance and so runs later. When
     * the intent lacks the extra, the injected value falls back to this title.
     */
    public OfficialNoticeActivity() {
        AppMethodBeat.i(12475);
        title = ResourceUtil.getString(R.string.im_official_notice);
        sessionId = NotifySessionIdManager.INSTANCE.getOfficialSessionId();
        AppMethodBeat.o(12475);
    }

    @Override
    public void markSessionRead() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9589, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(12480);
        // Clears the unread count only for the official session id held in this activity.
        IMService.getInstance().getContactManager().clearUnreadCount(sessionId);
        AppMethodBeat.o(12480);
    }

    @Override
    public String getExposeElementId() {
        return "ElementId-FDH2HE55";
    }

    @Override
    public String getClickElementId() {
        return "ElementId-29HE5EGF";
    }

    /**
     * 创建请求拉取数据
     */
    @Override
    public Flowable<ResponseResult<NoticeList>> createNoticeRequest() {
        // When the dispatcher supports the call, its result is returned in place of the API
        // request.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 9589, 0);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(12477);
        // Fetches a page of 20 starting from the inherited anchor field, with 3 as the first
        // argument. The request therefore continues from whatever anchor the base class holds at
        // call time.
        Flowable<ResponseResult<NoticeList>> flowable = IMBusinessApi.INSTANCE.getNoticeList(3, anchor, 20);
        AppMethodBeat.o(12477);
        return flowable;
    }

    private void onBackClicked(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 9589, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(12498);
        onBackPressed();
        AppMethodBeat.o(12498);
    }

    private void onMoreClicked(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 9589, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(12496);
        showOperationMenu();
        AppMethodBeat.o(12496);
    }

    public final void showOperationMenu() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9589, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(12488);
        // Passes the session id and onOperationResult as the callback, so the dialog's boolean
        // result comes back into this activity.
        NotifyOperationMenu.Companion.getInstance().notifySwitchDialog(sessionId, this::onOperationResult);
        AppMethodBeat.o(12488);
    }

    /**
     * Handles the result of the switch dialog. true hides the header banner. false leaves the
     * banner as it is and only sends a click event tagged with this page's id. Returns null as the
     * Unit value the Kotlin callback type requires.
     */
    private Unit onOperationResult(Boolean enable) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{enable}, this, false, 9589, 4);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(12491);
        if (enable) {
            notifyHeaderView.setVisibility(View.GONE);
        } else {
            YppTracker.trackClickWithParams("ElementId-H8HGH4B2", "PageId-F84C5FGF", null);
        }
        AppMethodBeat.o(12491);
        return null;
    }

    /**
     * The header is shown only when a contact exists, that contact is no-disturb, and the banner
     * was not closed within the last 24 hours. For example, a null contact gives GONE, and so does
     * a no-disturb contact with withTwoDay true.
     */
    private Unit onRecentContactLoaded(boolean withTwoDay, RecentContact recentContact) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(withTwoDay), recentContact}, this, false, 9589, 5);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(12494);
        boolean isShow = recentContact != null && recentContact.isNoDisturb();
        if (isShow && !withTwoDay) {
            notifyHeaderView.setVisibility(View.VISIBLE);
        } else {
            notifyHeaderView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(12494);
        return null;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9589, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(12483);
        super.initView();
        // The left item goes back and the right item opens the operation menu. The title shown is
        // the field value after any injection.
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(this::onBackClicked))
                .addRightItem(new ToolbarItem(1, R.string.llux_xe6ad).setOnClickListener(this::onMoreClicked))
                .setShowShadow(true)
                .setTitle(title);
        notifyHeaderView.setHintText(ResourceUtil.getString(R.string.im_official_notify_hint));
        GeneralPreference preference = GeneralPreference.getInstance();
        long currentTime = System.currentTimeMillis();
        // withTwoDay is true when the stored close time is within 24 hours of now. It is computed
        // once here, so the lambda below uses this value even if the banner is closed again while
        // the page is open.
        boolean withTwoDay = DateUtil.isWithin24Hours(preference.getOfficialNotifyCloseTime(), currentTime);
        // The recent contact from this query is forwarded, together with the captured flag, to
        // onRecentContactLoaded, which decides header visibility.
        NotifyOperationMenu.Companion.getInstance().queryRecent(sessionId, (RecentContact recentContact) -> onRecentContactLoaded(withTwoDay, recentContact));

        notifyHeaderView.setNotifyHeaderListener(new NotifyHeaderView.NotifyHeaderListener() {
            @Override
            public void onOpen() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 9588, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(12470);
                // Opening from the header calls setContactSticky with false for this session. The
                // header's visibility is not changed here.
                NotifyOperationMenu.Companion.getInstance().setContactSticky(false, sessionId);
                AppMethodBeat.o(12470);
            }

            @Override
            public void onClose() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 9588, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(12472);
                // Stores the close time that the 24-hour check in initView reads. The header then
                // stays hidden on pages opened within the next 24 hours.
                preference.setOfficialNotifyCloseTime(System.currentTimeMillis());
                AppMethodBeat.o(12472);
            }
        });
        AppMethodBeat.o(12483);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 9589, 8).isSupported) {
            return;
        }
        // Passes the focus change to the base class, then reports it to AppMethodBeat with this
        // activity.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
