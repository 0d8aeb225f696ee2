/*
 * Supplies the app-specific settings the share library reads through IShareService: the app name,
 * platform app keys, default icons and a menu entry for each channel. It is registered under an
 * ARouter path, so it is looked up by that path rather than built directly. init hands off to
 * registerShareLibrary, which registers the WeChat and QQ libraries with ShareRegistry. Each
 * ShareItemBean pairs an icon, a visible label and a channel key such as "wechatFriends", the same
 * key LiveShareHelper reports for WeChat results.
 */
package com.ixrovio.share

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrovio.app.R
import com.mivomex.common.Config
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.android.share.qq.QQShareLibrary
import com.velvatra.android.share.wechat.WechatShareLibrary
import com.velvatra.share.share.callback.IShareService
import com.velvatra.share.share.common.ShareRegistry
import com.velvatra.share.share.model.ShareItemBean
import com.velvatra.share.share.model.ShareModel

@Route(path = "/xxqShare/service")
class XxqShareServiceImpl : IShareService {

    /**
     * 分享应用名称
     */
    override fun appName(): String {
        return ProjectConfigServiceImpl.getStringSetting8("星语直播")
    }

    /**
     * 初始化时注册分享库
     * @param context 上下文
     */
    override fun init(context: Context?) {
        // The context is not used; init only registers the libraries, so each call registers both
        // of them again.
        this.registerShareLibrary()
    }

    /**
     * 微信 AppKey
     */
    override fun wechatAppkey(): String {
        // Read from the shared Config, unlike the mini-program and QQ keys below, which are
        // literals.
        return Config.WECHAT_APP_ID
    }

    /**
     * 微信小程序 AppKey
     */
    override fun wechatMiniAppKey(): String {
        return "YOUR_WECHAT_MINI_APP_ID"
    }

    /**
     * 微博 AppKey
     */
    override fun weiboAppKey(): String {
        return ""
    }

    /**
     * 腾讯QQ AppKey
     */
    override fun qqAppKey(): String {
        return "YOUR_QQ_APP_ID"
    }

    override fun uploadResult(model: ShareModel?, isSuccess: Int) {

    }

    override fun onThreePartClickCallback(model: ShareModel?) {

    }

    override fun createWechatBean(): ShareItemBean {
        return ShareItemBean(R.drawable.btn_live_share_wechat, "微信好友", "wechatFriends")
    }

    override fun createWechatTimelineBean(): ShareItemBean {
        return ShareItemBean(R.drawable.btn_live_share_moments, "朋友圈", "wechatMoment")
    }

    override fun createBxTimelineBean(): ShareItemBean {
        return ShareItemBean(R.drawable.btn_live_share_bx_discover, "星语动态", "timeline")
    }

    override fun createQQBean(): ShareItemBean {
        return ShareItemBean(R.drawable.btn_live_share_qq, "QQ好友", "qqFriends")
    }

    override fun createQQZoneBean(): ShareItemBean {
        return ShareItemBean(R.drawable.btn_live_share_qzone, "QQ空间", "qqZone")
    }

    /**
     * Weibo and the Ypp friends channel get null instead of a bean; registerShareLibrary registers
     * no library for either of them.
     */
    override fun createWeiboBean(): ShareItemBean? {
        return null
    }

    override fun createYppFriendsBean(): ShareItemBean? {
        return null
    }


    override fun registerShareLibrary() {
        // Logs through LiveShareHelper so registration appears alongside the other share log
        // lines.
        LiveShareHelper.logShare("XxqShareServiceImpl.registerShareLibrary")
        ShareRegistry.register(WechatShareLibrary())
        ShareRegistry.register(QQShareLibrary())
    }

    /**
     * 网页分享时的默认icon
     */
    override fun webPageDefaultIconResId(): Int {
        // Web-page shares and mini-program shares both fall back to the launcher icon.
        return R.drawable.ic_launcher
    }

    /**
     * 小程序分享时的默认icon
     */
    override fun miniAppDefaultIconResId(): Int {
        return R.drawable.ic_launcher
    }
}
