/*
 * Receives callbacks from the WeChat open SDK. It hands its launching intent, and any later new
 * intent, to an IWXAPI created with the configured app id, and the SDK then calls onReq or onResp
 * on this activity. A successful response reports result 1 to XxqPayManager. Every response,
 * successful or not, then closes the activity.
 */
package com.velvatra.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.mivomex.common.Config
import com.velvatra.avenger.base.PatchDispatcher

class WxPayProxyActivity : Activity(), IWXAPIEventHandler {
    /**
     * Created in onCreate. It stays null only if onCreate returned early through the dispatch, and
     * then the safe calls skip intent handling.
     */
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 11180, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32465)
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Config.WX_APP_ID)
        api?.handleIntent(this.getIntent(), this)
        AppMethodBeat.o(32465)
    }

    override fun onNewIntent(intent: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(intent), this, false, 11180, 1).isSupported) {
            return
        }
        AppMethodBeat.i(32466)
        super.onNewIntent(intent)
        // Updating the stored intent keeps getIntent in step with the newest intent when the
        // activity is reused instead of recreated.
        this.setIntent(intent)
        api?.handleIntent(intent, this)
        AppMethodBeat.o(32466)
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(resp), this, false, 11180, 2).isSupported) {
            return
        }
        AppMethodBeat.i(32468)
        // Only ERR_OK triggers the notification. An error code, a cancel or a null resp skips it
        // but still reaches finish.
        if (resp?.errCode == BaseResp.ErrCode.ERR_OK) {
            XxqPayManager.getInstance().notifyResult(1)
        }
        finish()
        AppMethodBeat.o(32468)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 11180, 5).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Passes the focus change to the AppMethodBeat tracer.
        AppMethodBeat.at(this, hasFocus)
    }
}
