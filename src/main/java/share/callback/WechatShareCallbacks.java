/*
 * Holds no-op static handlers for cancel, failure and success; each takes the callback as self and
 * ignores every argument, so calling them has no effect.
 */
package share.callback;

import com.velvatra.share.share.callback.IShareWechatErrorCallback;

/**
 * IShareWechatErrorCallback 的默认实现 (空操作).
 */
public final class WechatShareCallbacks {

    public static void dispatchCancel(IShareWechatErrorCallback self, String msg) {}

    public static void dispatchFailed(IShareWechatErrorCallback self, String msg, String channel) {}

    public static void dispatchSuccess(IShareWechatErrorCallback self, String channel) {}
}
