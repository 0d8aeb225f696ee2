/*
 * Fills a shark-game start dialog with either a fixed random-result label or a named avatar, plus
 * one of four second-line messages, and then closes itself after two seconds. setStartInfo must
 * run before bindViews for its values to show, because bindViews reads the stored flags, name and
 * avatar when it fills the layout. startAutoDismiss starts a two-second timer on the main thread,
 * and that timer calls dismiss. dismissAndNotify disposes the timer and calls the optional
 * OnDismissListener.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.mivomex.common.SimpleSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The base class StmSharkGameViewDialog provides the hooks that this class overrides here:
 * getLayoutId, bindViews, startAutoDismiss and dismissAndNotify.
 */
class StmSharkGameStartDialog : StmSharkGameViewDialog {

    private var tipsText1: TextView? = null
    private var tipsText2: TextView? = null
    private var giftTip: TextView? = null
    private var avatarView: LuxAvatarView? = null
    private var timerDisposable: Disposable? = null
    private var dismissListener: OnDismissListener? = null
    /**
     * The random flag chooses between the fixed label and the name-and-avatar display; creator and
     * initiate together pick one of four messages.
     */
    private var random = false
    private var creator = false
    private var initiate = false
    /**
     * When setStartInfo is called with random true, name and avatar are left unchanged, so they
     * stay null or keep values from an earlier call.
     */
    private var name: String? = null
    private var avatar: String? = null

    constructor(panelViewGrounp: RelativeLayout?) : super(panelViewGrounp) {}

    fun setDismissListener(dismissListener: OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    fun setStartInfo(
        random: Boolean,
        creator: Boolean,
        initiate: Boolean,
        name: String?,
        avatar: String?
    ) {
        this.random = random
        this.creator = creator
        this.initiate = initiate
        // bindViews ignores name and avatar when random is true, so skipping them here changes
        // nothing on screen.
        if (!random) {
            this.name = name
            this.avatar = avatar
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_shark_game_start
    }

    override fun startAutoDismiss() {
        // If the dispatch result reports isSupported, the method returns at once and no timer is
        // started; every method in this file opens with the same guard.
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2148, 1).isSupported) {
            return
        }
        AppMethodBeat.i(92621)
        // The old timer is disposed first, so a repeated call restarts the two seconds instead of
        // running a second timer.
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
        }
        // Dismiss automatically after two seconds
        timerDisposable = Flowable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                // observeOn places this callback on the main thread, which is needed before
                // touching the dialog's views.
                override fun onResult(success: Boolean, aLong: Long?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(success, aLong), this, false, 2147, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(92607)
                    dismiss()
                    AppMethodBeat.o(92607)
                }
            })
        AppMethodBeat.o(92621)
    }

    override fun dismissAndNotify() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2148, 2).isSupported) {
            return
        }
        AppMethodBeat.i(92624)
        // Setting the field to null after disposing it makes a later dismissAndNotify skip this
        // block.
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
            timerDisposable = null
        }
        // The listener is optional; if none is set, this method only stops the timer.
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
        AppMethodBeat.o(92624)
    }

    @SuppressLint("SetTextI18n")
    override fun bindViews() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2148, 0).isSupported) {
            return
        }
        AppMethodBeat.i(92619)
        tipsText1 = contentView?.findViewById(R.id.tvTips1)
        tipsText2 = contentView?.findViewById(R.id.tvTips2)
        giftTip = contentView?.findViewById(R.id.giftTip)
        avatarView = contentView?.findViewById(R.id.ivAvatar)
        // In the random case, only the text and the gift tip are changed, and the avatar's
        // visibility is left as the layout defines it.
        if (random) {
            tipsText1?.setText("随机结果")
            giftTip?.setVisibility(View.GONE)
        } else {
            avatarView?.setVisibility(View.VISIBLE)
            // setCircleType(1) returns the view, and loadString is chained on it; avatar may be
            // null here.
            avatarView?.setCircleType(1)?.loadString(avatar)
            tipsText1?.setText(name)
            giftTip?.setVisibility(View.VISIBLE)
        }
        // For example, creator true with initiate false builds "对方优先进行游戏", while creator false
        // with initiate true builds "我方主播优先进行游戏".
        if (creator) {
            tipsText2?.setText((if (initiate) "你将" else "对方") + "优先进行游戏")
        } else {
            tipsText2?.setText((if (initiate) "我" else "对") + "方主播优先进行游戏")
        }
        AppMethodBeat.o(92619)
    }

    /**
     * Because this is a fun interface, a Kotlin lambda can be passed to setDismissListener.
     */
    fun interface OnDismissListener {
        fun onDismiss()
    }
}
