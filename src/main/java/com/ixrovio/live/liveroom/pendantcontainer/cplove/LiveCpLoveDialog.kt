/*
 * Shows a fixed-size dialog for a pair of participants taken from the CpLoveInfo argument, with an
 * avatar, gender icon and name for each side, an action button and a countdown of remaining
 * display time. Tapping an avatar either jumps to that person's live room, after several guard
 * checks, or opens their page by uid when they are not live. The action button closes the dialog,
 * requests a scheme from LiveApi and routes to it. The countdown timer and the request
 * subscription are shared fields that dismiss() releases.
 */
package com.ixrovio.live.liveroom.pendantcontainer.cplove

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.im.msg.CpLoveInfo
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.LiveModule
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.ValentineScheme
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.live_dialog_cp_love.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.min

/**
 * CP打榜Dialog
 */
class LiveCpLoveDialog : ManagedDialogFragment() {

    /**
     * Held so that a new countdown, dismiss() or view destruction can cancel the running one.
     */
    private var countDownTimer: CountDownTimer? = null
    private var disposable: Disposable? = null

    override fun getLayoutId() = R.layout.live_dialog_cp_love

    override fun getDialogWidth(): Int = LuxScreenUtil.dp2px(316f)

    @SuppressLint("SetTextI18n")
    override fun initView() {
        dialog?.window?.attributes?.height = LuxScreenUtil.dp2px(548f)
        btnClose.setOnClickListener {
            dismiss()
        }
        // With no CpLoveInfo argument, initView returns here, so the background resource is never
        // loaded.
        arguments?.getParcelable<CpLoveInfo>(ARG_CP_LOVE_INFO)?.let { cpInfo ->
            updateView(cpInfo)
            YppTracker.trackEvent("ElementId-34B4BH38", "PageId-H89A69BG", null)
        } ?: return
        vBackground.loadResource(R.drawable.live_bg_cplove_dialog)
    }

    override fun canceledOnTouchOutside() = false

    override fun dismiss() {
        countDownTimer?.cancel()
        disposable?.dispose()
        super.dismiss()
    }

    /**
     * 启动倒计时
     */
    fun startCountdown(beginTime: Long, expireTime: Long, timePeriod: String?) {
        // Cancelling first keeps repeated calls from running two timers that write to the same
        // text view.
        countDownTimer?.cancel()
        tvCountdown.text = ""
        tvDuration.visibility = View.GONE
        // Times are in seconds; the remaining time is the smaller of the full period and the time
        // left until expiry, capped at 3600. Example: begin 1000, expire 5000, now 2000 gives
        // min(4000, 3000) = 3000 seconds.
        val remainSecond = min(expireTime - beginTime, expireTime - System.currentTimeMillis() / 1000)
            .let { if (it > 60 * 60) 60 * 60L else it }
        // Already expired: the countdown stays empty and the period text stays hidden.
        if (remainSecond <= 0) return
        countDownTimer = object : CountDownTimer(remainSecond * 1000, 1000) {
            override fun onFinish() {
                tvCountdown?.text = ""
                tvDuration?.visibility = View.GONE
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Formatting the remaining milliseconds as a UTC date keeps the time zone from
                // shifting the minutes, so 125000 ms shows as 02:05.
                val timeString = SimpleDateFormat("mm:ss", Locale.CHINA)
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .format(Date(millisUntilFinished))
                tvCountdown?.text = "剩余展示时间 $timeString"
            }
        }
        countDownTimer?.start()
        // The period text is shown only when a timer was actually started.
        if (!TextUtils.isEmpty(timePeriod)) {
            tvDuration.visibility = View.VISIBLE
            tvDuration.text = timePeriod
        }
    }

    /**
     * 绑定CP信息
     */
    fun updateView(cpInfo: CpLoveInfo) {
        cpInfo.anchor?.let { anchor ->
            ivAnchorAvatar.loadString(anchor.avatar)
            ivAnchorAvatar.setOnClickListener {
                // A live anchor leads to their room, unless the cover title is set, the anchor is
                // the current user, or the room is already open, where a toast is shown instead.
                if (anchor.onLive == 1) {
                    if (LiveRepository.instance.isCoverTitleSet()) {
                        return@setOnClickListener
                    }
                    if (anchor.uid == LiveUserManager.getInstance().uid5) {
                        return@setOnClickListener
                    }
                    if (LiveRepository.instance.liveRoomId == anchor.liveRoomId) {
                        LuxToast.show("已在直播间内")
                        return@setOnClickListener
                    }
                    dismiss()
                    ARouter.getInstance()
                        .build("xiaoxingqiu://plugin/LivePlugin?liveRoomId=${anchor.liveRoomId}")
                        .navigation()
                    YppTracker.trackEvent("ElementId-8A35G4E3", "PageId-H89A69BG", null)
                } else {
                    dismiss()
                    LiveModule.openScheme(anchor.uid)
                }
            }
            // A sex of 0 selects the female icon; any other value selects the male icon.
            ivAnchorGender.setImageResource(if (anchor.sex == 0) R.drawable.live_icon_female else R.drawable.live_icon_male)
            tvAnchorName.text = anchor.userName
        }

        // Mirrors the anchor block, with the same guards and navigation for the other participant.
        cpInfo.user?.let { user ->
            ivUserAvatar.loadString(user.avatar)
            ivUserAvatar.setOnClickListener {
                if (user.onLive == 1) {
                    if (LiveRepository.instance.isCoverTitleSet()) {
                        return@setOnClickListener
                    }
                    if (user.uid == LiveUserManager.getInstance().uid5) {
                        return@setOnClickListener
                    }
                    if (LiveRepository.instance.liveRoomId == user.liveRoomId) {
                        LuxToast.show("已在直播间内")
                        return@setOnClickListener
                    }
                    dismiss()
                    ARouter.getInstance()
                        .build("xiaoxingqiu://plugin/LivePlugin?liveRoomId=${user.liveRoomId}")
                        .navigation()
                    YppTracker.trackEvent("ElementId-8A35G4E3", "PageId-H89A69BG", null)
                } else {
                    dismiss()
                    LiveModule.openScheme(user.uid)
                }
            }
            ivUserGender.setImageResource(if (user.sex == 0) R.drawable.live_icon_female else R.drawable.live_icon_male)
            tvUserName.text = user.userName
        }

        // The label and the scheme request both depend on whether the current user is the room's
        // anchor, passing 1 for the anchor and 0 otherwise.
        btnOperate.text = if (LiveRepository.instance.isSelfAnchor()) {
            "查看榜单"
        } else {
            "去抢TOP1"
        }
        // Enabled only when disableButton is exactly 0.
        btnOperate.isEnabled = cpInfo.disableButton == 0
        btnOperate.setOnClickListener {
            dismiss()
            disposable = LiveApi.instance.getValentineScheme(if (LiveRepository.instance.isSelfAnchor()) 1 else 0)
                .subscribeWith(object : XxqResultSubscriber<ValentineScheme>() {
                    override fun onSuccesses(data: ValentineScheme?) {
                        // Navigation uses whatever scheme comes back, including null.
                        RouterUtils.navigate(data?.scheme)
                    }
                })
            YppTracker.trackEvent("ElementId-7273738A", "PageId-H89A69BG", null)
        }
        // Every bind restarts the countdown from the info's start and end times.
        startCountdown(cpInfo.startTime, cpInfo.endTime, cpInfo.timePeriod)
    }

    /**
     * Stops the timer so its ticks no longer reach the destroyed views; the request is not
     * disposed here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
    }

    override fun windowAnimations(): Int = R.style.LivePopupDialogAnimation

    companion object {
        private const val ARG_CP_LOVE_INFO = "cp_love_info"
    }
}
