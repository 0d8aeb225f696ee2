/*
 * Describes one entry of a share panel: an icon resource id, a display name, a channel key from
 * ShareChannel, an optional tag and badge texts, and it is Serializable. Each predicate first asks
 * PatchDispatcher and returns its result when isSupported is set. Otherwise it compares channel
 * with TextUtils.equals between a paired AppMethodBeat.i and AppMethodBeat.o call.
 */
package com.velvatra.share.share.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;

public class ShareItemBean implements Serializable {
    public int resId;
    public String name;
    /**
     * Matched exactly and case-sensitively; a null or unlisted value makes all three predicates
     * return false.
     */
    public String channel;
    @Nullable
    public String tag;
    public String badgeId;
    public String bubbleBadgeTitle;


    public ShareItemBean(int resId, String name, String channel) {
        this.resId = resId;
        this.name = name;
        this.channel = channel;
    }

    public boolean isYppFriends() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16134, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(11028);
        boolean equals = TextUtils.equals(channel, ShareChannel.YPPFRIENDS);
        AppMethodBeat.o(11028);
        return equals;
    }

    public boolean isBxTimeline() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16134, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(11029);
        boolean equals = TextUtils.equals(channel, ShareChannel.BXTIMELINE);
        AppMethodBeat.o(11029);
        return equals;
    }

    public boolean isWechatMoments() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16134, 2);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(11030);
        boolean equals = TextUtils.equals(channel, ShareChannel.WECHATTIMELINE);
        AppMethodBeat.o(11030);
        return equals;
    }
}
