/*
 * Starts WeChat or QQ shares from one activity and routes their results back. shareToWechat keeps
 * its WechatShareCollection so that handleWechatIntent can later pass the result intent to it. QQ
 * results come through onActivityResult instead, which forwards them to Tencent. When the app is
 * not installed, the listener gets a failure at once and nothing is shared.
 */
package com.velvatra.share;

import android.app.Activity;
import android.content.Intent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.velvatra.share.collection.QQShareCollection;
import com.velvatra.share.collection.WechatShareCollection;
import com.velvatra.share.model.ShareBean;
import com.velvatra.share.model.SharePlatform;
import com.velvatra.share.model.ShareResult;

public class ShareManager {
    /**
     * Null until shareToWechat runs, and replaced on each call.
     */
    private WechatShareCollection wechatCollection;
    private Activity activity;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    public static ShareManager create(Activity activity) {
        AppMethodBeat.i(31740);
        ShareManager shareManager = new ShareManager(activity);
        AppMethodBeat.o(31740);
        return shareManager;
    }

    public void shareToWechat(String appId, ShareBean shareBean, AbstractShareResultListener listener) {
        AppMethodBeat.i(31741);
        this.wechatCollection = new WechatShareCollection(this.activity, appId);
        if (this.wechatCollection.isWechatInstalled()) {
            this.wechatCollection.share(shareBean);
        } else {
            // Only this branch uses the listener, so it must be non-null here; a WeChat result
            // later reaches whatever handler handleWechatIntent is given.
            listener.notifyShareResult(SharePlatform.Wechat, ShareResult.Failed, "检测到您手机未安装微信，暂不能分享。");
        }

        AppMethodBeat.o(31741);
    }

    public void handleWechatIntent(Intent intent, IWXAPIEventHandler handler) {
        AppMethodBeat.i(31742);
        // Without an earlier shareToWechat on this instance, the intent is dropped.
        if (this.wechatCollection != null) {
            this.wechatCollection.handleIntent(intent, handler);
        }

        AppMethodBeat.o(31742);
    }

    public void shareToQQ(String appId, ShareBean shareBean, AbstractShareResultListener listener) {
        AppMethodBeat.i(31741);
        // Not kept, because the QQ result arrives through onActivityResult and the listener passed
        // to it.
        QQShareCollection collection = new QQShareCollection(this.activity, appId);
        if (collection.isQQInstalled()) {
            collection.share(shareBean, listener);
        } else {
            listener.notifyShareResult(SharePlatform.QQ, ShareResult.Failed, "检测到您手机未安装QQ，暂不能分享。");
        }

        AppMethodBeat.o(31741);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        AppMethodBeat.i(31743);
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        AppMethodBeat.o(31743);
    }
}
