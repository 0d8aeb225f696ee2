/*
 * Opens the red packet web page in an H5Activity. onCreate first has ARouter inject uid,
 * liveRoomId, fansClubName and url from the extras. prepareIntent then writes the finished URL and
 * the nav-bar flag into the intent before super.onCreate runs. finish() adds the matching exit
 * animation.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.android.h5container.H5Activity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.annotation.IgnorePage

/**
 * Shows the red packet H5 page with the navigation bar hidden.
 */
@IgnorePage
@Route(path = "/live/redPacketSingleProcess")
class RedPacketSingleProcessActivity : H5Activity() {

    @JvmField
    @Autowired(name = "uid")
    var uid: String? = ""

    @JvmField
    @Autowired(name = "liveRoomId")
    var liveRoomId: String? = ""

    @JvmField
    @Autowired(name = "fansClubName")
    var fansClubName: String? = ""

    @JvmField
    @Autowired(name = "url")
    var url: String? = ""

    /**
     * Injection must come before prepareIntent, because getRedPacketUrl reads the injected fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 7109, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102263);
        ARouter.getInstance().inject(this)
        overridePendingTransition(R.anim.llux_enter_activity_anim, R.anim.llux_activity_hold)
        // Unpatched, prepareIntent always returns true. The finish() branch runs only when a patch
        // result returns false, and it skips super.onCreate.
        if (prepareIntent()) {
            super.onCreate(savedInstanceState)
        } else {
            finish()
        }
        AppMethodBeat.o(102263);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(hasFocus), this, false, 7109, 6).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // The focus change is reported to the tracer after the superclass handles it.
        AppMethodBeat.at(this, hasFocus);
    }

    fun prepareIntent(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7109, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(102264);
        // The original "url" extra is overwritten with the built URL. If no URL is found, it
        // becomes "".
        intent.putExtra("url", getRedPacketUrl())
        intent.putExtra("yppHideNavBar", "1")
        AppMethodBeat.o(102264);
        return true
    }

    /**
     * Builds the page URL. A missing url falls back to the config key "xxqRedPacketUrl". It
     * appends liveRoomId, uid and a percent-encoded fansClubName, using "&" when the base already
     * contains "?" and "?" otherwise.
     */
    fun getRedPacketUrl(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7109, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(102265);
        if (TextUtils.isEmpty(url)) {
            // The fallback is written back into the url field, so later calls reuse it.
            url = ConfigService.getInstance().getString("xxqRedPacketUrl", "")
        }

        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(102265);
            return ""
        }

        val result = "$url${if (url?.contains("?") == true) "&" else "?"}liveRoomId=$liveRoomId&uid=$uid&fansClubName=${Uri.encode(fansClubName)}"
        AppMethodBeat.o(102265);
        return result
    }

    override fun finish() {
        // When the patch reports supported, neither the finish nor the exit animation runs.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7109, 3).isSupported) {
            return
        }
        AppMethodBeat.i(102266);
        super.finish()
        // The exit animation pair is set right after super.finish() so that it applies to this
        // activity's closing transition.
        overridePendingTransition(R.anim.llux_activity_hold, R.anim.llux_exit_activity_anim)
        AppMethodBeat.o(102266);
    }
}
