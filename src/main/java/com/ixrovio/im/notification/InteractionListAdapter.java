/*
 * Adapter for interaction and follow notices. It registers one item delegate per local view type.
 * It also offers static helpers: one tells whether a server notice type counts as an interaction,
 * and one stamps each NoticeInfo with the local type, 0 or 1, used to pick its delegate.
 */
package com.ixrovio.im.notification;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.data.bean.NoticeInfo;
import com.ixrovio.im.session.viewholder.FansNotifyViewHolder;
import com.ixrovio.im.session.viewholder.InteractionNotifyViewHolder;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

/**
 * Description 互动类消息的Adapter，包含互动/关注两种类型
 */
public class InteractionListAdapter extends BaseMultiItemQuickAdapter<NoticeInfo, BaseViewHolder> {

    public InteractionListAdapter(@Nullable List<NoticeInfo> data) {
        super(data);
        AppMethodBeat.i(12342);
        // The keys 0 and 1 here are the same values markLocalNoticeTypes writes into each notice.
        // Interaction rows use type 0 and fans rows use type 1.
        addItemViewDelegate(0, (ItemViewDelegate) InteractionNotifyViewHolder.newInstance());
        addItemViewDelegate(1, (ItemViewDelegate) FansNotifyViewHolder.newInstance());
        AppMethodBeat.o(12342);
    }

    /**
     * @param notifyType 消息类型
     * @return 判断消息是不是互动消息 是的话返回true, 反之则是false
     */
    public static boolean isInteractionType(String notifyType) {
        // This is a static method, so null is passed as the receiver. A supported patch result is
        // unboxed as a Boolean and returned in place of the checks below.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{notifyType}, null, true, 9578, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(12346);
        // The string literals are compared on the left, so a null notifyType gives false. Only the
        // three exact, case-sensitive values count. For example, "FOLLOW" returns false.
        boolean isInteraction = "COMMENT_REPLY".equals(notifyType)
                || "FUN_LIKE".equals(notifyType)
                || "FUN_PRAISE".equals(notifyType);
        AppMethodBeat.o(12346);
        return isInteraction;
    }

    /**
     * @param notifyList FOLLOW 类型的本地类型标记为 1，其余为 0
     */
    public static void markLocalNoticeTypes(List<NoticeInfo> notifyList) {
        if (PatchDispatcher.dispatch(new Object[]{notifyList}, null, true, 9578, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(12344);
        // An empty list returns early. A null list is not accepted, since isEmpty is called on it.
        if (notifyList.isEmpty()) {
            AppMethodBeat.o(12344);
            return;
        }
        for (NoticeInfo notifyInfo : notifyList) {
            // TextUtils.equals is null-safe, so a notice with a null type gets 0. A value
            // overwrites any earlier local type on each call.
            notifyInfo.setLocalNoticeType(TextUtils.equals("FOLLOW", notifyInfo.getType()) ? 1 : 0);
        }
        AppMethodBeat.o(12344);
    }
}
