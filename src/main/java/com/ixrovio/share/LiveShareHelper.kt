/*
 * Runs sharing to WeChat friends, WeChat timeline, QQ and QZone. Each call fetches a strategy from
 * YppShareFactory and runs its performShareAction on the given activity. Every outcome goes to one
 * optional callback, set through setShareCallback, that takes a success flag, a channel and a
 * message. Set it before a share starts, because a null callback drops results. QQ and QZone
 * strategies are kept in shareStrategy so handleShareResult can pass the activity result to them,
 * while WeChat outcomes arrive through notifyWechatResult.
 */
package com.ixrovio.share

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velvatra.share.share.YppShareFactory
import com.velvatra.share.share.callback.IShareWechatErrorCallback
import com.velvatra.share.share.callback.QQShareCallBack
import com.velvatra.share.share.model.ShareModel
import com.velvatra.share.share.strategy.IShareStrategy
import com.velvatra.util.log.LogUtil

class LiveShareHelper {

    companion object {
        /**
         * Every share log line goes through LogUtil.i with one fixed prefix, so these lines can be
         * filtered together; log simply forwards here.
         */
        fun logShare(msg: String?) {
            LogUtil.i("xxq==, share: $msg")
        }

        fun log(msg: String?) {
            logShare(msg)
        }
    }


    /**
     * Holds the most recent QQ or QZone strategy; the WeChat methods never assign it, so after a
     * WeChat share it still points at the last QQ-side strategy, or stays null.
     */
    private var shareStrategy: IShareStrategy? = null


    private var shareCallback: ((isSuccess: Boolean, channel: String?, message: String) -> Unit)? = null


    fun shareToWechat(activity: FragmentActivity, shareModel: ShareModel) {
        // The WeChat component is given only an error callback; other WeChat outcomes reach the
        // callback later through notifyWechatResult. If the factory returns null, nothing is
        // shared and nothing is reported.
        val strategy = YppShareFactory.getWechatShareComponent(object : IShareWechatErrorCallback {
            override fun onError(channel: String?, message: String) {
                shareCallback?.invoke(false, channel, message)
            }
        })
        strategy?.performShareAction(activity, shareModel);
    }


    fun shareToWechatTimeline(activity: FragmentActivity, shareModel: ShareModel) {
        val strategy = YppShareFactory.getWechatTimelineShareComponent(object : IShareWechatErrorCallback {
            override fun onError(channel: String?, message: String) {
                shareCallback?.invoke(false, channel, message)
            }
        })
        strategy?.performShareAction(activity, shareModel);
    }


    fun shareToQQ(activity: FragmentActivity, shareModel: ShareModel) {
        // Maps the three QQ outcomes onto the single callback: success with an empty message,
        // cancel with a fixed cancel text, and failure with the given message, or an empty string
        // when that is null.
        val strategy = YppShareFactory.getQQShareComponent(object : QQShareCallBack(shareModel, false) {
            override fun onSuccess(channel: String?) {
                shareCallback?.invoke(true, channel, "")
            }

            override fun onCancel(channel: String?) {
                shareCallback?.invoke(false, channel, "您取消了QQ分享")
            }

            override fun onFailed(channel: String?, message: String?) {
                shareCallback?.invoke(false, channel, message ?: "")
            }
        })
        // Stored before the share starts so the later activity result can reach this strategy
        // through handleShareResult.
        shareStrategy = strategy
        strategy?.performShareAction(activity, shareModel);
    }

    fun shareToQZone(activity: FragmentActivity, shareModel: ShareModel) {
        // Same flow as shareToQQ, with the same cancel text, but through the QZone component.
        val strategy = YppShareFactory.getQQZoneShareComponent(object : QQShareCallBack(shareModel, false) {
            override fun onSuccess(channel: String?) {
                shareCallback?.invoke(true, channel, "")
            }

            override fun onCancel(channel: String?) {
                shareCallback?.invoke(false, channel, "您取消了QQ分享")
            }

            override fun onFailed(channel: String?, message: String?) {
                shareCallback?.invoke(false, channel, message ?: "")
            }
        })
        shareStrategy = strategy
        strategy?.performShareAction(activity, shareModel);
    }

    /**
     * 微信分享结果回调
     * @param isSuccess 是否成功
     * @param errorCode 错误码
     */
    fun notifyWechatResult(isSuccess: Boolean, errorCode: Int?) {
        // Only the message depends on errorCode: 0, -2 and -4 each get their own text, and any
        // other value, null included, gets the unknown text. isSuccess is passed through
        // unchanged, and the channel is always the "wechatFriends" key used by createWechatBean.
        // For example, errorCode -2 with isSuccess false reports false, "wechatFriends" and the
        // cancel text.
        var message: String = when(errorCode) {
            0 -> "微信分享成功"
            -2 -> "微信分享被取消"
            -4 -> "微信分享失败"
            else -> "微信分享未知"
        }
        shareCallback?.invoke(isSuccess, "wechatFriends", message)
    }


    fun handleShareResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Call this from the host's onActivityResult; if no QQ or QZone share has run,
        // shareStrategy is null and the result is ignored.
        shareStrategy?.onResult(requestCode, resultCode, data)
    }


    fun setShareCallback(shareCallback: ((isSuccess: Boolean, channel: String?, message: String) -> Unit)?) {
        this.shareCallback = shareCallback
    }
}
