/*
 * Wraps the WeChat open SDK for this app: it creates and registers an IWXAPI for appId, reports
 * whether WeChat is installed, and sends an authorization request. A single shared instance comes
 * from getInstance(), and construction already calls initApi(). After release() clears the api,
 * isWxInstalled and login() build it again. login() only sends the request and returns nothing;
 * the authorization result is not handled here.
 */
package com.ixrovio.login.third.wechat

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.mivomex.common.Config
import com.velvatra.environment.EnvironmentService

class WechatLoginHelper {
    var api: IWXAPI? = null

    // Holds the lazily created singleton
    object Holder {
        val instance = WechatLoginHelper()
    }

    companion object {
        fun getInstance(): WechatLoginHelper {
            return Holder.instance
        }

        /**
         * Read only inside initApi(), so changing it affects the api only when it is next created,
         * after construction or release().
         */
        var appId: String = Config.WX_APP_ID
    }

    init {
        initApi()
    }

    fun initApi() {
        val service = EnvironmentService.getInstance()
        api = WXAPIFactory.createWXAPI(service.context, appId, false)
        api?.registerApp(appId)
    }

    val isWxInstalled: Boolean
        get() {
            // Rebuilds the api after release() cleared it, so the check still asks a live SDK
            // instance.
            if (api == null) {
                initApi()
            }
            return api?.isWXAppInstalled ?: false
        }

    fun login(failedListener: ((failtip: String?) -> Unit)?) {
        if (api == null) {
            initApi()
        }
        // The listener is only called for the not-installed case; a null listener means that case
        // returns silently.
        if (!isWxInstalled) {
            failedListener?.invoke("检测到您手机未安装微信")
            return
        }
        // The listener is not called on success or on any later failure of this request.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo,snsapi_base"
        req.state = "sampleapp"
        req.transaction = "login"
        api?.sendReq(req)
    }

    fun release() { //解注册
        // Detaches, then clears the field, so the next isWxInstalled or login() call re-creates
        // and re-registers the api.
        api?.detach()
        api = null
    }
}
