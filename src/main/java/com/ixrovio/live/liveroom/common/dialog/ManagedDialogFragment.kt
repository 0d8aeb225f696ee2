/*
 * Base class for live-room dialogs that are shown through DialogManager rather than directly
 * through a FragmentManager. show wraps the fragment, its tag and the manager in a DialogRequest,
 * assigns a priority from the concrete subclass or from getPriorityOverride, and queues the
 * request. onDismiss calls signalDialogDismiss on each dismissal. Subclasses opt into full-screen
 * system UI through isFullScreen and register Rx subscriptions through addToComposite.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.content.DialogInterface
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.GameBoxDialog
import com.ixrovio.live.liveroom.corecontainer.roundroom.MicSequenceDialog
import com.ixrovio.live.liveroom.dialogcontainer.usercard.LivePeopleInfoPanel
import com.ixrovio.live.liveroom.gamecontainer.GameAwardDialog
import com.ixrovio.live.liveroom.gamecontainer.adventure.AdventureApplyDialog
import com.ixrovio.live.liveroom.gamecontainer.adventure.AdventureDicingDialog
import com.ixrovio.live.liveroom.gamecontainer.doodle.DoodleApplyDialog
import com.ixrovio.live.liveroom.gamecontainer.doodle.DoodleRewardDialog
import com.ixrovio.live.liveroom.gamecontainer.doodle.NewDoodleRewardDialog
import com.ixrovio.live.liveroom.gamecontainer.rtplink.RTPInviteDialog
import com.ixrovio.live.liveroom.giftcontainer.custommade.CustomizationGiftPanel
import com.ixrovio.live.liveroom.giftcontainer.graffiti.LiveGraffitiGiftDialog
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineMemberListDialog
import com.ixrovio.live.liveroom.pendantcontainer.cplove.LiveCpLoveDialog
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.DelayRpDialog
import com.mivomex.common.util.fix.MemLeakUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.disposables.Disposable

abstract class ManagedDialogFragment : BaseDialogFragment() {

    /**
     * A non-null value replaces the type-based priority in show, as 10 minus the value.
     */
    open fun getPriorityOverride(): Int? {
        return null
    }


    open fun isFullScreen(): Boolean {
        return false
    }

    /** 子类缓存了查找过的 View 时在此清空 */
    open fun clearViewCache() {
    }

    /**
     * Returns null while the fragment has no view, for example before onCreateView or after
     * onDestroyView.
     */
    open fun getViewById(id: Int): android.view.View? = view?.findViewById(id)


    /**
     * Hands the disposable to addDisposable and returns the same instance, so it can end a
     * subscribe chain.
     */
    fun Disposable.addToComposite(): Disposable {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(this), this@ManagedDialogFragment, false, 4364, 5)
        if (patchRet.isSupported) {
            return patchRet.result as io.reactivex.disposables.Disposable
        }
        addDisposable(this)
        return this
    }

    /**
     * Both forms compile to a method taking one Disposable, so the JVM name keeps the two
     * signatures from clashing.
     */
    @JvmName("addToCompositeOf")
    fun addToComposite(disposable: Disposable): Disposable = disposable.addToComposite()

    override fun onDestroy() {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4364, 4)
        if (patchRet.isSupported) {
            return
        }
        super.onDestroy()
        // Runs after super.onDestroy with whatever view the fragment still holds, which may be
        // null.
        MemLeakUtil.clearViewLeak(view)
    }

    override fun onDismiss(dialog: DialogInterface) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(dialog), this, false, 4364, 1)
        if (patchRet.isSupported) {
            return
        }
        super.onDismiss(dialog)
        // Called after the base dismissal so the manager is notified once the dialog is closed.
        DialogManager.instance.signalDialogDismiss()
        Log.i(TAG, "on dismiss")
    }

    override fun onStart() {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4364, 3)
        if (patchRet.isSupported) {
            return
        }
        super.onStart()
        // Applied in onStart, when the dialog window exists; the safe calls skip it when there is
        // no dialog or window.
        if (isFullScreen()) {
            // ui 沉浸式
            dialog?.window?.decorView?.systemUiVisibility = 2822
        }
    }

    override fun show(manager: FragmentManager?) {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any?>(manager), this, false, 4364, 0)
        if (patchRet.isSupported) {
            return
        }
        val request = DialogRequest(this, tag, manager)
        when {
            // when takes the first matching branch, so a class that fits several lists gets the
            // earliest one. Types matching no branch keep DialogRequest's default priority.
            this is LiveLoginDialog || this is DelayRpDialog || this is DoodleRewardDialog || this is RTPInviteDialog || this is AdventureDicingDialog -> request.priority = 3  // 第三优先级
            this is LivePeopleInfoPanel || this is OnlineMemberListDialog || this is GameBoxDialog || this is ShowNobleDiamondDialog
                    || this is DoodleApplyDialog || this is AdventureApplyDialog || this is LiveGraffitiGiftDialog || this is CustomizationGiftPanel
                    || this is GameAwardDialog || this is NewDoodleRewardDialog || this is MicSequenceDialog || this is LiveCpLoveDialog -> request.priority = 2  // 第二优先级
            this is BaseBottomDialog -> request.priority = 1 // 第一优先级, 底部弹窗
        }
        getPriorityOverride()?.let {
            // The override is applied last and so beats the type-based value: an override of 1
            // gives 9, and an override of 8 gives 2.
            request.priority = (10 - it)
        }
        DialogManager.instance.requestShowDialog(request)
    }


    companion object {
        private val TAG = "ManagedDialogFragment"
    }
}
