/*
 * Loads a user's moments page by page using its own anchor. It keeps the merged list in funList,
 * the profile in userInfo and the more-pages flag in hasMore. loadMoments captures the anchor at
 * call time. The response callback accepts a page only if that anchor is still current. It then
 * resets state on a first page, advances the anchor, blanks repeated dates with
 * clearDuplicateDates and appends the items. refreshStatus then tells the screen whether the page
 * was a first page (true), a later page (false) or a failure (null).
 */
package com.ixrovio.usercenter.personal.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.api.BaseMomentsApi;
import com.ixrovio.basemoments.data.response.BaseListBean;
import com.ixrovio.basemoments.data.response.FunInfo;
import com.ixrovio.basemoments.data.response.UserFunInfo;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.bean.UserInfo;
import com.elralix.ui.viewmodel.RxViewModel;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UserMomentsViewModel extends RxViewModel{

    @NonNull
    public UserInfo userInfo;
    @NonNull
    public List<FunInfo> funList;

    /**
     * An empty anchor means the next request fetches the first page. After each accepted page it
     * is replaced by the anchor the server returned.
     */
    public String anchor = "";

    /**
     * Updated only when a page carries a non-null list, and set to the opposite of that page's end
     * flag.
     */
    public boolean hasMore = true;

    @NonNull
    public MutableLiveData<Boolean> refreshStatus;

    public UserMomentsViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(73519);
        funList = new ArrayList<>();
        refreshStatus = new MutableLiveData<>();
        AppMethodBeat.o(73519);
    }

    public void loadMoments(String userId, boolean isRefresh) {
        if (PatchDispatcher.dispatch(new Object[]{userId, new Boolean(isRefresh)}, this, false, 8619, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(73522);
        // Clearing the anchor before it is captured makes a pending later-page response stale. For
        // example, if a request for "a1" is in flight, a refresh sets the anchor to "", so the
        // "a1" response no longer matches and is dropped.
        if (isRefresh) {
            anchor = "";
        }
        final String requestAnchor = anchor;
        register(BaseMomentsApi.INSTANCE.getUserFunList(userId, anchor, 20)
                .subscribeWith(new XxqResultSubscriber<UserFunInfo>() {
                    @Override
                    public void onSuccesses(UserFunInfo data) {
                        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 8618, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(73510);
                        super.onSuccesses(data);
                        // A response whose request anchor is no longer current is dropped.
                        if (!TextUtils.equals(requestAnchor, anchor)) {
                            AppMethodBeat.o(73510);
                            return;
                        }
                        // Refresh is decided from the anchor the request was sent with, not from
                        // the argument. If the server returns an empty anchor, the next load is
                        // handled as a first page too.
                        boolean isRefresh = "".equals(requestAnchor);
                        if (isRefresh) {
                            // lastDate is reset along with the list, so the first item of a new
                            // first page keeps its date.
                            lastDate = "";
                            userInfo = data.getUserInfo();
                            funList.clear();
                        }
                        BaseListBean listBean = data.getFunList();
                        if (listBean != null) {
                            // The anchor advances even when the page's list is null, so the next
                            // load asks for what comes after this page.
                            anchor = listBean.anchor;
                            List<FunInfo> list = listBean.list;
                            if (list != null) {
                                clearDuplicateDates(list);
                                hasMore = !listBean.end;
                                funList.addAll(list);
                            }
                        }
                        // Posts true only when requestAnchor was empty. Later pages post false.
                        refreshStatus.setValue(isRefresh);
                        AppMethodBeat.o(73510);
                    }

                    @Override
                    public void reportError(@NotNull String errorMsg) {
                        if (PatchDispatcher.dispatch(new Object[]{errorMsg}, this, false, 8618, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(73513);
                        super.reportError(errorMsg);
                        // null marks a failure, so observers can tell it apart from the true and
                        // false posted on success.
                        refreshStatus.setValue(null);
                        AppMethodBeat.o(73513);
                    }
                }));
        AppMethodBeat.o(73522);
    }

    /**
     * Date of the last item seen by clearDuplicateDates. It is kept across pages, so a date shared
     * by the end of one page and the start of the next is shown once.
     */
    public String lastDate = "";

    // Blanks the date of an item that repeats the previous item's date, so each date shows once.
    public final void clearDuplicateDates(List<FunInfo> list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 8619, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(73524);
        try {
            for (FunInfo li : list) {
                // The original date is saved before it may be blanked, so longer runs still
                // compare against a real date. For example, dates A, A, A, B become A, "", "", B.
                String temp = li.getDate();
                if (TextUtils.equals(lastDate, li.getDate())) {
                    li.setDate("");
                }
                lastDate = temp;
            }
        } catch (Exception ex) {
            // Any exception is printed and swallowed. Items before it are already processed, and
            // the rest keep their dates.
            ex.printStackTrace();
        }
        AppMethodBeat.o(73524);
    }

    @NonNull
    public MutableLiveData<Boolean> getRefreshStatus() {
        return refreshStatus;
    }
}
