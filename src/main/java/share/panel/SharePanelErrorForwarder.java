/*
 * Handles share results the same way as SharePanelErrorCallback, except that onError calls
 * finishAfterWechatShare rather than the timeline variant; cancel, failure and success go to the
 * no-op WechatShareCallbacks handlers.
 */
package share.panel;

import com.velvatra.share.share.SharePanelActivity;
import com.velvatra.share.share.callback.IShareWechatErrorCallback;
import share.callback.WechatShareCallbacks;

/**
 * 微信分享结果转发: onError 交给 SharePanelActivity 处理, 其余走默认实现.
 */
public final class SharePanelErrorForwarder implements IShareWechatErrorCallback {
    /**
     * Read only by onError, which passes it straight to the static SharePanelActivity method.
     */
    public final SharePanelActivity activity;

    public SharePanelErrorForwarder(SharePanelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(String requestId) {
        WechatShareCallbacks.dispatchCancel(this, requestId);
    }

    @Override
    public final void onError(String requestId, String reason) {
        SharePanelActivity.finishAfterWechatShare(activity, requestId, reason);
    }

    @Override
    public void onFailed(String requestId, String reason) {
        // requestId fills msg and reason fills channel in dispatchFailed.
        WechatShareCallbacks.dispatchFailed(this, requestId, reason);
    }

    @Override
    public void onSuccess(String requestId) {
        WechatShareCallbacks.dispatchSuccess(this, requestId);
    }
}
