/*
 * A bottom sheet that asks the viewer to follow the current anchor. The anchor uid comes from
 * LiveRepository, and only the int "scene" is read from the arguments. initView2 records an
 * exposure event, sets fixed text and arms a 5-second auto-dismiss on the handler. onOperateClick
 * requests a follow when the anchor is not yet followed. A logged-in user then sees the sheet
 * dismissed; otherwise the timer is cancelled and waitingForLogin is set, so onResume re-arms it
 * later. onDismiss clears any pending timer.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide.other

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.BaseBottomDialog
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

/**
 * 关注主播引导浮层
 */
class GuideFollowDialog : BaseBottomDialog() {

    companion object

    /**
     * Set by onOperateClick when the user is not logged in, and consumed by onResume to restart
     * the timer.
     */
    private var waitingForLogin = false

    private val handler: Handler

    init {
        AppMethodBeat.i(75812)
        // Any message dismisses the sheet. Here that is the what-0 message sent 5000 ms after
        // initView2 or after a resume.
        handler = Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 5062, 0)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                AppMethodBeat.i(75807)
                dismiss()

                AppMethodBeat.o(75807)
                return false
            }
        })

        AppMethodBeat.o(75812)
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    @SuppressLint("SetTextI18n")
    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5063, 1).isSupported) {
            return
        }
        AppMethodBeat.i(75809)
        super.initView2()

        // getInt returns 0 when "scene" is absent, so the tracked source then becomes "0".
        YppTracker.trackClickWithParams("ElementId-A2A99AD4", "PageId-H89A69BG", mapOf("anchorId" to LiveRepository.instanceLazy.anchorUid, "source" to requireArguments().getInt("scene").toString()))

        // The description and button texts are fixed strings, not resources, which is why
        // SetTextI18n is suppressed.
        requireView().findViewById<TextView>(R.id.tvDescription).text = "喜欢看Ta直播就点击关注吧~"
        requireView().findViewById<TextView>(R.id.btnOperate).text = "关注"

        // This arms the auto-dismiss, which onDismiss and onOperateClick can cancel by removing
        // all messages.
        handler.sendEmptyMessageDelayed(0, 5000L)

        AppMethodBeat.o(75809)
    }

    override fun onOperateClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5063, 3).isSupported) {
            return
        }
        AppMethodBeat.i(75811)
        val anchorUid = LiveRepository.instanceLazy.anchorUid
        // An anchor who is already followed skips both the follow event and its tracking, but the
        // login check below still runs.
        if (!UserRelationManager.getInstance().isFollowed(anchorUid)) {
            // The follow is requested by posting a LiveEvent rather than by calling a follow API
            // here.
            LiveHelper.postEvent(LiveEvent.FollowClickEvent(anchorUid, true, 303))
            // 底部浮层引导关注
            YppTracker.trackClickWithParams("ElementId-8D2C9F76", "PageId-H89A69BG",
                mapOf("targetUid" to anchorUid, "source" to requireArguments().getInt("scene").toString()))
        }

        val isLoggedIn = AccountService.getInstance().isLoggedIn()
        // A logged-in user has the sheet dismissed right after the click.
        if (isLoggedIn) {
            dismiss()
        } else {
            // Without login, the timer is cancelled so the sheet is not dismissed in the
            // background. The flag then makes onResume re-arm the 5-second timer.
            handler.removeCallbacksAndMessages(null)
            waitingForLogin = true
        }

        AppMethodBeat.o(75811)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(75816)
        super.onDestroyView()

        AppMethodBeat.o(75816)
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog), this, false, 5063, 0).isSupported) {
            return
        }
        AppMethodBeat.i(75808)
        super.onDismiss(dialog)
        // A null token removes every pending message, so no delayed dismiss runs after this one.
        handler.removeCallbacksAndMessages(null)

        AppMethodBeat.o(75808)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5063, 2).isSupported) {
            return
        }
        AppMethodBeat.i(75810)
        super.onResume()
        // The flag is cleared first, so repeated resumes queue at most one timer per click.
        if (waitingForLogin) {
            waitingForLogin = false
            handler.sendEmptyMessageDelayed(0, 5000L)
        }

        AppMethodBeat.o(75810)

    }
}
