/*
 * Hosts a routed web page for the red packet rain with fixed settings: animType is the only routed
 * extra, the container height is -1, and it has no border radius or accessory image. The page
 * height comes from the ContainerHeight service, or from the display when the service is absent.
 * Back presses are ignored, and closeWebView does not finish the activity, so closing must happen
 * some other way. The enter and exit animations follow animType, as in the half web activity.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.os.Bundle
import android.util.DisplayMetrics
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.web.BaseHalfWebActivity
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.entity.ContainerHeight
import com.mivomex.common.util.fix.MemLeakUtil
import com.mivomex.common.util.fix.VersionCompatUtil
import com.velvatra.lux.utils.LuxScreenUtil
import kotlin.jvm.JvmField

@Route(path = "/live/redPacketRain")
class LiveRedPacketRainActivity : BaseHalfWebActivity() {
    @JvmField
    @Autowired(name = "animType")
    var animType = 0

    /**
     * Never reassigned, so isTranslucent always returns true.
     */
    private var translucent = true

    override fun getErrorImage(): Int =
            if (CommonUtils.isAlternateApp) R.drawable.lego_bx_bg_none_internet else R.drawable.lego_default_icon_error_data

    override fun getContainerHeight() = -1

    override fun getLoadingImage(): String = ""

    override fun getAccessoryImgOffset() = 0

    override fun getAccessoryImgUrl() = ""

    override fun getPageHeight(): Int {
        // If windowManager or defaultDisplay is null, getRealMetrics is skipped and heightPixels
        // stays 0.
        val metrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getRealMetrics(metrics)
        //如果没有获取到，则使用窗口高度
        val height = acquireService(ContainerHeight::class.java)?.height ?: metrics.heightPixels
        // Non-positive heights fall back to the screen height. For example, with no service and
        // unfilled metrics the height is 0, so LuxScreenUtil's screen height is converted instead.
        // The result is in dp, not pixels.
        return if (height <= 0) LuxScreenUtil.px2dp(LuxScreenUtil.getScreenHeight()) else LuxScreenUtil.px2dp(height)
    }

    override fun getBorderRadius(): Float {
        return 0f
    }

    override fun isScrollDisabled() = false

    override fun isTranslucent() = translucent

    override fun isLandscape() = false

    override fun closeWebView() {
        // Only resets animType, so a later finish uses the bottom exit animation; the activity
        // itself stays open.
        animType = 0
    }

    override fun onPageFinished() {
    }

    override fun finish() {
        super.finish()
        //0：从下往上，1：从右往左
        when (animType) {
            0 ->
                overridePendingTransition(R.anim.llux_activity_hold, R.anim.llux_exit_activity_anim)
            1 ->
                overridePendingTransition(R.anim.llux_activity_left, R.anim.llux_activity_right_out)
        }
    }

    /**
     * Empty, so the back key never closes this page.
     */
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before injection and before the base onCreate, ahead of any window setup.
        VersionCompatUtil.fixActivityOrientation(this)
        ARouter.getInstance().inject(this)
        when (animType) {
            0 ->
                overridePendingTransition(R.anim.llux_enter_activity_anim, R.anim.llux_activity_hold)
            1 ->
                overridePendingTransition(R.anim.llux_activity_right_in, R.anim.llux_activity_left)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        MemLeakUtil.clearActivityViews(this)
    }

    companion object
}
