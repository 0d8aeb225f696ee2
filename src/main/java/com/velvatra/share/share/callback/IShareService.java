/*
 * Provider contract, looked up through ARouter by YppShareService, that supplies the share module
 * with platform app keys, per-channel item beans, default icon resources and the app name. It also
 * receives SDK registration, third-party click notifications and result reports; QQShareCallBack
 * and WeiBoShareCallBack report through uploadResult with state 1 on success and 0 on cancel or
 * failure.
 */
package com.velvatra.share.share.callback;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velvatra.share.share.model.ShareItemBean;
import com.velvatra.share.share.model.ShareModel;

public interface IShareService extends IProvider
{
    /**
     * 注册SDK
     */
    void registerShareLibrary();

    ShareItemBean createWechatBean();

    ShareItemBean createWechatTimelineBean();

    ShareItemBean createQQBean();

    ShareItemBean createQQZoneBean();

    ShareItemBean createWeiboBean();

    ShareItemBean createBxTimelineBean();

    ShareItemBean createYppFriendsBean();

    /**
     * 微信的Appkey
     *
     * @return
     */
    String wechatAppkey();

    /**
     * 微信小程序的Appkey
     *
     * @return
     */
    String wechatMiniAppKey();

    /**
     * QQ的Appkey
     *
     * @return
     */
    String qqAppKey();

    /**
     * 微博的Appkey
     *
     * @return
     */
    String weiboAppKey();

    /**
     * 第三方平台点击时候的回调
     *
     * @param shareModel
     */
    void onThreePartClickCallback(ShareModel shareModel);


    /**
     * 分享结果上报
     * @param model
     * @param state
     */
    void uploadResult(ShareModel model, int state);

    int miniAppDefaultIconResId();

    int webPageDefaultIconResId();

    String appName();
}
