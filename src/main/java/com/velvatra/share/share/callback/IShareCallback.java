package com.velvatra.share.share.callback;

/**
 * Receives each share outcome; channelName is the channel key set on the model, such as
 * "qqFriends", "qqZone" or "sinaWeibo".
 */
public interface IShareCallback
{
    /**
     * 调分享成功回调
     * @param channelName 调用分享的方式的key
     */
	public void onSuccess(String channelName);
	/**
	 * 调分享取消回调
	 * @param channelName 调用分享的方式的key
	 */
    public void onCancel(String channelName);
    /**
     * 调分享失败回调
     * @param channelName 调用分享的方式的key
     */
    public void onFailed(String channelName,String errorMsg);

}
