/*
 * Shows the summary screen after a broadcast ends. start packs a StreamEndInfo, a warning flag and
 * warning text into an Intent, and initView reads them back to fill the avatar, the compact counts
 * from formatCount, the time range and the duration text from formatDuration. When the flag is
 * set, initView also posts a warning dialog 500 ms later. The throttled back button either routes
 * to the start-stream page or just finishes, and the income button opens a web page. handler and
 * disposables3 hold the delayed dialog and the click subscription, and onDestroy clears both so
 * neither runs after teardown.
 */
package com.ixrovio.streaming.room

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.network.ApiConfig
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.StreamEndInfo
import com.ixrovio.streaming.room.dialogcontainer.WarnLiveHostDialog
import com.mivomex.common.util.DateUtil
import com.elralix.ui.base.BaseAppCompatActivity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

@PageId(name = "PageId-863892B8")
class EndStreamActivity : BaseAppCompatActivity() {

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, which is
     * the main thread; it carries only the delayed warning dialog.
     */
    private var handler: Handler = Handler()
    /**
     * Created on the first back press and reused afterwards, so repeated presses do not stack
     * dialogs; onArrival dismisses it.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Holds the throttled back-button subscription until onDestroy clears it.
     */
    private val disposables3 = CompositeDisposable()

    companion object {
        // A null context makes this a no-op. The three extra keys must match the ones initView
        // reads.
        fun start(context: Context?, liveBean: StreamEndInfo?, hasForceWarning: Boolean, warningDesc: String?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(context, liveBean, hasForceWarning, warningDesc), this, false, 1163, 0).isSupported) return
            AppMethodBeat.i(71191)
            if (context != null) Intent(context, EndStreamActivity::class.java).apply {
                putExtra("Live_info", liveBean)
                putExtra("show_dialog", hasForceWarning)
                putExtra("show_data", warningDesc)
                context?.startActivity(this)
            }
            AppMethodBeat.o(71191)
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds and leaves out any zero part. Inputs below 1
     * are raised to 1, so the text is never empty. Example: 3725 gives hour 1, minute (3725 -
     * 3600) / 60 = 2 and second 3725 - 3720 = 5, each followed by its unit suffix, while 120
     * prints only the minute part.
     */
    fun formatDuration(inputSecond: Long): String? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(inputSecond), this, false, 1168, 4)
        if (patchResult.isSupported) return patchResult.result as String?
        AppMethodBeat.i(71232)
        val sb = StringBuilder()
        var second = if (inputSecond < 1L) 1L else inputSecond
        val hour = second / 3600
        if (hour != 0L) {
            sb.append(hour).append("小时")
        }
        val minute = (second - hour * 3600) / 60
        if (minute != 0L) {
            sb.append(minute).append("分钟")
        }
        // What remains is the part under one minute.
        second -= hour * 3600 + minute * 60
        if (second != 0L) {
            sb.append(second).append("秒")
        }
        AppMethodBeat.o(71232)
        return sb.toString()
    }

    /**
     * When CommonUtils reports isHelperApp, this shows a loading dialog and routes to the
     * start-stream page, finishing only once the route arrives. Otherwise it finishes at once. The
     * click is tracked in both cases.
     */
    private fun startStreamOrFinish() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1168, 1).isSupported) return
        AppMethodBeat.i(71228)
        if (CommonUtils.instance.isHelperApp()) {
            // Skipped while the activity is finishing, so no dialog is attached to a window that
            // is being torn down.
            if (loadingDialog == null && !isFinishing) {
                loadingDialog = LuxToast.showLoadingToast2(this, "", false)
            }
            ARouter.getInstance().build("/stream/start").navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(postcard), this, false, 1164, 0).isSupported) return
                    AppMethodBeat.i(71197)
                    loadingDialog?.dismiss()
                    finish()
                    AppMethodBeat.o(71197)
                }
            })

            // show runs after navigation has started, and onArrival dismisses the dialog and then
            // finishes.
            loadingDialog?.show()
        } else {
            finish()
        }
        YppTracker.trackClick("ElementId-BG8AF3E4", "PageId-863892B8")
        AppMethodBeat.o(71228)
    }

    /**
     * 对大于1000或大于1w的数字做简写，最终保留1位小数
     */
    fun formatCount(num: Long?): String {
        // Worked values: null gives "0", 1500 gives "1.5k", 25000 gives "2.5w", and 12345 gives
        // 1.2345, which prints as "1.2w".
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(num), this, false, 1168, 3)
        if (patchResult.isSupported) return patchResult.result as String
        AppMethodBeat.i(71231)
        if (num == null) {
            AppMethodBeat.o(71231)
            return "0"
        }
        // The range starts at 1001, so exactly 1000 takes the plain branch and prints "1000", and
        // 9999 formats 9.999 as "10.0k" instead of moving to the w form.
        return if (num in 1001..9999) {
            val df = DecimalFormat("#.0");
            val result = df.format(num / 1000.toDouble()) + "k"
            AppMethodBeat.o(71231)
            result
        } else if (num >= 10000) {
            val df = DecimalFormat("#.0")
            val result = df.format(num / 10000.toDouble()) + "w"
            AppMethodBeat.o(71231)
            result
        } else {
            val result = num.toString()
            AppMethodBeat.o(71231)
            result
        }
    }

    /**
     * Full screen, with the dark status bar chosen by statusBarLightModel returning false.
     */
    override fun needFullScreen(): Boolean = true

    override fun getLayoutId(): Int = R.layout.stm_activity_over

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1168, 0).isSupported) return
        AppMethodBeat.i(71226)
        // A missing extra skips the whole stats block and leaves the layout defaults; the buttons
        // and the warning dialog are still wired up below.
        val bean = intent?.getParcelableExtra<StreamEndInfo>("Live_info")
        (bean as? StreamEndInfo)?.let {
            findViewById<YppImageView>(R.id.ivAvatar).loadString(it.avatar)
            // The DIN font goes on the five numeric views before their text is set.
            findViewById<TextView>(R.id.tv_coin_income)?.let { view ->
                DinFontUtils.instance.applyDinFont(view)
            }
            findViewById<TextView>(R.id.tvIncreaseFollow)?.let { view ->
                DinFontUtils.instance.applyDinFont(view)
            }
            findViewById<TextView>(R.id.tvAudience)?.let { view ->
                DinFontUtils.instance.applyDinFont(view)
            }
            findViewById<TextView>(R.id.tvSendGiftCount)?.let { view ->
                DinFontUtils.instance.applyDinFont(view)
            }
            findViewById<TextView>(R.id.tv_accompany_count)?.let { view ->
                DinFontUtils.instance.applyDinFont(view)
            }
            findViewById<TextView>(R.id.tv_coin_income)?.text = formatCount(it.incomeCoin)
            findViewById<TextView>(R.id.tvAudience)?.text = formatCount(it.audienceTimes)
            findViewById<TextView>(R.id.tvIncreaseFollow)?.text = formatCount(it.newFollowCount)
            findViewById<TextView>(R.id.tvSendGiftCount)?.text = formatCount(it.giftAudienceCount)
            findViewById<TextView>(R.id.tv_live_time)?.text = DateUtil.formatHourMinuteSecond(it.startTime) +
                    " - " + DateUtil.formatHourMinuteSecond(it.endTime)
            // The accompany count is formatted and shown only for category 77; for every other
            // category the row stays hidden.
            if (it.firstCategoryId == 77) {
                findViewById<LinearLayoutCompat>(R.id.accompany_layout)?.isVisible = true
                findViewById<TextView>(R.id.tv_accompany_count)?.text = formatCount(it.accompanyCount)
            } else findViewById<View>(R.id.accompany_layout).isVisible = false

            // The span starts at index 5, just past the four-character label and its space, so
            // only the duration text turns white.
            val text = SpannableStringBuilder().append("直播时长 ${formatDuration(it.duration)}").apply {
                setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF")), 5, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            findViewById<TextView>(R.id.tv_live_long)?.text = text
        }

        // throttleFirst keeps only the first click in each 2-second window, so a double tap cannot
        // start two navigations.
        RxView.clicks(findViewById<LuxButton>(R.id.btn_back))
                .throttleFirst(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy {
                    startStreamOrFinish()
                }
                .addTo(disposables3)

        findViewById<Button>(R.id.btn_income_detail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 1166, 0).isSupported) return
                AppMethodBeat.i(71209)
                // Opens the web page route with the URL taken from ApiConfig.getEntryUrl.
                ARouter.getInstance().build("/webpage/entry").withString("url", ApiConfig.getEntryUrl()).navigation()
                AppMethodBeat.o(71209)
            }
        })

        val showDialog = intent.getBooleanExtra("show_dialog", false)
        val showData = intent.getStringExtra("show_data")
        // Both the flag and a non-empty text are needed, so a set flag with empty text shows
        // nothing.
        if (showDialog) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1167, 0).isSupported) return
                    AppMethodBeat.i(71218)
                    if (!TextUtils.isEmpty(showData)) {
                        WarnLiveHostDialog.newInstance("你已被下播", showData
                                ?: "", 2).show(supportFragmentManager)
                    }
                    AppMethodBeat.o(71218)
                }
            }, 500)
        }
        AppMethodBeat.o(71226)
    }

    override fun statusBarLightModel(): Boolean {
        return false
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1168, 2).isSupported) return
        AppMethodBeat.i(71229)
        super.onDestroy()
        // Removing every callback drops a pending dialog post, so it cannot run against a
        // destroyed activity. clear disposes the click subscription and leaves the composite
        // usable.
        handler.removeCallbacksAndMessages(null)
        disposables3.clear()
        AppMethodBeat.o(71229)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 1168, 7).isSupported) return
        super.onWindowFocusChanged(hasFocus)
        // Focus changes are reported to AppMethodBeat after the superclass has handled them.
        AppMethodBeat.at(this, hasFocus)

    }
}
