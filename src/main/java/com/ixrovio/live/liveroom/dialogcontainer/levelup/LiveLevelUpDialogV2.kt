/*
 * Shows a dimmed, top-anchored level-up dialog that plays a level animation. In portrait, when
 * privileges are supplied, it also reveals an unlock-privilege panel after a delay. newInstance
 * packs the arguments into a Bundle, and initView2 reads them back, binds the animation view and
 * registers this dialog as its listener. When the video finishes, the dialog closes itself after
 * one second unless portrait privileges are showing, in which case the close button stays visible.
 * The delayed tasks live in disposables added to the composite, and dismiss disposes them and
 * cancels the privilege animations before closing.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup

import android.os.Bundle
import android.view.Gravity
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.dialogcontainer.levelup.helper.LevelUpAnimRes
import com.ixrovio.live.liveroom.dialogcontainer.levelup.helper.LevelUpPrivilegeAnimHelper
import com.ixrovio.live.liveroom.dialogcontainer.levelup.widget.LevelUpAnimView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.setTopMargin
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.live_dialog_level_up_v2.*
import java.util.concurrent.TimeUnit

class LiveLevelUpDialogV2: ManagedDialogFragment(), LevelUpAnimView.LevelUpAnimViewListener {

    companion object {
        /**
         * The bundle keys written here must match the getters used in initView2.
         */
        fun newInstance(isLand: Boolean, userLevel: Int, levelTitle: String, levelUpAnimRes: LevelUpAnimRes, privilegeList: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo>): LiveLevelUpDialogV2 {
            val bundle = Bundle()
            bundle.putBoolean("island", isLand)
            bundle.putInt("level", userLevel)
            bundle.putString("level_title", levelTitle)
            bundle.putParcelable("level_up_anim_res", levelUpAnimRes)
            bundle.putParcelableArrayList("level_privilege", privilegeList)
            val dialogFragment = LiveLevelUpDialogV2()
            dialogFragment.arguments = bundle
            return dialogFragment
        }

    }


    private var level: Int = 0
    private var levelTitle: String = ""
    private var privileges: ArrayList<CRoomUpdateUserMessage.PrivilegeInfo> = ArrayList()
    private var animRes: LevelUpAnimRes? = null
    private var privilegeAnimHelper: LevelUpPrivilegeAnimHelper? = null
    private var dismissDisposable: Disposable? = null
    private var unlockDisposable: Disposable? = null
    /**
     * True only in portrait with a non-empty privilege list. It decides both close-button
     * visibility and whether the dialog auto-dismisses.
     */
    private var hasPrivilege: Boolean = false
    private var emptyText = ""

    override fun getPriorityOverride(): Int? {
        return 6
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_level_up_v2
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }

    override fun getDimAmount(): Float {
        return 0.7f
    }

    override fun windowAnimations(): Int {
        return R.style.LiveAlphaAnimation
    }

    override fun initView2() {

        btnClose.setOnClickListener {
            dismiss()
        }

        arguments?.let {
            level = it.getInt("level")
            levelTitle = it.getString("level_title") ?: ""
            animRes = it.getParcelable("level_up_anim_res")
            // Privileges are read only in portrait, so in landscape hasPrivilege stays false and
            // the dialog always auto-dismisses.
            if (!isLandscape()) {
                privileges = it.getParcelableArrayList("level_privilege") ?: ArrayList()
                hasPrivilege = privileges.isNotEmpty()
                if (hasPrivilege) {
                    privilegeAnimHelper = LevelUpPrivilegeAnimHelper(levelUpAnimView, unlockPrivilegeView, btnClose)
                    unlockPrivilegeView.bindPrivileges(privileges)
                    delayShowUnlockPrivilegeView()
                }
                // The close button is hidden when there are no privileges, because onVideoFinished
                // then closes the dialog by itself.
                btnClose.visibleOrGone(hasPrivilege)
            }
            levelUpAnimView.bindLevelUp(level, levelTitle, animRes)
            // The listener is set after binding, so onVideoFinished is what drives the
            // auto-dismiss.
            levelUpAnimView.animListener = this

        }
        adjustAnimViewMargin()
    }
    override fun onVideoFinished() {
        // The dialog auto-dismisses in landscape, or in portrait when there is nothing to unlock.
        if (isLandscape() || !hasPrivilege) {
            // Any pending timer is disposed first, so repeated finish callbacks never stack
            // dismiss calls.
            dismissDisposable?.dispose()
            dismissDisposable = addToComposite(runAfterDelay(1000, TimeUnit.MILLISECONDS) {
                dismiss()
            })
        }
    }

    private fun delayShowUnlockPrivilegeView() {
        println("xyz   delayShowUnlockPrivilegeView")
        unlockDisposable?.dispose()
        // The panel appears 2500 ms after setup, letting the level animation play first.
        unlockDisposable = addToComposite(runAfterDelay(2500, TimeUnit.MILLISECONDS) {
            println("xyz   delayShowUnlockPrivilegeView   =>")
            unlockPrivilegeView.visibleOrGone(hasPrivilege)
            privilegeAnimHelper?.startAnimation()
        })
    }

    private fun adjustAnimViewMargin() {
        //横屏  留出20dp   竖屏  留出20%
        val screenH = LuxScreenUtil.getScreenHeight() - LuxStatusBarHelper.getStatusBarHeight(context)
        // For example, a 2000 px screen with an 80 px status bar gives (2000 - 80) * 0.2 = 384 px
        // of top margin in portrait.
        val margin = if (isLandscape()) 20f.dp else (screenH * 0.2).toInt()
        levelUpAnimView.setTopMargin(margin)
    }

    /**
     * The dialog cannot be dismissed by tapping outside it.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Both the close button and the timer go through this override, so tracking and cleanup run on
     * each close path.
     */
    override fun dismiss() {
        val params: MutableMap<String, String> = HashMap()
        params["anchorId"] = LiveRepository.getInstance().getAnchorUid()
        // The close event is tracked only when the current user is not the room's anchor.
        if (!LiveRepository.getInstance().isAnchorUid(LiveUserManager.getInstance().uid5)) {
            YppTracker.trackClickWithParams("ElementId-BD952G27", "PageId-DF868G45", params) //LevelUp关闭
        }
        // Pending delayed tasks are cancelled here so they never touch views after the dialog is
        // dismissed.
        unlockDisposable?.dispose()
        unlockDisposable = null
        dismissDisposable?.dispose()
        dismissDisposable = null
        privilegeAnimHelper?.cancelAnimations()
        privilegeAnimHelper = null
        super.dismiss()
    }

}
