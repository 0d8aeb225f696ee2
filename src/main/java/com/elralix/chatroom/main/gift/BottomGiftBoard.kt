/*
 * Runs the chat room's bottom gift button: a tap or an incoming board message opens a PresentPanel
 * dialog, and a red dot, a new-gift bubble and an animated free-gift SVGA bubble point out pending
 * gifts. Indicator state lives in the container as PresentRedPoint, CRoomFreeGiftModel,
 * CRoomPresentModelList and related models, read with acquire and changed with provide and remove.
 * setup must run before anything else, because every view lookup goes through rootView. The
 * indicators follow a fixed priority: the new-gift bubble blocks the red dot, and either of them
 * hides the free-gift bubble.
 */
package com.elralix.chatroom.main.gift

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomFreeGiftModel
import com.elralix.chatroom.entity.present.PresentRedPoint
import com.elralix.chatroom.helper.PopGiftPanelControlHelper
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.CRoomPresentModelList
import com.elralix.chatroom.main.PopControlData
import com.elralix.chatroom.main.RecordPanelShowModel
import com.elralix.chatroom.main.UserRewardModel
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.gift.help.PresentAnimHelper
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.SvgaUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dpToPx
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.YppTracker

/**
 * Board attached to a Container; it is set up through setup, fed through canHandleMessage and
 * onReceiveMessage, and torn down by onDestroy.
 */
class BottomGiftBoard(container: Container) : ChatRoomBoard(container) {

    /**
     * Last panel built by showGiftDialog, kept so hide and reload messages and onDestroy can
     * dismiss it; every showGiftDialog call replaces it with a new instance.
     */
    private var presentPanel: PresentPanel? = null
    /**
     * Assigned in setup; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: ViewGroup

    init {
        AppMethodBeat.i(12141)
        AppMethodBeat.o(12141)
    }

    override fun setup(root: ViewGroup) {
        AppMethodBeat.i(12126)
        rootView = root
        initView()
        AppMethodBeat.o(12126)
    }

    private fun initView() {
        AppMethodBeat.i(12127)
        // The click reports a status of "2" when the provided PresentRedPoint wants the bubble,
        // "1" for the red dot, and "0" for neither or when none is provided; the bubble is checked
        // first, so it wins if both flags are set.
        rootView.findViewById<TextView>(R.id.ivGift).setOnClickListener {
            AppMethodBeat.i(12112)
            var posId: String = "0"
            acquire(PresentRedPoint::class.java)?.let {
                posId = if (it.isShowRedBubble()) {
                    "2"
                } else if (it.isShowRedDot()) {
                    "1"
                } else "0"
            }
            YppTracker.trackClickWithParams("ElementId-25B33HA4", "PageId-58F7722D", mapOf("roomId" to container?.getRoomId4(), "redDotStatus" to posId))
            // Passes an empty uid with the BOTTOM entry type.
            showGiftDialog("", PresentPanel.GiftUpType.BOTTOM)
            AppMethodBeat.o(12112)
        }
        // Any change to the free-gift model re-checks whether the free-gift bubble should play.
        container?.observe(CRoomFreeGiftModel::class.java)?.addObserver(object : IObserver<CRoomFreeGiftModel> {
            override fun onChanged(model: CRoomFreeGiftModel?) {
                AppMethodBeat.i(12113)
                showGiftBubble()
                AppMethodBeat.o(12113)
            }

        })
        // A PresentRedPoint provided before setup is shown right away.
        acquire(PresentRedPoint::class.java)?.let {
            updateNewGift(true, it)
        }
        AppMethodBeat.o(12127)
    }

    /**
     * Quick repeat clicks are dropped; otherwise the new-gift indicators are cleared before a
     * fresh panel is built and shown. isGuardAddVip is true only on the MSG_GIFT_SHOW_FROM_GUARD
     * path.
     */
    private fun showGiftDialog(uid: String, type: PresentPanel.GiftUpType, isGuardAddVip: Boolean = false) {
        AppMethodBeat.i(12128)
        if (FastClickLimitUtil.isFastClick()) {
            AppMethodBeat.o(12128)
            return
        }
        // Clearing runs first so updateNewGift can still read the current PresentRedPoint and
        // report its gift before removing it.
        updateNewGift(false)
        presentPanel = PresentPanel.create(uid, type)
        presentPanel?.run {
            if (!isShowing) {
                setFromGuard(isGuardAddVip)
                show(this@BottomGiftBoard.getFragmentManager())
            }
        }
        AppMethodBeat.o(12128)
    }

    /**
     * Same flow as the uid overload, but the panel is built from a UserRewardModel. A null model
     * is ignored, though MSG_GIFT_SHOW_USER swaps null for a blank model before calling here.
     */
    private fun showGiftDialog(model: UserRewardModel?, type: PresentPanel.GiftUpType) {
        AppMethodBeat.i(12130)
        if (FastClickLimitUtil.isFastClick() || model == null) {
            AppMethodBeat.o(12130)
            return
        }
        updateNewGift(false)
        presentPanel = PresentPanel.create(model, type)
        presentPanel?.run {
            if (!isShowing) {
                show(this@BottomGiftBoard.getFragmentManager())
            }
        }
        AppMethodBeat.o(12130)
    }

    /**
     * The board accepts exactly the nine message types below; all others are left to other boards.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(12131)
        val canHandle = msgType == BoardMessage.MSG_GIFT_SHOW
                || msgType == BoardMessage.MSG_GIFT_SHOW_USER
                || msgType == BoardMessage.MSG_GIFT_PANEL_HIDE
                || msgType == BoardMessage.MSG_ENTRY_RELOAD
                || msgType == BoardMessage.MSG_TEMPLATE_RELOAD
                || msgType == BoardMessage.MSG_GIFT_COMBO_END
                || msgType == BoardMessage.MSG_MOVE_REWARD_COMBO_POSITION
                || msgType == BoardMessage.MSG_GIFT_SHOW_FROM_GUARD
                || msgType == BoardMessage.MSG_GIFT_NEW_BUBBLE
        AppMethodBeat.o(12131)
        return canHandle
    }

    override fun onReceiveMessage(msgType: BoardMessage, args: Any?) {
        AppMethodBeat.i(12132)
        when (msgType) {
            BoardMessage.MSG_GIFT_SHOW -> runOnUIThread {
                AppMethodBeat.i(12115)
                // A null argument becomes "", and an argument that is not a String throws
                // ClassCastException.
                showGiftDialog(args as String? ?: "", PresentPanel.GiftUpType.CARD_INFO)
                AppMethodBeat.o(12115)
            }
            BoardMessage.MSG_GIFT_SHOW_USER -> runOnUIThread {
                AppMethodBeat.i(12116)
                showGiftDialog(args as UserRewardModel? ?: UserRewardModel("", "", ""), PresentPanel.GiftUpType.CARD_INFO)
                AppMethodBeat.o(12116)
            }
            BoardMessage.MSG_GIFT_NEW_BUBBLE -> runOnUIThread {
                AppMethodBeat.i(12121)
                // The safe cast turns a wrong-typed argument into null, which updateNewGift
                // ignores because its isShow() check fails.
                updateNewGift(true, args as? PresentRedPoint)
                AppMethodBeat.o(12121)
            }
            BoardMessage.MSG_GIFT_PANEL_HIDE, BoardMessage.MSG_ENTRY_RELOAD, BoardMessage.MSG_TEMPLATE_RELOAD -> runOnUIThread {
                AppMethodBeat.i(12117)
                // Hiding the panel and both reload messages all close an open panel; a panel that
                // is not showing is left alone.
                if (null != presentPanel && presentPanel!!.isShowing) presentPanel!!.dismiss()
                AppMethodBeat.o(12117)
            }
            BoardMessage.MSG_GIFT_COMBO_END -> {
                register(ChatRoomApi.checkFeatureEnabled().subscribeWith(object : ApiSubscriber<Boolean?>() {

                }))
            }
            BoardMessage.MSG_MOVE_REWARD_COMBO_POSITION -> {
                // The argument must be a non-null String, or the cast throws. "up" hides the
                // free-gift bubble; "down" re-checks it and brings back the red dot if any gift in
                // any tab is flagged.
                when (args as String) {
                    "up" -> {
                        runOnUIThread {
                            AppMethodBeat.i(12118)
                            updateFreeGiftBubble(false)
                            AppMethodBeat.o(12118)
                        }
                    }
                    "down" -> {
                        runOnUIThread {
                            AppMethodBeat.i(12119)
                            showGiftBubble()
                            AppMethodBeat.o(12119)
                        }
                        acquire(CRoomPresentModelList::class.java)?.let { modelList ->
                            modelList.tabs?.forEach {
                                if (!it.giftList.isNullOrEmpty()) {
                                    it.giftList?.forEach { gift ->
                                        if (gift.isShowRedPoint()) {
                                            // The first flagged gift provides a fresh red-dot
                                            // PresentRedPoint and returns at once, skipping the
                                            // rest of the tabs.
                                            provide(PresentRedPoint.createRedDot())
                                            updateNewGiftRedDot(true)
                                            AppMethodBeat.o(12132)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            BoardMessage.MSG_GIFT_SHOW_FROM_GUARD -> {
                runOnUIThread {
                    AppMethodBeat.i(12120)
                    showGiftDialog(args as String? ?: "", PresentPanel.GiftUpType.CARD_INFO, true)
                    AppMethodBeat.o(12120)
                }
            }
            else -> {
            }
        }
        AppMethodBeat.o(12132)
    }

    /**
     * Only the first free gift's amount counts. For example, gifts = [amount 3] starts parsing the
     * SVGA asset, and the completion shows it unless the bubble is already animating or
     * isRewardOrVipEligible() is false. gifts = [amount 0] or an empty list hides the bubble. A
     * missing model or a null gift list changes nothing.
     */
    private fun showGiftBubble() {
        AppMethodBeat.i(12127)
        runOnUIThread {
            AppMethodBeat.i(12123)
            acquire(CRoomFreeGiftModel::class.java)?.let {
                it.gifts?.let { gifts ->
                    if (gifts.isNotEmpty() && gifts[0].amount > 0) {
                        // Checking isAnimating keeps a bubble that is already playing from being
                        // restarted.
                        if (rootView.findViewById<SVGAImageView>(R.id.ivGiftBubble).isAnimating) {
                            AppMethodBeat.o(12123)
                            return@runOnUIThread
                        }
                        if (!PresentAnimHelper.isRewardOrVipEligible()) {
                            AppMethodBeat.o(12123)
                            return@runOnUIThread
                        }
                        // Parsing completes later in a callback, so updateFreeGiftBubble checks
                        // the new-gift indicators again at that point rather than now.
                        SvgaUtil.parseFromString("svga/present/chatroom_present_panel_hint_xin.svga", object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                AppMethodBeat.i(12122)
                                updateFreeGiftBubble(true, SVGADrawable(videoItem))
                                AppMethodBeat.o(12122)
                            }

                            override fun onError() {

                            }

                        })
                    } else {
                        updateFreeGiftBubble(false)
                    }
                }
            }
            AppMethodBeat.o(12123)
        }
        AppMethodBeat.o(12127)
    }

    /**
     * Counts as false when no PresentRedPoint is provided at all.
     */
    private fun isShowingNewGiftBubble(): Boolean {
        AppMethodBeat.i(12133)
        val isShow = acquire(PresentRedPoint::class.java)?.isShowRedBubble() == true
        AppMethodBeat.o(12133)
        return isShow
    }

    private fun isShowingNewGiftRed(): Boolean {
        AppMethodBeat.i(12133)
        val isShow = acquire(PresentRedPoint::class.java)?.isShowRedDot() == true
        AppMethodBeat.o(12133)
        return isShow
    }

    /**
     * Showing needs a drawable; with isStart true and obj null nothing happens. Hiding stops the
     * animation and then sets the view gone.
     */
    private fun updateFreeGiftBubble(isStart: Boolean, obj: Drawable? = null) {
        AppMethodBeat.i(12134)
        if (isStart) {
            //如果新礼物气泡或红点正在显示
            if (isShowingNewGiftBubble() || isShowingNewGiftRed()) {
                AppMethodBeat.o(12134)
                return
            }
            // With no drawable there is nothing to play, so the view keeps its current state.
            if (obj != null) {
                rootView.findViewById<SVGAImageView>(R.id.ivGiftBubble)?.let {
                    it.setViewGone(false)
                }
                rootView.findViewById<SVGAImageView>(R.id.ivGiftBubble)?.setImageDrawable(obj)
                rootView.findViewById<SVGAImageView>(R.id.ivGiftBubble)?.startAnimation()
            }
        } else {
            rootView.findViewById<SVGAImageView>(R.id.ivGiftBubble).stopAnimation()
            rootView.findViewById<SVGAImageView>(R.id.ivGiftBubble).setViewGone(true)
        }
        AppMethodBeat.o(12134)
    }

    /**
     * Runs on the UI thread. Showing the dot is refused while the new-gift bubble is visible, and
     * showing it also hides the free-gift bubble; hiding always takes effect.
     */
    private fun updateNewGiftRedDot(isShow: Boolean) {
        AppMethodBeat.i(12136)
        runOnUIThread {
            AppMethodBeat.i(12125)
            if (isShow && isShowingNewGiftBubble()) {
                AppMethodBeat.o(12125)
                return@runOnUIThread
            }
            rootView.findViewById<YppImageView>(R.id.ivGiftRedDot).setViewVisible(isShow)
            if (isShow) {
                updateFreeGiftBubble(false)
            }
            AppMethodBeat.o(12125)
        }
        AppMethodBeat.o(12136)
    }

    /**
     * Scales and fades the bubble layout to 1 to show it or to 0 to hide it, over 200 ms with a
     * linear curve. Showing first sets the text from redDesc, or "" when missing, and hides the
     * dot and the free-gift bubble.
     */
    private fun animNewGiftBubble(isGoIn: Boolean, listener: AnimatorListenerAdapter? = null) {
        AppMethodBeat.i(12137)
        if (isGoIn) {
            rootView.findViewById<TextView>(R.id.tvContent).run {
                acquire(PresentRedPoint::class.java)?.redDesc?.let {
                    text = it
                } ?: run { text = "" }
            }
            updateNewGiftRedDot(false)
            updateFreeGiftBubble(false)
        }
        val scale = chooseValue(isGoIn, 1f, 0f)
        with(rootView) {
            // MeasureSpec 0 means UNSPECIFIED, so the layout gets its natural size even while it
            // is gone or not yet laid out.
            findViewById<RelativeLayout>(R.id.layoutPresentBubble).measure(0, 0)
            // The pivot sits 17dp in from the right edge and 29dp below the bottom, so the bubble
            // grows from a point under its right side. For example, at density 2 with width 200px
            // and height 60px, pivotX = 200 − 34 = 166 and pivotY = 60 + 58 = 118.
            findViewById<RelativeLayout>(R.id.layoutPresentBubble)?.pivotX = (rootView.findViewById<RelativeLayout>(R.id.layoutPresentBubble).measuredWidth - dpToPx(17)).toFloat()
            findViewById<RelativeLayout>(R.id.layoutPresentBubble)?.pivotY = (rootView.findViewById<RelativeLayout>(R.id.layoutPresentBubble).measuredHeight + dpToPx(29)).toFloat()
            findViewById<RelativeLayout>(R.id.layoutPresentBubble)?.animate()
                    ?.scaleX(scale)
                    ?.scaleY(scale)
                    ?.alpha(scale)
                    ?.setListener(listener)
                    ?.setInterpolator(LinearInterpolator())
                    ?.setDuration(200)
                    ?.start()
        }
        AppMethodBeat.o(12137)
    }

    /**
     * @param isShow 是否显示气泡
     */
    private fun updateNewGift(isShow: Boolean, presentRedPoint: PresentRedPoint? = null) {
        AppMethodBeat.i(12139)
        // A null PresentRedPoint or one whose isShow() is false is ignored. A red-dot request is
        // provided and shown as a dot. A bubble request while the record says "PresentPanel" is
        // showing is turned into a dot. Otherwise the bubble animates in; if one is already
        // visible, it animates out first and the new one enters when that ends.
        if (isShow) {
            if (presentRedPoint?.isShow() != true) {
                AppMethodBeat.o(12139)
                return
            }
            if (presentRedPoint.isShowRedDot()) {
                provide(presentRedPoint)
                updateNewGiftRedDot(true)
                AppMethodBeat.o(12139)
                return
            }
            // Turns the bubble into a dot while the gift panel is open, so the bubble never pops
            // up over the panel.
            if (acquire(RecordPanelShowModel::class.java)?.run {
                        if (presentRedPoint.isShowRedBubble()
                                && isShowing
                                && TextUtils.equals(panelName, "PresentPanel")) {
                            return@run true
                        }
                        return@run false
                    } == true) {
                presentRedPoint.setRedDot()
                provide(presentRedPoint)
                updateNewGiftRedDot(true)
                AppMethodBeat.o(12139)
                return
            }
            if (isShowingNewGiftBubble()) {
                animNewGiftBubble(false, object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        AppMethodBeat.i(12124)
                        // The old PresentRedPoint stays provided until the exit animation ends, so
                        // the bubble still counts as showing during that time.
                        provide(presentRedPoint)
                        animNewGiftBubble(true)
                        AppMethodBeat.o(12124)
                    }
                })
            } else {
                provide(presentRedPoint)
                animNewGiftBubble(true)
            }
        } else {
            //当礼物气泡正在显示，显示气泡弹窗
            if (isShowingNewGiftBubble() && acquire(PopControlData::class.java) == null && !PresentAnimHelper.canPlaySeatEntryAnim()) {
                PopGiftPanelControlHelper.providePopGiftPanel(acquire(PresentRedPoint::class.java)?.tabId, acquire(PresentRedPoint::class.java)?.giftId, false)
            }
            // postNewGiftBubble reads giftId from the PresentRedPoint, so it must run before
            // remove. After the removal, both the bubble and the dot are hidden.
            postNewGiftBubble()
            remove(PresentRedPoint::class.java)
            animNewGiftBubble(false)
            updateNewGiftRedDot(false)
        }
        AppMethodBeat.o(12139)
    }

    /**
     * Reports the bubble's gift through operateGift with 1, but only while a bubble is showing, so
     * a plain red dot sends nothing.
     */
    private fun postNewGiftBubble() {
        AppMethodBeat.i(12127)
        if (isShowingNewGiftBubble()) {
            register(ChatRoomApi
                    .operateGift(1, acquire(PresentRedPoint::class.java)?.giftId)
                    .subscribeWith(object : ApiSubscriber<Any?>() {

                    }))
        }
        AppMethodBeat.o(12127)
    }

    /**
     * Besides dismissing and dropping the panel, calls PresentAnimHelper.enableAnim() as the board
     * is destroyed.
     */
    override fun onDestroy() {
        AppMethodBeat.i(12127)
        super.onDestroy()
        presentPanel?.dismiss()
        presentPanel = null
        PresentAnimHelper.enableAnim()
        AppMethodBeat.o(12127)
    }
}
