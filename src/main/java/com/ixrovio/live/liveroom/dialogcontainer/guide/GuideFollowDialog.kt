/*
 * Shows a bottom dialog with a follow button whose texts are set in code, and closes it after 5000
 * ms through message 0 on dismissHandler. onPause stops the countdown and onResume restarts it
 * through pendingDismiss, while onDismiss clears the queue. If the current anchor is not yet
 * followed, tapping the button posts a follow event. The dialog then closes for a logged-in user;
 * for a logged-out user it stays open with the countdown cancelled until the next onResume.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.widget.TextView
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.BaseBottomDialog
import com.velvatra.accountservice.AccountService
import com.velvatra.tracker.YppTracker

/**
 * 引导关注弹窗
 */
class GuideFollowDialog : BaseBottomDialog() {

    /**
     * Set when the click hits a logged-out user, or when onPause cancels a pending auto-dismiss,
     * so the auto-dismiss restarts once the user comes back.
     */
    private var pendingDismiss = false
    /**
     * Any message closes the dialog. Message 0 is the only one sent, so hasMessages(0) means a
     * countdown is running.
     */
    private val dismissHandler = Handler(Handler.Callback {
        dismiss()
        return@Callback false
    })

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissHandler.removeCallbacksAndMessages(null)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        // Exposure is tracked with the anchor uid and the scene from newInstance as source. getInt
        // gives 0 when the scene is absent.
        YppTracker.track("ElementId-A2A99AD4", "PageId-H89A69BG", mapOf("anchorId" to LiveRepository.getInstance().getAnchorUid(), "source" to requireArguments().getInt(SCENE_KEY).toString()))
        requireView().findViewById<TextView>(R.id.tvDescription).setText("\u559c\u6b22\u770bTa\u76f4\u64ad\u5c31\u70b9\u51fb\u5173\u6ce8\u5427~")
        requireView().findViewById<TextView>(R.id.btnOperate).setText("\u5173\u6ce8")
        dismissHandler.sendEmptyMessageDelayed(0, 5000)
    }

    override fun onPause() {
        super.onPause()
        if (dismissHandler.hasMessages(0)) {
            dismissHandler.removeMessages(0)
            pendingDismiss = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingDismiss) {
            pendingDismiss = false
            dismissHandler.sendEmptyMessageDelayed(0, 5000)
        }
    }

    override fun onOperateClick() {
        val anchorUid = LiveRepository.getInstance().getAnchorUid()
        // An anchor that is already followed gets no event and no tracking, but a logged-in user's
        // tap still closes the dialog. The event passes the uid, true and 303 unchanged to
        // whatever handles it on the live bus.
        if (!UserRelationManager.getInstance().isFollowed(anchorUid)) {
            LiveHelper.postEvent(LiveEvent.FollowClickEvent(anchorUid, true, 303))
            YppTracker.track("ElementId-8D2C9F76", "PageId-H89A69BG", mapOf("targetUid" to anchorUid, "source" to requireArguments().getInt(SCENE_KEY).toString()))
        }
        val accountService = AccountService.getInstance()
        // Login is checked after the follow event is posted, so a logged-out tap on an anchor not
        // yet followed still posts the event.
        if (accountService.isLogin()) {
            dismiss()
        } else {
            // 未登录时停止自动关闭，回到页面后重新计时
            dismissHandler.removeCallbacksAndMessages(null)
            // The flag is set here because the queue was just emptied, so hasMessages(0) in
            // onPause would be false. Without it, onResume would never restart the countdown and
            // the dialog would stay open.
            pendingDismiss = true
        }
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    companion object {

        private const val SCENE_KEY = "scene"

        /**
         * scene is stored as an int and read back with getInt in initView and onOperateClick for
         * tracking.
         */
        fun newInstance(scene: Int) = GuideFollowDialog().apply {
            arguments = Bundle().apply {
                putInt(SCENE_KEY, scene)
            }
        }
    }
}
