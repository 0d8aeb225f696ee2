/*
 * Keeps the latest smile-reward room message and shows it in a tip view that is inflated on first
 * use. onReceiveMsg moves each AnchorReceiverSmileRewardMessage onto the UI thread and drops it
 * unless its gift count beats the stored one. An accepted message is stored and then passed to the
 * view. Tapping the view opens SmileRewardTipDialog with the stored TipsInfo, and onDestroy clears
 * both references.
 */
package com.ixrovio.streaming.room.giftcontainer.smilereward

import android.view.ViewStub

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.AnchorReceiverSmileRewardMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

import org.json.JSONException

class StmSmileRewardComponent : StmComponent() {

    private var smileRewardTipView: SmileRewardTipView? = null

    private var smileMessage: AnchorReceiverSmileRewardMessage? = null

    /**
     * Inflates the smileRewardStub ViewStub on first access and caches the result; if the stub is
     * not found, the field stays null and inflation is tried again on the next access.
     */
    private val smileRewardView: SmileRewardTipView?
        get() {
            PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2433, 2).run {
                if (isSupported) {
                    return this.result as SmileRewardTipView?
                }
            }

            AppMethodBeat.i(94952)
            if (smileRewardTipView == null) {
                val viewStub = (getView(R.id.smileRewardStub) as ViewStub?)?.inflate()
                smileRewardTipView = viewStub as SmileRewardTipView?
                smileRewardTipView?.apply {
                    // The tap callback reads smileMessage at tap time, so it shows the tips of the
                    // most recently accepted message.
                    setSmileRewardTipBlock {
                        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2431, 0).run {
                            if (isSupported) {
                                return@setSmileRewardTipBlock
                            }
                        }

                        AppMethodBeat.i(94940)
                        showSmileRewardTip()
                        AppMethodBeat.o(94940)
                    }
                }
            }
            return smileRewardTipView.also {
                AppMethodBeat.o(94952)
            }
        }

    private fun needFilter(animatorMessage: AnchorReceiverSmileRewardMessage): Boolean {
        PatchDispatcher.dispatch(arrayOf<Any>(animatorMessage), this, false, 2433, 1).run {
            if (isSupported) {
                return this.result as Boolean
            }
        }

        AppMethodBeat.i(94950)
        // Drops counts that do not rise: with a stored count of 5, an incoming 5 or 3 is filtered
        // out and 6 is accepted.
        val result = animatorMessage.giftCount.intOrZero() <= smileMessage?.giftCount.intOrZero()
        AppMethodBeat.o(94950)
        return result
    }

    private fun showSmileRewardTip() {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2433, 3).run {
            if (isSupported) {
                return
            }
        }

        AppMethodBeat.i(94953)
        // Does nothing unless the stored message carries a TipsInfo and a fragment manager is
        // available; the click is tracked only when the dialog is actually shown.
        smileMessage?.tipsInfo?.let { tipsInfo ->
            currentFragmentManager?.let {
                SmileRewardTipDialog.newInstance(tipsInfo).show(it)
                YppTracker.trackClickWithParams("ElementId-H55A44FA", "PageId-H89A69BG", null)
            }
        }
        AppMethodBeat.o(94953)
    }

    override fun onDestroy() {
        PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2433, 4).run {
            if (isSupported) {
                return
            }
        }

        AppMethodBeat.i(94954)
        super.onDestroy()
        smileRewardTipView = null
        // Clearing the message resets the gift-count filter, so the next message is not compared
        // against an earlier count.
        smileMessage = null
        AppMethodBeat.o(94954)
    }

    @Throws(JSONException::class)
    override fun onReceiveMsg(message: CRoomMessage) {
        PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 2433, 0).run {
            if (isSupported) {
                return
            }
        }

        AppMethodBeat.i(94948)
        super.onReceiveMsg(message)
        if (message is AnchorReceiverSmileRewardMessage) {
            runOnUiThread {
                PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 2432, 0).run {
                    if (isSupported) {
                        return@runOnUiThread
                    }
                }

                AppMethodBeat.i(94945)
                // The check and the store both run on the UI thread, so each comparison sees the
                // message stored by the previous callback.
                if (!needFilter(message)) {
                    // The message is stored before the view update, so a tap on the updated view
                    // opens the dialog for this message.
                    smileMessage = message
                    smileRewardView?.updateSmileReward(message)
                }
                AppMethodBeat.o(94945)
            }
        }
        AppMethodBeat.o(94948)
    }
}
