/*
 * Shows the controls for a link session between two anchors: the other anchor's decor view,
 * optional game header and footer views, an elapsed-time label, an end button and a game picker.
 * The owner registers callbacks through the set...Listener methods, then drives the view through
 * showAnchorLink, showLink, stopLink, startLink, reset and onLinkClosed, which fill and clear the
 * stored decor and header/footer objects. Room messages and live events are dropped while the view
 * is detached or not visible; otherwise they update the button, timer and picker on the UI thread
 * and are forwarded to the header, footer or decor. gameLinking, set by game begin and end
 * messages, decides whether the end button stops a game or ends the link.
 */
package com.ixrovio.streaming.room.gamecontainer.link

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.invisibleOrVisible
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.AVLinkSharkPunishMessage
import com.ixrovio.baselive.im.msg.AVLinkSharkStartMessage
import com.ixrovio.baselive.im.msg.AVPKLinkResultMessage
import com.ixrovio.baselive.im.msg.BarrierPKGameStartMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LinkGameBeginMessage
import com.ixrovio.baselive.im.msg.LinkGameEndMessage
import com.ixrovio.baselive.im.msg.LinkStreamStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkDecor
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkGameDecor
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.lux.utils.getResString
import kotlinx.android.synthetic.main.stm_view_link.view.*

class StmLinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), IStmLinkView {

    // Callbacks supplied by the owner. The end, stop-game and choice-game blocks are read at click
    // time. The follow, user and volume blocks are only handed to the decor inside showAnchorLink.
    private var endLinkBlock: (() -> Unit)? = null
    private var userClickBlock: ((otger: String?) -> Unit)? = null
    private var choiceGameBlock: (() -> Unit)? = null
    private var followClickBlock: ((otger: String?) -> Unit)? = null
    private var stopGameBlock: (() -> Unit)? = null
    private var adjustVolumeBlock: (() -> Unit)? = null
    // True between a LinkGameBeginMessage and its matching LinkGameEndMessage, and cleared by
    // startLink. It switches btnEndLink between the stop-game and end-link callbacks.
    private var gameLinking = false

    // Set by showAnchorLink and never cleared here. Because of that, startLink and onLinkClosed
    // can still call clearLink or reset on it after its view is removed.
    private var linkDecor: IStmLinkDecor? = null
    // Set by showLink and cleared by reset. Their views are only attached to the business
    // containers when stopLink runs.
    private var gameHeader: IStmLinkGameDecor? = null
    private var gameFooter: IStmLinkGameDecor? = null

    // 连麦对方用户的id
    private var otherUid = ""

    // Read-only views of the current header, footer and decor, which the methods below use instead
    // of the backing fields.
    val stmLinkGameHeader: IStmLinkGameDecor? get() = gameHeader
    val stmLinkGameFooter: IStmLinkGameDecor? get() = gameFooter
    override val stmLinkDecor: IStmLinkDecor? get() = linkDecor

    init {
        AppMethodBeat.i(90204)
        LayoutInflater.from(context).inflate(R.layout.stm_view_link, this, true)
        DinFontUtils.applyTypeface(tvStmLinkTime)
        tvStmLinkTime.setBackgroundResource(R.drawable.livecommon_bg_video_link_time_bottom)

        // An empty click listener makes this view clickable, so taps on empty areas are consumed
        // here instead of reaching views behind it.
        setOnClickListener { }
        setupClickListeners()
        this.invisibleOrVisible(true)
        AppMethodBeat.o(90204)
    }


    // Only stores and binds the game header and footer. Placing their views on screen and calling
    // start is left to stopLink, so this must run first for stopLink to show anything.
    override fun showLink(
        header: IStmLinkGameDecor?,
        footer: IStmLinkGameDecor?,
        data: AVLinkData,
        extraData: AVLinkExtraData
    ) {
        AppMethodBeat.i(90189)
        gameHeader = header
        gameFooter = footer
        stmLinkGameHeader?.bindLinkData(data, extraData)
        stmLinkGameFooter?.bindLinkData(data, extraData)
        AppMethodBeat.o(90189)
    }


    override fun showAnchorLink(
        anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo, stmILinkDecor: IStmLinkDecor?
    ) {
        AppMethodBeat.i(90169)
        // The listener blocks are copied into the decor at this moment. Listeners registered after
        // this call do not reach the decor until showAnchorLink runs again.
        otherUid = otherAnchor.uid
        linkDecor = stmILinkDecor
        val layoutParams = LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        flLinkDecor.visibility = View.VISIBLE
        flLinkDecor.removeAllViews()
        (stmLinkDecor as? View)?.let { flLinkDecor.addView(it, layoutParams) }
        stmLinkDecor?.bindAnchors(anchor, otherAnchor)
        stmLinkDecor?.setFollowUserBlock(followClickBlock)
        stmLinkDecor?.setUserClickBlock(userClickBlock)
        stmLinkDecor?.setAdjustOtherVolumeBlock(adjustVolumeBlock)
        // When the decor reports its link animation has ended, the end button is revealed after
        // the default 3000 ms delay.
        stmLinkDecor?.setLinkAnimationEnd(createDelayShowAction())
        AppMethodBeat.o(90169)
    }


    // Releases the header and footer, empties their containers and drops the references, so a
    // later stopLink adds and starts nothing until showLink supplies new ones.
    override fun reset() {
        AppMethodBeat.i(90193)
        stmLinkGameHeader?.release()
        stmLinkGameFooter?.release()

        flBusinessHeader.removeAllViews()
        flBusinessFooter.removeAllViews()

        flBusinessHeader.invisibleOrVisible(true)
        flBusinessFooter.invisibleOrVisible(true)

        gameHeader = null
        gameFooter = null
        AppMethodBeat.o(90193)
    }

    override fun onLiveEvent(event: LiveEvent) {
        AppMethodBeat.i(90181)
        // Hidden views, both INVISIBLE and GONE, receive no events, not even for the game header,
        // footer or decor.
        if (!isAttachedToWindow || visibility != View.VISIBLE) {
            AppMethodBeat.o(90181)
            return
        }
        stmLinkGameHeader?.onLiveEvent(event)
        stmLinkGameFooter?.onLiveEvent(event)
        linkDecor?.onLiveEvent(event)
        AppMethodBeat.o(90181)
    }

    override fun onRoomMessage(message: CRoomMessage) {
        AppMethodBeat.i(90184)
        if (!isAttachedToWindow || visibility != View.VISIBLE) {
            AppMethodBeat.o(90184)
            return
        }
        this.runOnUiThread {
            AppMethodBeat.i(90142)
            when (message) {
                is BarrierPKGameStartMessage, is AVLinkSharkStartMessage -> {
                    //惩罚 PK   结束关闭按钮布局
                    btnEndLink?.visibleOrGone(false)
                }
                is AVLinkSharkPunishMessage -> {
                    //惩罚 PK   结束关闭按钮布局
                    btnEndLink?.visibleOrGone(true)
                }
                is AVPKLinkResultMessage -> {
                    // Only a result message with pkStage 4 re-reveals the end button, and it uses
                    // a 2000 ms delay instead of the 3000 ms default.
                    if (message.pkStage == 4) {
                        delayShowEndLink(2000L)
                    }
                }
                is LinkStreamStartMessage -> {
                    // Example: if startTime is 1,000,000 and serverTime is 1,065,000, the timer
                    // starts at 65 seconds. A missing or zero start time, or a start time ahead of
                    // the server clock, leaves the timer untouched.
                    val startTime = message.startTime.longOrZero()
                    if (startTime > 0) {
                        val time = (ServerTimeUtils.serverTime - startTime) / 1000
                        if (time >= 0) {
                            tvStmLinkTime.startTimer(time)
                        }
                    }
                }
                is LinkGameBeginMessage -> {
                    ivChoiceGame.visibleOrGone(false)
                    gameLinking = true
                    btnEndLink.text = getResString(R.string.stm_exit_link_game)
                    tvStmLinkTime.visibleOrGone(false)
                    // Car racing games also hide the end button. It comes back only with a
                    // matching LinkGameEndMessage.
                    if (LinkGameType.isCarRacing(message.gameCode)) {
                        btnEndLink.visibleOrGone(false)
                    }
                }
                is LinkGameEndMessage -> {
                    // An end message for a different game, or one arriving when no AVLinkData is
                    // provided, returns early. In that case the header and footer never see the
                    // message either.
                    if (Provider.acquire(AVLinkData::class.java)?.gameId != message.gameId) {
                        AppMethodBeat.o(90142)
                        return@runOnUiThread
                    }
                    gameLinking = false
                    btnEndLink.visibleOrGone(true)
                    btnEndLink.text = getResString(R.string.stm_exit_link)
                    tvStmLinkTime.visibleOrGone(true)
                    ivChoiceGame.visibleOrGone(true)
                }
            }
            // The header and footer get every message after this view's own handling, except for
            // the mismatched game-end case above.
            stmLinkGameHeader?.onMessage(message)
            stmLinkGameFooter?.onMessage(message)
            AppMethodBeat.o(90142)
        }
        AppMethodBeat.o(90184)
    }


    fun onLinkClosed() {
        AppMethodBeat.i(90173)
        // Moves the view down by the chat bottom space, then shows it again and restarts the timer
        // with no elapsed offset.
        val bottom = LiveSpace.getChatBottomSpace()
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = bottom
        this.visibleOrGone(true)
        btnEndLink.invisibleOrVisible(true)
        stmLinkDecor?.reset()
        tvStmLinkTime.startTimer()
        AppMethodBeat.o(90173)
    }


    override fun startLink() {
        AppMethodBeat.i(90176)
        // Tears down everything showAnchorLink and showLink set up, then hides the view. The
        // linkDecor reference itself is kept.
        tvStmLinkTime.stopTimer()
        stmLinkDecor?.clearLink()
        flLinkDecor.removeAllViews()
        reset()
        hideLinkViews()
        gameLinking = false
        AppMethodBeat.o(90176)
    }


    // Puts the header and footer stored by showLink into their containers at index 0, so they sit
    // beneath any other children there, and then starts them.
    override fun stopLink() {
        AppMethodBeat.i(90191)
        val layoutParams = LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        flBusinessHeader.visibleOrGone(true)
        flBusinessFooter.visibleOrGone(true)

        flBusinessHeader.removeAllViews()
        flBusinessFooter.removeAllViews()

        (stmLinkGameHeader as? View)?.let { flBusinessHeader.addView(it, 0, layoutParams) }
        (stmLinkGameFooter as? View)?.let { flBusinessFooter.addView(it, 0, layoutParams) }

        stmLinkGameHeader?.start()
        stmLinkGameFooter?.start()
        AppMethodBeat.o(90191)
    }

    //update avatar and frame
    override fun updateAvatarFrame(userId: String?, avatarFrame: String?) {
        AppMethodBeat.i(90170)
        // The decor gets a flag telling whether the frame belongs to the current user rather than
        // the user id itself.
        val boolean = userId == XYZUserInfoService.getUserId()
        stmLinkDecor?.showAvatarFrame(boolean, avatarFrame)
        AppMethodBeat.o(90170)
    }

    override fun release() = reset()

    override fun setAdjustVolumeListener(block: () -> Unit) {
        AppMethodBeat.i(90166)
        adjustVolumeBlock = block
        AppMethodBeat.o(90166)
    }

    override fun setChoiceGameListener(choiceGame: () -> Unit) {
        AppMethodBeat.i(90162)
        choiceGameBlock = choiceGame
        AppMethodBeat.o(90162)
    }

    override fun setFollowClickListener(followClick: (otger: String?) -> Unit) {
        AppMethodBeat.i(90159)
        followClickBlock = followClick
        AppMethodBeat.o(90159)
    }

    override fun setOnEndLinkListener(endLink: () -> Unit) {
        AppMethodBeat.i(90156)
        endLinkBlock = endLink
        AppMethodBeat.o(90156)
    }

    override fun setStopGameListener(stopGame: () -> Unit) {
        AppMethodBeat.i(90165)
        stopGameBlock = stopGame
        AppMethodBeat.o(90165)
    }

    override fun setUserClickListener(userClick: (otger: String?) -> Unit) {
        AppMethodBeat.i(90157)
        userClickBlock = userClick
        AppMethodBeat.o(90157)
    }

    /**
     * 延时显示关闭连麦的操作
     */
    private fun delayShowEndLink(delay: Long = 3000L) {
        AppMethodBeat.i(90200)
        // The end button is made fully transparent before the animation runs. The block passed to
        // w makes the timer and game picker visible and loads the picker icon.
        please(200L) {
            AppMethodBeat.i(90127)
            btnEndLink.alpha = 0f
            i(btnEndLink) { l() }
            AppMethodBeat.o(90127)
        }.r(delay).w {
            AppMethodBeat.i(90130)
            tvStmLinkTime.visibleOrGone(true)
            ivChoiceGame.visibleOrGone(true)
            ivChoiceGame.loadResourceId(R.raw.stm_choice_link_game_icon)
            AppMethodBeat.o(90130)
        }.start()
        AppMethodBeat.o(90200)
    }

    /***
     * 隐藏连麦相关视图
     * */
    fun hideLinkViews() {
        AppMethodBeat.i(90179)
        // Hides the whole view along with the decor container, picker and timer. btnEndLink's own
        // visibility is left as it was.
        this.visibleOrGone(false)
        flLinkDecor.visibleOrGone(false)
        ivChoiceGame.visibleOrGone(false)
        tvStmLinkTime.visibleOrGone(false)
        AppMethodBeat.o(90179)
    }

    fun createDelayShowAction(): () -> Unit {
        AppMethodBeat.i(90196)
        // Attachment is checked when the action runs, not when it is created, so a late animation
        // callback after the view is detached does nothing.
        val function = action@{
            AppMethodBeat.i(90133)
            if (!isAttachedToWindow) {
                AppMethodBeat.o(90133)
                return@action
            }
            delayShowEndLink()
            AppMethodBeat.o(90133)
            Unit
        }
        AppMethodBeat.o(90196)
        return function
    }

    fun setupClickListeners() {
        AppMethodBeat.i(90198)
        btnEndLink.setOnClickListener { //关闭连麦/退出游戏 做了一个逻辑处理
            AppMethodBeat.i(90146)
            // The same button serves two roles. During a game it calls the stop-game callback,
            // otherwise the end-link callback, and it does nothing if the matching callback was
            // never set.
            if (gameLinking) {
                stopGameBlock?.invoke()
            } else {
                endLinkBlock?.invoke()
            }
            AppMethodBeat.o(90146)
        }

        ivChoiceGame.setOnClickListener {
            AppMethodBeat.i(90150)
            choiceGameBlock?.invoke()
            AppMethodBeat.o(90150)
        }
        AppMethodBeat.o(90198)
    }
}
