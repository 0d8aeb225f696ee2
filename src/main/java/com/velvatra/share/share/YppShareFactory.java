/*
 * Turns a channel key into a share strategy. Each public getter pairs one fixed key ("qqFriends",
 * "qqZone", "wechatFriends", "wechatMoment", "sinaWeibo") with the caller's callback and delegates
 * to getShareStrategy. That method looks up the key's metadata in the registry held by
 * ShareSingleton and asks it for an instance bound to the callback. Every getter can return null.
 * Each method first asks PatchDispatcher; when the result reports isSupported, its result is
 * returned in place of running the body.
 */
package com.velvatra.share.share;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.share.share.callback.IShareCallback;
import com.velvatra.share.share.callback.IShareWechatErrorCallback;
import com.velvatra.share.share.callback.QQShareCallBack;
import com.velvatra.share.share.callback.WeiBoShareCallBack;
import com.velvatra.share.share.common.ShareMetaInfo;
import com.velvatra.share.share.common.ShareSingleton;
import com.velvatra.share.share.strategy.IShareStrategy;

public class YppShareFactory {
    public static IShareStrategy getQQShareComponent(QQShareCallBack qQShareCallBack) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{qQShareCallBack}, null, true, 16123, 3);
        if (patchResult.isSupported) {
            return (IShareStrategy) patchResult.result;
        }
        AppMethodBeat.i(10982);
        IShareStrategy shareStrategy = getShareStrategy("qqFriends", qQShareCallBack);
        AppMethodBeat.o(10982);
        return shareStrategy;
    }

    public static IShareStrategy getQQZoneShareComponent(QQShareCallBack qQShareCallBack) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{qQShareCallBack}, null, true, 16123, 4);
        if (patchResult.isSupported) {
            return (IShareStrategy) patchResult.result;
        }
        AppMethodBeat.i(10986);
        IShareStrategy shareStrategy = getShareStrategy("qqZone", qQShareCallBack);
        AppMethodBeat.o(10986);
        return shareStrategy;
    }

    /**
     * Returns null when the registry has no entry for the key or the entry's name is empty;
     * otherwise it returns whatever createInstance builds. Example: "sinaWeibo" with a registered,
     * named entry yields that entry's strategy wired to the Weibo callback.
     */
    private static IShareStrategy getShareStrategy(String str, IShareCallback iShareCallback) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{str, iShareCallback}, null, true, 16123, 0);
        if (patchResult.isSupported) {
            return (IShareStrategy) patchResult.result;
        }
        AppMethodBeat.i(10973);
        ShareMetaInfo acquireShareMetaInfo = ShareSingleton.getInstance().getShareRegistry().acquireShareMetaInfo(str);
        if (acquireShareMetaInfo == null || TextUtils.isEmpty(acquireShareMetaInfo.getName())) {
            // The exit trace call is repeated here so the early return stays paired with the entry
            // call.
            AppMethodBeat.o(10973);
            return null;
        }
        IShareStrategy createInstance = acquireShareMetaInfo.createInstance(iShareCallback);
        AppMethodBeat.o(10973);
        return createInstance;
    }

    @Nullable
    public static IShareStrategy getWechatShareComponent(IShareWechatErrorCallback iShareWechatErrorCallback) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{iShareWechatErrorCallback}, null, true, 16123, 1);
        if (patchResult.isSupported) {
            return (IShareStrategy) patchResult.result;
        }
        AppMethodBeat.i(10975);
        IShareStrategy shareStrategy = getShareStrategy("wechatFriends", iShareWechatErrorCallback);
        AppMethodBeat.o(10975);
        return shareStrategy;
    }

    public static IShareStrategy getWechatTimelineShareComponent(IShareWechatErrorCallback iShareWechatErrorCallback) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{iShareWechatErrorCallback}, null, true, 16123, 2);
        if (patchResult.isSupported) {
            return (IShareStrategy) patchResult.result;
        }
        AppMethodBeat.i(10979);
        IShareStrategy shareStrategy = getShareStrategy("wechatMoment", iShareWechatErrorCallback);
        AppMethodBeat.o(10979);
        return shareStrategy;
    }

    public static IShareStrategy getWeiBoShareComponent(WeiBoShareCallBack weiBoShareCallBack) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{weiBoShareCallBack}, null, true, 16123, 5);
        if (patchResult.isSupported) {
            return (IShareStrategy) patchResult.result;
        }
        AppMethodBeat.i(10989);
        IShareStrategy shareStrategy = getShareStrategy("sinaWeibo", weiBoShareCallBack);
        AppMethodBeat.o(10989);
        return shareStrategy;
    }
}
