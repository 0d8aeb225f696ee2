/*
 * Reveals a hidden environment label after three quick taps, outside the test environment only.
 * handleMultiClick keeps its tap series in the lastClickTime and clickCount fields, so the same
 * instance must receive every tap. On the third tap it calls showDebugInfo, which attaches the
 * activity to the debug service and fills the label.
 */
package com.ixrovio.usercenter.setting.helper

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.AppUtil

class OnlineDebugHelper {

    var lastClickTime = 0L
    var clickCount = 0

    /**
     * 处理多击操作。
     *
     * @param activity 框架。
     * @param textView 显示环境的控件。
     */
    fun handleMultiClick(activity: Activity, textView: TextView?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, textView), this, false, 8962, 0).isSupported) {
            return
        }
        AppMethodBeat.i(83576)
        val environmentService = EnvironmentService.getInstance()
        if (!environmentService.isTestEnvironment) {
            // 连续3次点击，处于0.5秒内显示环境。
            if (System.currentTimeMillis() - lastClickTime < 500) {
                if (++clickCount >= 3) {
                    showDebugInfo(activity, textView)
                    // 显示后重置连击的记录，防止一直显示。
                    lastClickTime = 0
                }
            } else {
                lastClickTime = System.currentTimeMillis()
                clickCount = 1
            }
        }
        AppMethodBeat.o(83576)
    }

    /**
     * 显示debug信息。
     * @param activity 框架。
     * @param textView 显示环境的控件。
     */
    fun showDebugInfo(activity: Activity, textView: TextView?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, textView), this, false, 8962, 1).isSupported) {
            return
        }
        AppMethodBeat.i(83579)
        DebugService.getInstance().attachActivity(activity)

        // 显示线上环境。
        val environmentService = EnvironmentService.getInstance()
        val environmentName = environmentService.environmentName
        // For example, environment online, version code 120 and build type release give
        // online_120@release.
        textView?.text = String.format("%s_%s@%s", environmentName, AppUtil.getVersionCode(), EnvironmentService.getInstance().buildType)
        textView?.visibility = View.VISIBLE
        AppMethodBeat.o(83579)
    }
}
