/*
 * Turns WeChat SDK responses and QQ IUiListener callbacks into a single notifyShareResult call,
 * which subclasses implement, carrying the platform, the outcome and a user-facing hint. WeChat
 * results arrive in onResp, and QQ results arrive in onComplete, onError and onCancel.
 */
package com.velvatra.share;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.velvatra.share.model.SharePlatform;
import com.velvatra.share.model.ShareResult;

import org.json.JSONObject;

public abstract class AbstractShareResultListener implements IWXAPIEventHandler, IUiListener {
    public AbstractShareResultListener() {
    }

    protected abstract void notifyShareResult(SharePlatform platform, ShareResult result, String message);

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        ShareResult result = ShareResult.Success;
        String hint = "微信分享成功";
        // errCode 0 maps to success, -2 to cancel and -4 to failure; any other code is a failure
        // with an unknown-outcome hint.
        switch(baseResp.errCode) {
            case -4:
                result = ShareResult.Failed;
                hint = "微信分享失败";
                break;
            case -2:
                result = ShareResult.Cancel;
                hint = "微信分享被取消";
                break;
            case 0:
                result = ShareResult.Success;
                hint = "微信分享成功";
                break;
            default:
                hint = "微信分享未知";
                result = ShareResult.Failed;
        }

        this.notifyShareResult(SharePlatform.Wechat, result, hint);
    }

    @Override
    public void onComplete(Object obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            // optInt gives 0 when ret is missing, so a JSON reply without ret counts as success; a
            // null or non-JSON reply lands in the catch as a failure.
            int ret = jsonObject.optInt("ret");
            boolean isSuccess = ret == 0;
            this.notifyShareResult(SharePlatform.QQ, isSuccess ? ShareResult.Success : ShareResult.Failed, isSuccess ? "QQ分享成功" : "QQ分享失败，请稍后重试");
        } catch (Exception e) {
            e.printStackTrace();
            this.notifyShareResult(SharePlatform.QQ, ShareResult.Failed, "QQ分享失败，请稍后重试");
        }

    }

    @Override
    public void onError(UiError uiError) {
        this.notifyShareResult(SharePlatform.QQ, ShareResult.Failed, "QQ分享失败，请稍后重试");
    }

    @Override
    public void onCancel() {
        this.notifyShareResult(SharePlatform.QQ, ShareResult.Cancel, "您取消了QQ分享");
    }
}
