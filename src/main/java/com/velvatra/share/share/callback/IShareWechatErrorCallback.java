/*
 * Callback for WeChat sharing that reports outcomes through onError with a code and message,
 * leaving the three inherited callbacks as empty defaults.
 */
package com.velvatra.share.share.callback;

public interface IShareWechatErrorCallback extends IShareCallback{
    /**
     * 微信支持的错误码
     * @param errorCode
     * @param errMsg
     */
    public void onError(String errorCode, String errMsg);

    default void onSuccess(String channelName) {
    }

    default void onCancel(String channelName) {
    }

    default void onFailed(String channelName,String errorMsg) {
    }

}
