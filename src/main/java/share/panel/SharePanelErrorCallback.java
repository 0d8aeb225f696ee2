/*
 * Receives WeChat share results for a SharePanelActivity: onError calls
 * finishAfterWechatTimelineShare with the stored activity, while cancel, failure and success go to
 * the no-op WechatShareCallbacks handlers.
 */
package share.panel;

import com.velvatra.share.share.SharePanelActivity;
import com.velvatra.share.share.callback.IShareWechatErrorCallback;
import share.callback.WechatShareCallbacks;

/**
 * 微信分享回调: onError 交给 SharePanelActivity 处理, 其余走默认实现.
 */
public final class SharePanelErrorCallback implements IShareWechatErrorCallback {
    /**
     * Read only by onError; set once in the constructor.
     */
    public final SharePanelActivity activity;

    public SharePanelErrorCallback(SharePanelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(String sessionId) {
        WechatShareCallbacks.dispatchCancel(this, sessionId);
    }

    @Override
    public final void onError(String sessionId, String errorCode) {
        SharePanelActivity.finishAfterWechatTimelineShare(activity, sessionId, errorCode);
    }

    @Override
    public void onFailed(String sessionId, String shareContent) {
        // sessionId fills the msg argument and shareContent fills the channel argument.
        WechatShareCallbacks.dispatchFailed(this, sessionId, shareContent);
    }

    @Override
    public void onSuccess(String sessionId) {
        WechatShareCallbacks.dispatchSuccess(this, sessionId);
    }
}
