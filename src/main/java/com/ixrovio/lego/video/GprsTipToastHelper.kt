/*
 * Shows a centered custom toast warning that playback is using mobile data, optionally capped to a
 * number of showings. A single lazily built instance is shared through getInstance, so its show
 * counter is common to every caller in the process. Each method first asks PatchDispatcher and,
 * when the result is supported, returns that result instead of running its body; AppMethodBeat.i
 * and o with the same number bracket every remaining path.
 */
package com.ixrovio.lego.video

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.R
import com.ixrovio.lego.iconfont.IconFontUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.bx.bxui.toast.ToastCompat

/**
 * 2G/3G/4G 流量提示
 */
class GprsTipToastHelper {
    companion object {
        /**
         * Synchronized lazy init, so concurrent first calls still build only one helper.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 12434, 0)
            if (patchResult.isSupported) {
                return@lazy patchResult.result as GprsTipToastHelper
            }
            AppMethodBeat.i(46519)
            val helper = GprsTipToastHelper()
            AppMethodBeat.o(46519)
            helper
        }

        fun getInstance(): GprsTipToastHelper {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 12435, 0)
            if (patchResult.isSupported) {
                return patchResult.result as GprsTipToastHelper
            }
            AppMethodBeat.i(46527)
            val instance = lazyInstance.value
            AppMethodBeat.o(46527)
            return instance
        }
    }

    /**
     * Counts toasts shown under a positive limit; it only increments, so the count lasts as long
     * as the shared instance.
     */
    private var tipCount: Int = 0

    private val context: Context
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 12436, 2)
            if (patchResult.isSupported) {
                return patchResult.result as Context
            }
            AppMethodBeat.i(46542)
            val appContext = EnvironmentService.getInstance().context
            AppMethodBeat.o(46542)
            return appContext
        }

    private fun showToast() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 12436, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(46539)

        // Made with empty text because the custom view set below replaces the default content.
        val toast = ToastCompat.makeText(context, "", Toast.LENGTH_SHORT)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent because the view is handed to the toast, not attached to a
        // layout.
        val parent = inflater.inflate(R.layout.lego_gprs_state_toast_common_layout, null)
        val messageTv = parent.findViewById<TextView>(R.id.tv_msg)
        IconFontUtils.applyIconFontRes(parent.findViewById(R.id.icon_font), R.string.icon_gprs_warning)
        messageTv.text = "正在使用流量播放"
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.view = parent
        toast.show()
        AppMethodBeat.o(46539)
    }

    /**
     * 显示有限制次数的 GPRS 流量提示
     *
     * @param limiteCount 限制次数，-1 或 0 代表不限制次数
     */
    fun showLimitedTip(limiteCount: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(limiteCount), this, false, 12436, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(46534)

        // Any value below 1 shows every time without touching the counter.
        if (limiteCount < 1) {
            showToast()
        } else if (tipCount < limiteCount) {
            tipCount += 1
            showToast()
        }
        AppMethodBeat.o(46534)
    }

}
