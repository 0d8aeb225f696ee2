/*
 * Turns Weibo SDK-style completion calls into IShareCallback events for the sinaWeibo channel,
 * then reports each outcome through YppShareService, with 1 for success and 0 for cancel or error.
 */
package com.velvatra.share.share.callback;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.share.share.model.ShareModel;

/**
 * 微博分享回调
 */
public abstract class WeiBoShareCallBack implements IShareCallback {

    private ShareModel model;

    public WeiBoShareCallBack(ShareModel model) {
        if (model != null)
            model.channel = "sinaWeibo";
        this.model = model;
    }

    /**
     * Unlike the QQ variant, the toast and forwarding here do not depend on the model being
     * non-null, because the channel name is a fixed string.
     */
    public void onComplete() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16125, 0).isSupported) {
            return;
        }

        LuxToast.showToast("分享成功");
        onSuccess("sinaWeibo");


        YppShareService.obtain().uploadResult(model, 1);

    }


    /**
     * Cancel shows no toast; it only forwards to onCancel and reports state 0.
     */
    public void onCancel() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16125, 2).isSupported) {
            return;
        }

        onCancel("sinaWeibo");

        YppShareService.obtain().uploadResult(model, 0);
    }


    public void onError(int code, String message) {
        if (PatchDispatcher.dispatch(new Object[]{code, message}, this, false, 16125, 1).isSupported) {
            return;
        }

        LuxToast.showToast("分享失败");
        onFailed("sinaWeibo", "微博分享失败");

        YppShareService.obtain().uploadResult(model, 0);
    }


    @Override
    public abstract void onSuccess(String channelName);

    @Override
    public abstract void onCancel(String channelName);

    @Override
    public abstract void onFailed(String channelName, String errorMsg);
}
