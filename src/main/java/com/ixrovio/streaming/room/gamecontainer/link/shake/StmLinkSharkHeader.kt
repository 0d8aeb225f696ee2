/*
 * Draws the header of a two-anchor shark-teeth game during a live link and publishes whose turn it
 * is. Room messages (onMessage) and live-bus events (onLiveEvent) drive it: start messages rebuild
 * sixteen teeth, press messages and teeth-change events dim pressed teeth, and a punish message
 * swaps the teeth row for a win/lose result. Turn changes are shown locally through updateTurnView
 * and published through reportTurn, which packs teethStates and a turn map into the link's game
 * data. start must run after attachment to inflate the turn overlay that updateTurnView looks up,
 * and onDetachedFromWindow cancels the pending animation load.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.im.msg.AVLinkSharkPressToothMessage
import com.ixrovio.baselive.im.msg.AVLinkSharkPunishMessage
import com.ixrovio.baselive.im.msg.AVLinkSharkStartAnchorMessage
import com.ixrovio.baselive.im.msg.AVLinkSharkStartMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.Tooth
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkSEIDispatch
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkGameDecor
import com.ixrovio.streaming.sei.TRTCMsgPushManager
import com.mivomex.common.SimpleSubscriber
import com.elralix.imageviewcloud.YppImageCloudDrawable
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.CompositeDisposable

/**
 * Implements IStmLinkGameDecor so a game container can feed it link data, room messages and live
 * events; its views come from the header layout inflated in init plus the turn and result layouts
 * inflated later.
 */
class StmLinkSharkHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IStmLinkGameDecor {

    /**
     * Holds the subscription for the selecting-animation load; it is cleared in
     * onDetachedFromWindow so a late load does not touch detached views.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    private var linkData: AVLinkData? = null
    private var linkExtraData: AVLinkExtraData? = null

    /**
     * Ordered list of teeth, rebuilt with numbers 1 to 16 on each start message; its order must
     * match the child order of llTeeth because dimPressedTeeth pairs them by index.
     */
    private val teeth = ArrayList<Tooth>(16)
    /**
     * Per-tooth states sent in every reportTurn; starts as sixteen zeros and is replaced, not
     * copied, by the array carried in each SharkTeethChangeEvent.
     */
    private var teethStates = IntArray(16) { 0 }

    init {

        // Adds the header layout as children of this view, so the findViewById calls below search
        // it.
        inflate(context, R.layout.stm_layout_shark_game_header, this)
    }

    private val teethBackground: Int
        get() = R.drawable.live_bg_video_link_shark_teeth

    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData) {

        this.linkData = data

        linkExtraData = extraData

    }

    override fun setFragmentManagerProvider(fragmentManagerProvider: () -> FragmentManager?) {
    }

    override fun start() {

        // Called before attachment it does nothing, and it must then be called again for the turn
        // overlay to exist.
        if (!isAttachedToWindow) return

        val teethGroup = findViewById<FrameLayout>(R.id.flTeethGroup)
        val lp = teethGroup.layoutParams
        // Integer math gives two fifteenths of the screen width, e.g. a 1080 px screen gives 1080
        // / 15 = 72, times 2 = 144 px.
        lp.height = LuxScreenUtil.getScreenWidth() / 15 * 2
        teethGroup.layoutParams = lp

        findViewById<FrameLayout>(R.id.flContentGroup)?.let {

            // Guard so repeated start calls inflate the turn overlay only once.
            if (it.childCount == 0) {

                inflate(context, R.layout.stm_layout_video_link_shark_turn, findViewById(R.id.flContentGroup))

                // linkModel 0 is treated as the video layout; if the LinkData service is missing
                // the comparison is false and the views are centered.
                alignTurnView(
                    findViewById<YppImageView>(R.id.ivSelecting),
                    acquireService(LinkData::class.java)?.linkModel == 0
                )
                alignTurnView(
                    findViewById<YppImageView>(R.id.ivFailedResult),
                    acquireService(LinkData::class.java)?.linkModel == 0
                )
            }
        }
    }

    /**
     * Moves a turn overlay view inside its RelativeLayout parent: pinned to the bottom 70 dp up
     * for video links, vertically centered otherwise. Each branch removes the opposite rule first,
     * since otherwise both rules would stay on the params.
     */
    private fun alignTurnView(view: View, videoType: Boolean) {

        if (!videoType) {
            (view.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            (view.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
            (view.layoutParams as RelativeLayout.LayoutParams).bottomMargin = 0
        } else {
            (view.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.CENTER_VERTICAL)
            (view.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            (view.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                dpToPx(70f)
        }
    }

    override fun onLiveEvent(event: LiveEvent) {

        // Copies the incoming states index by index into the tooth objects, then dims the pressed
        // ones.
        if (event is LiveEvent.SharkTeethChangeEvent) {

            teeth.indices.forEach {

                teeth[it].state = event.teeth[it]
            }

            dimPressedTeeth()
        }

        // Runs for every event, so a SharkTeethChangeEvent also replaces teethStates there.
        handleToothStatusEvent(event)
    }

    override fun onMessage(message: CRoomMessage) {

        if (message is AVLinkSharkStartMessage
            || message is AVLinkSharkStartAnchorMessage
        ) {

            // Both start variants reset the board to sixteen fresh teeth with state 0, and
            // renderTeeth discards the old tooth views, which also clears any dimming.
            teeth.clear()

            for (i in 1..16) {
                teeth.add(Tooth(i, 0, false))
            }

            renderTeeth()

        } else if (message is AVLinkSharkPressToothMessage) {

            // Only the tooth whose number matches is marked pressed (state 1); an unknown number
            // changes nothing.
            teeth.forEach {

                if (it.toothNo == message.toothNo) {
                    it.state = 1
                }
            }

            dimPressedTeeth()

        } else if (message is AVLinkSharkPunishMessage) {

            findViewById<ImageView>(R.id.ivTitle).setImageResource(
                R.drawable.live_icon_shark_game_end_title
            )

            // The teeth row is hidden and the result group emptied before setResult inflates a
            // fresh result layout into it.
            findViewById<FrameLayout>(R.id.flTeethGroup).visibility = View.INVISIBLE

            findViewById<LinearLayout>(R.id.llResultGroup).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.llResultGroup).removeAllViews()

            setResult(message.result)


            // On a false result the pressed teeth are counted, e.g. five dimmed teeth plus one
            // gives a reported count of 6.
            if (!message.result) {

                var total = 0
                teeth.forEach {
                    if (it.state == 1) total++
                }

                // the reported count includes the tooth that ended the game
                total++


                YppTracker.trackEvent("ElementId-594ED82D", "PageId-4D5DFHCC", "toothNumber", total.toString())

            }
        }


        // Runs after the local board update for every message, handling turn display and reporting
        // for the same three game messages.
        handleMessageWithSei(message)
    }

    /**
     * Handles this device's own tooth actions: state 1 publishes this user's turn as selecting
     * (turn state 0); state 2 with a true result publishes the chosen tooth, then two seconds
     * later shows the selecting overlay and hands the turn to the other anchor.
     */
    private fun handleToothStatusEvent(event: LiveEvent) {

        if (event is LiveEvent.SharkToothStatusEvent) {

            if (event.state == 1) {

                reportTurn(
                    mapOf(
                        "uid" to LiveUserManager.getInstance().uid5,
                        "state" to 0
                    )
                )

            } else if (event.state == 2 && event.result) {

                reportTurn(
                    mapOf(
                        "uid" to LiveUserManager.getInstance().uid5,
                        "state" to 1,
                        "toothNo" to event.toothNo
                    )
                )

                delayOnUiThreadFunction(this, 2000) {

                    updateTurnView(0)

                    // An empty uid is sent when no AVLink is available.
                    reportTurn(
                        mapOf(
                            "uid" to ((
                                    Provider.acquire(AVLink::class.java)
                                )?.otherAnchorUid
                                ?: ""),
                            "state" to 0
                        )
                    )
                }
            }

        } else if (event is LiveEvent.SharkTeethChangeEvent) {

            // Keeps the array that the next reportTurn sends.
            teethStates = event.teeth
        }
    }

    override fun release() {}

    /**
     * After a start message the initiating user waits 2.5 s and gives the first turn to the other
     * anchor, while the other side shows the selecting overlay and claims the turn for itself, so
     * in either branch the non-initiating user gets the first turn.
     */
    private fun handleMessageWithSei(message: CRoomMessage) {

        if (message is AVLinkSharkStartMessage) {

            if (LiveUserManager.getInstance().isCurrentUser(message.intitateUid)) {

                delayOnUiThreadFunction(this, 2500) {

                    reportTurn(
                        mapOf(
                            "uid" to ((
                                    Provider.acquire(AVLink::class.java)
                                )?.otherAnchorUid
                                ?: ""),
                            "state" to 0
                        )
                    )
                }
            } else {

                delayOnUiThreadFunction(this, 2500) {

                    updateTurnView(0)

                    reportTurn(
                        mapOf(
                            "uid" to LiveUserManager.getInstance().uid5,
                            "state" to 0
                        )
                    )
                }
            }

        } else if (message is AVLinkSharkPressToothMessage) {

            // Shows the chosen tooth number as success text and reports the pressed tooth under
            // the other anchor's uid.
            updateTurnView(1, message.toothNo)

            reportTurn(
                mapOf(
                    "uid" to ((
                            Provider.acquire(AVLink::class.java)
                        )?.otherAnchorUid
                        ?: ""),
                    "state" to 1,
                    "toothNo" to message.toothNo
                )
            )

        } else if (message is AVLinkSharkPunishMessage) {

            // Only a true result plays the failed animation in the turn overlay.
            if (message.result) updateTurnView(2)
        }
    }

    /**
     * Rebuilds the teeth row from the teeth list with one equally weighted child per tooth (width
     * 0, weight 1), so sixteen teeth each take a sixteenth of the row width.
     */
    private fun renderTeeth() {

        findViewById<FrameLayout>(R.id.flTeethGroup).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.ivTeethGroup).setImageResource(teethBackground)

        findViewById<LinearLayout>(R.id.llTeeth).removeAllViews()

        teeth.forEach {

            findViewById<LinearLayout>(R.id.llTeeth).addView(
                createToothView(it.toothNo),
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply {
                    topMargin = LuxScreenUtil.dp2px(1f)
                }
            )
        }
    }

    /**
     * getChildAt returns null past the last child, so teeth without a view are skipped. Alpha is
     * only lowered here and is restored only when renderTeeth builds new views.
     */
    private fun dimPressedTeeth() {

        teeth.forEachIndexed { index, tooth ->

            val tv = findViewById<LinearLayout>(R.id.llTeeth).getChildAt(index) as FrameLayout?

            if (tv != null && tooth.state == 1) {

                tv.alpha = 0.4f
            }
        }
    }

    /**
     * Builds one tooth cell: the tooth icon with the tooth number drawn centered on top of it,
     * both filling the cell.
     */
    private fun createToothView(toothNo: Int): View {

        return FrameLayout(context).apply {

            addView(
                ImageView(this.context).apply {

                    scaleType = ImageView.ScaleType.CENTER_INSIDE

                    setImageResource(R.drawable.live_icon_shark_game_tooth)
                },
                LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            addView(
                TextView(this.context).apply {

                    setTextColor(Color.parseColor("#876EEA"))

                    includeFontPadding = false

                    setTypeface(Typeface.DEFAULT_BOLD)

                    setTextSize(10f)

                    setGravity(Gravity.CENTER)

                    text = toothNo.toString()

                    // Applied after the text, size and bold typeface are set on the same TextView.
                    DinFontUtils.applyDinFont(this)

                },
                LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }


    /**
     * Fills the result group at game end: a true result plays the win animation on the left and
     * lose on the right, false the reverse. Both play once, and the play listener is attached only
     * to the win animation, so the follow-up sequence runs once when it ends.
     */
    private fun setResult(result: Boolean) {

        inflate(
            context, R.layout.stm_layout_video_link_shark_result,
            findViewById<LinearLayout>(R.id.llResultGroup)
        )

        findViewById<LinearLayout>(R.id.llResultGroup)?.visibility = View.VISIBLE

        val drawablePlayListener = object : DrawablePlayListener() {
            override fun onPlayEnd(drawable: Drawable?) {

                super.onPlayEnd(drawable)

                // The animation can end after the view is gone, and nothing runs then.
                if (!isAttachedToWindow) return

                // shrink the result animations, then clear them
                please(600L) {
                    i(findViewById<YppImageView>(R.id.leftAnimView)) {
                        g(); h(0.65f, 0.65f)
                    }
                    i(findViewById<YppImageView>(R.id.rightAnimView)) {
                        g(); h(0.65f, 0.65f)
                    }
                }.w {

                    // Runs when the first please sequence ends, freeing both animations.
                    findViewById<YppImageView>(R.id.leftAnimView)?.releaseAnimation()
                    findViewById<YppImageView>(R.id.rightAnimView)?.releaseAnimation()

                    findViewById<YppImageView>(R.id.leftAnimView)?.setImageDrawable(null)
                    findViewById<YppImageView>(R.id.rightAnimView)?.setImageDrawable(null)
                }.start()

                // fade in the win/lose icons after a delay
                please(200L) {
                    i(findViewById<ImageView>(R.id.ivLeftView)) {
                        a(1f)
                    }
                    i(findViewById<ImageView>(R.id.ivRightView)) {
                        a(1f)
                    }
                }.r(600L).start()
            }
        }
        if (result) {

            findViewById<YppImageView>(R.id.leftAnimView)?.setLoopCount(1)?.setPlayListener(drawablePlayListener)?.loadResourceId(
                com.ixrovio.streaming.R.raw.live_game_win
            )
            findViewById<YppImageView>(R.id.rightAnimView)?.setLoopCount(1)?.loadResourceId(com.ixrovio.streaming.R.raw.live_game_lose)

            findViewById<ImageView>(R.id.ivLeftView)?.setImageResource(R.drawable.live_icon_game_win)
            findViewById<ImageView>(R.id.ivRightView)?.setImageResource(R.drawable.live_icon_game_lose)

        } else {
            findViewById<YppImageView>(R.id.rightAnimView)?.setLoopCount(1)?.setPlayListener(drawablePlayListener)?.loadResourceId(
                R.raw.live_game_win
            )
            findViewById<YppImageView>(R.id.leftAnimView)?.setLoopCount(1)?.loadResourceId(R.raw.live_game_lose)

            findViewById<ImageView>(R.id.ivLeftView)?.setImageResource(R.drawable.live_icon_game_lose)
            findViewById<ImageView>(R.id.ivRightView)?.setImageResource(R.drawable.live_icon_game_win)
        }
    }

    /**
     * Shows the turn overlay in one of three modes: 0 selecting, 1 a successful pick of toothNo, 2
     * failed. Other state values leave the views untouched. Each mode first clears or hides the
     * other modes' views so only one is visible.
     */
    private fun updateTurnView(state: Int, toothNo: Int = 0) {

        if (0 <= state
            && 2 >= state
        ) {

            findViewById<RelativeLayout>(R.id.flTurnGroup)?.visibility = View.VISIBLE

            when (state) {

                0 ->

                    {
                        findViewById<YppImageView>(R.id.ivFailedResult)?.setImageDrawable(null)

                        findViewById<TextView>(R.id.tvSuccessResult)?.visibility = View.GONE

                        findViewById<YppImageView>(R.id.ivFailedResult)?.visibility = View.GONE

                        findViewById<TextView>(R.id.tvSelecting)?.visibility = View.VISIBLE

                        findViewById<YppImageView>(R.id.ivSelecting)?.visibility = View.VISIBLE

                        // The selecting animation loads asynchronously; the subscription is added
                        // to disposables so detaching cancels it, and the drawable is set only if
                        // the load succeeded and returned an APNGDrawable.
                        addTo(
                            YppImageCloudDrawable.loadApng(
                                com.ixrovio.live.R.raw.live_shark_game_selecting,
                                0
                            )
                                .subscribeWith(object : SimpleSubscriber<Drawable>() {
                                    override fun onResult(success: Boolean, drawable1: Drawable?) {

                                        if (success && drawable1 != null
                                            && drawable1 is APNGDrawable
                                        ) {

                                            (drawable1 as APNGDrawable).setLoopLimit(0)

                                            findViewById<YppImageView>(R.id.ivSelecting)?.setImageDrawable(
                                                drawable1
                                            )
                                        }
                                    }
                                }), disposables
                        )
                    }

                1 -> {
                    findViewById<YppImageView>(R.id.ivSelecting)?.setImageDrawable(null)

                    findViewById<YppImageView>(R.id.ivFailedResult)?.setImageDrawable(null)

                    findViewById<TextView>(R.id.tvSelecting)?.visibility = View.GONE

                    findViewById<YppImageView>(R.id.ivSelecting)?.visibility = View.GONE

                    findViewById<YppImageView>(R.id.ivFailedResult)?.visibility = View.GONE

                    findViewById<TextView>(R.id.tvSuccessResult)?.visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tvSuccessResult)?.text = "选择" + toothNo + "号牙齿" + "\n" + "挑战成功"

                    // Hides the success text after 1.8 s with INVISIBLE, so it keeps its space in
                    // the layout.
                    delayOnUiThreadFunction(this, 1800) {

                        findViewById<TextView>(R.id.tvSuccessResult)?.visibility = View.INVISIBLE
                    }
                }

                2 -> {

                    findViewById<YppImageView>(R.id.ivSelecting)?.setImageDrawable(null)

                    findViewById<TextView>(R.id.tvSelecting)?.visibility = View.GONE

                    findViewById<YppImageView>(R.id.ivSelecting)?.visibility = View.GONE

                    findViewById<TextView>(R.id.tvSuccessResult)?.visibility = View.GONE

                    findViewById<YppImageView>(R.id.ivFailedResult)?.visibility = View.VISIBLE

                    // fromResource may return null; the safe calls then skip the callback setup
                    // and the view gets a null drawable.
                    val failedDrawable = APNGDrawable.fromResource(
                        context, com.ixrovio.live.R.raw.live_shark_game_failed
                    )

                    // Plays once; the callback then removes itself, clears the drawable and hides
                    // the view.
                    failedDrawable?.setLoopLimit(1)

                    failedDrawable?.addAnimationCallback(object : Animatable2Compat.AnimationCallback() {

                        override fun onAnimationEnd(drawable: Drawable?) {

                            failedDrawable?.clearAnimationCallbacks()
                            findViewById<YppImageView>(R.id.ivFailedResult)?.setImageDrawable(null)
                            findViewById<YppImageView>(R.id.ivFailedResult)?.visibility = View.GONE
                        }
                    })

                    findViewById<YppImageView>(R.id.ivFailedResult).setImageDrawable(failedDrawable)
                }

            }
        }
    }

    // stores the current game state in the link data and pushes it out via SEI
    private fun reportTurn(turn: Map<String, Any?>) {

        // State is always 1, teeth is the shared teethStates array rather than a copy, and turn is
        // the caller's map with uid, state and sometimes toothNo.
        val data = ArrayMap<String, Any?>()

        data["state"] = 1

        data["teeth"] = teethStates

        data["turn"] = turn

        acquireService(LinkData::class.java)?.updateGameData(data)

        StmLinkSEIDispatch.pushToSei()

        TRTCMsgPushManager.sendSharkTeeth()
    }

    override fun onDetachedFromWindow() {

        super.onDetachedFromWindow()

        // Cancels a pending selecting-animation load and frees the result animations.
        disposables.clear()
        findViewById<YppImageView>(R.id.leftAnimView)?.releaseAnimation()
        findViewById<YppImageView>(R.id.rightAnimView)?.releaseAnimation()
    }
}
