/*
 * Creates a WeChat API handle from the application context and the configured app key, passed
 * through Utils.convertString, and registers the app under that key, so each call returns a fresh,
 * registered handle.
 */
package com.velvatra.android.share.wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.share.share.callback.YppShareService;
import com.velvatra.share.share.utils.Utils;

public class WechatUtils {

    public static IWXAPI getWXAPI() {
        String wxAppKey = Utils.convertString(YppShareService.obtain().wechatAppkey());
        IWXAPI wxapi = WXAPIFactory.createWXAPI(EnvironmentService.getInstance().getContext(), wxAppKey, false);
        wxapi.registerApp(wxAppKey);
        return wxapi;
    }
}
