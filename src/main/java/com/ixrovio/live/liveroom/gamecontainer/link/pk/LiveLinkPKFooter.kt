/*
 * Renders the footer of a two-room PK link: red seats for my room and blue seats for the other
 * room, each with a participant count, plus a buff title, a buff status badge with a countdown,
 * and first-reward banners. Data arrives three ways: updateView with a full AVPKLinkData,
 * onRoomMessage with score-change messages, and onSeiReceived with stage updates from the stream.
 * All three read and write the shared pkStage and buffSide fields. showLinkGame stores the extra
 * data that the buff taps and showGameStart read. hideGame and onDetachedFromWindow stop the
 * countdown and clear pending subscriptions.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.FirstRewardInfo
import com.ixrovio.baselive.im.msg.PKSeatInfo
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.AVPKLinkData
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.livecommon.link.widget.LinkPKFirstRewardView
import com.ixrovio.livecommon.link.widget.LinkPKSeatNoticePopupWindow
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.sona.data.entity.PKBuffInfo
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatState

/**
 * Starts hidden and becomes visible only through updateView, onRoomMessage or showGameStart.
 */
class LiveLinkPKFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView {

    /**
     * Backs findCachedView: each id is looked up with findViewById once, and that result is
     * returned on later calls.
     */
    private val viewCache = HashMap<Int, View>()

    /**
     * The cast is unchecked, so asking for a cached id with a different view type fails with
     * ClassCastException at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T = viewCache.getOrPut(id) { findViewById<T>(id) } as T

    private var linkData: AVLinkData? = null
    /**
     * Set by showLinkGame. Read by the buff tap handlers installed in init and by showGameStart
     * for the first buff title.
     */
    private var extraData: AVLinkExtraData? = null

    /**
     * Created on the first seat tap and reused after that. Dismissed on detach.
     */
    private var seatNoticePopup: LinkPKSeatNoticePopupWindow? = null

    //  0=未解锁buff  1=红方解锁buff 2=蓝方解锁buff
    private var buffSide = 0

    // 当前的阶段
    private var pkStage = 0

    /**
     * Holds the running buff countdown. It is assigned in onSubscribe so that startBuffCountdown,
     * hideGame, onDetachedFromWindow and the no-owner branch of onRoomMessage can stop it. It is
     * kept outside disposables.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Auto-dismiss timer of the latest seat notice popup, kept so the next tap can drop it from
     * disposables.
     */
    private var popupDisposable: Disposable? = null

    /**
     * Collects background image loads and popup timers. hideGame clears it rather than disposing
     * it, so it stays usable afterwards.
     */
    private val disposables = CompositeDisposable()

    /**
     * Seat views in display order, positions 1 to 3. Index i of a server seat list is drawn into
     * element i.
     */
    private var redSeatViews = ArrayList<LiveLinkVideoPKSeatView>()
    private var blueSeatViews = ArrayList<LiveLinkVideoPKSeatView>()
    /**
     * Shifts both seat rows 32 dp outward, red to the left and blue to the right, so the seat
     * animations can slide them back to 0 when the first seat of a side arrives.
     */
    private fun setSeatsInitialOffset() {
        AppMethodBeat.i(92191)
        findViewById<LinearLayout>(R.id.redSeatLayout).translationX = -LuxScreenUtil.dp2px(32f).toFloat()
        findViewById<LinearLayout>(R.id.blueSeatLayout).translationX = LuxScreenUtil.dp2px(32f).toFloat()
        AppMethodBeat.o(92191)
    }
    /**
     * Inflates the layout into this view, hides it, moves the reward banners and seat rows off
     * their final spots, and wires the taps.
     */
    init {
        AppMethodBeat.i(92213)
        LayoutInflater.from(context).inflate(R.layout.live_link_view_decor_pk_video_footer, this, true)
        visibleOrGone(false)
        initFirstRewardTranslation()
        DinFontUtils.setDinFont(findViewById<TextView>(R.id.tvPkBuffTitle))
        setSeatsInitialOffset()
        // Either row shows the notice popup while both first seats are empty. Otherwise it opens
        // the rank container with 0 for the red row and 1 for the blue row.
        findViewById<LinearLayout>(R.id.redSeatLayout).setOnClickListener {
            AppMethodBeat.i(91575)
            if (findViewById<LiveLinkVideoPKSeatView>(R.id.red_seat_1).seatInfo == null
                && findViewById<LiveLinkVideoPKSeatView>(R.id.blue_seat_1).seatInfo == null
            ) {
                showSeatNoticePopup(it)
            } else {
                postRankContainerEvent(0)
            }
            AppMethodBeat.o(91575)
        }
        findViewById<LinearLayout>(R.id.blueSeatLayout).setOnClickListener {
            AppMethodBeat.i(91577)
            if (findViewById<LiveLinkVideoPKSeatView>(R.id.red_seat_1).seatInfo == null
                && findViewById<LiveLinkVideoPKSeatView>(R.id.blue_seat_1).seatInfo == null
            ) {
                showSeatNoticePopup(it)
            } else {
                postRankContainerEvent(1)
            }
            AppMethodBeat.o(91577)
        }
        // These handlers send the buff info from extraData. Each updateView replaces both with
        // handlers bound to that call's AVPKLinkData.
        findViewById<IconFontDrawableView>(R.id.tvBuffStatus).setOnClickListener {
            AppMethodBeat.i(91579)
            extraData?.let { data ->
                postPkDialogEvent(
                    data.ext?.pkInfo?.pkBuffInfo?.buffType,
                    data.ext?.pkInfo?.pkBuffInfo?.buffName,
                    data.ext?.pkInfo?.pkBuffInfo?.buffDesc,
                    data.ext?.pkInfo?.pkBuffInfo?.buffIcon
                )
            }
            AppMethodBeat.o(91579)
        }
        findViewById<TextView>(R.id.tvPkBuffTitle).setOnClickListener {
            AppMethodBeat.i(91584)
            extraData?.let { data ->
                postPkDialogEvent(
                    data.ext?.pkInfo?.pkBuffInfo?.buffType,
                    data.ext?.pkInfo?.pkBuffInfo?.buffName,
                    data.ext?.pkInfo?.pkBuffInfo?.buffDesc,
                    data.ext?.pkInfo?.pkBuffInfo?.buffIcon
                )
            }
            AppMethodBeat.o(91584)
        }
        // Collected after inflation, these lists fix the mapping from list index to seat view.
        redSeatViews = arrayListOf(
            findViewById(R.id.red_seat_1),
            findViewById(R.id.red_seat_2),
            findViewById(R.id.red_seat_3)
        )
        blueSeatViews = arrayListOf(
            findViewById(R.id.blue_seat_1),
            findViewById(R.id.blue_seat_2),
            findViewById(R.id.blue_seat_3)
        )
        AppMethodBeat.o(92213)
    }

    /**
     * Gift buffs (type 3) always rewrite the title; for example gift name Rose with addition 10
     * gives "送 Rose +10%". Other types write the name title only while buffSide is 0, because once
     * a side holds the buff the title shows the countdown text from startBuffCountdown instead.
     */
    @SuppressLint("SetTextI18n")
    private fun updateBuffTitle(buffType: Int?, buffName: String?, giftName: String?, buffAdditon: Int?) {
        AppMethodBeat.i(92145)
        if (buffType != 3) {
            if (buffSide == 0) {
                findViewById<TextView>(R.id.tvPkBuffTitle).text = "$buffName 加成"
            }
        } else {
            findViewById<TextView>(R.id.tvPkBuffTitle).text = "送 $giftName +${buffAdditon}%"
        }
        AppMethodBeat.o(92145)
    }
    /**
     * Empty: the provider is not kept.
     */
    override fun setFragmentManagerProvider(provider: () -> FragmentManager) {
        AppMethodBeat.i(92138)
        AppMethodBeat.o(92138)
    }

    /**
     * Only stores the data. Nothing is drawn until updateView or showGameStart.
     */
    override fun showLinkGame(data: AVLinkData, extraData: AVLinkExtraData, isVideoType: Boolean) {
        AppMethodBeat.i(92141)
        this.linkData = data
        this.extraData = extraData
        AppMethodBeat.o(92141)
    }

    /**
     * Applies a full PK snapshot. pkStage is overwritten with the given value, unlike
     * onPkLinkData, which only moves it forward. Stages 1 and 2 refresh the buff state and title.
     * Stage 3 swaps the animated title for the static PK image and hides the buff views. Stage 4
     * hides the footer. Other stages change only the seats and the listeners.
     */
    fun updateView(pkLinkData: AVPKLinkData?) {
        AppMethodBeat.i(92153)
        LogUtil.i("[LiveRoom][LinkProcess] LiveLinkPkFooter updateView")
        if (pkLinkData == null) {
            AppMethodBeat.o(92153)
            return
        }

        pkStage = pkLinkData.pkStage
        updateSeatLists(
            pkLinkData.myRoomPkInfo.pkSeatInfoList,
            pkLinkData.otherRoomPkInfo.pkSeatInfoList,
            pkLinkData.myRoomPkInfo.participantCount,
            pkLinkData.otherRoomPkInfo.participantCount
        )

        when (pkLinkData.pkStage) {
            1, 2 -> {
                updateBuffState(pkLinkData.pkBuffInfo, pkLinkData.myRoomPkInfo, pkLinkData.otherRoomPkInfo)
                updateBuffTitle(
                    pkLinkData.pkBuffInfo?.buffType,
                    pkLinkData.pkBuffInfo?.buffName,
                    pkLinkData.pkBuffInfo?.giftName,
                    pkLinkData.pkBuffInfo?.buffAddition
                )
                visibleOrGone(true)
            }
            3 -> {
                findViewById<YppImageCloudView>(R.id.ivPkTitle).visibility = View.GONE
                findViewById<ImageView>(R.id.ivPk).visibility = View.VISIBLE
                findViewById<IconFontDrawableView>(R.id.tvBuffStatus).visibility = View.GONE
                findViewById<TextView>(R.id.tvPkBuffTitle).visibility = View.GONE
                visibleOrGone(true)
            }
            4 -> {
                visibleOrGone(false)
            }
            else -> {
            }
        }

        // Runs after updateBuffState, so in stages 1 and 2 buffSide reflects this snapshot. In
        // other stages it keeps its earlier value. A countdown starts only when a side holds a
        // non-gift buff that has a start time.
        if (buffSide != 0 && pkLinkData.pkBuffInfo?.buffType != 3 && pkLinkData.pkBuffInfo?.startTime != null) {
            val pkBuffInfo = pkLinkData.pkBuffInfo
            val duration = pkBuffInfo?.duration ?: 0
            val nowTime = System.currentTimeMillis() -
                    LiveRepository.instance.clientTimestamp +
                    LiveRepository.instance.serverTimestamp
            val startTime = pkBuffInfo?.startTime
            // Buff duration is in seconds and timestamps are in milliseconds, so elapsed time is
            // taken off the millisecond duration and then cut to whole seconds. Example: duration
            // 60, started 10 000 ms ago gives 60 000 - 10 000 = 50 000, so the countdown starts at
            // 50 s. Here "now" is the server time estimated from the recorded clock offset.
            val countDown = duration * 1000 - (nowTime - startTime!!)
            startBuffCountdown(countDown / 1000, pkBuffInfo?.buffAddition.intOrZero())
        }
        // Replaces the handlers installed in init. The captured pkLinkData stays in use until the
        // next updateView.
        findViewById<IconFontDrawableView>(R.id.tvBuffStatus).setOnClickListener {
            AppMethodBeat.i(92114)
            postPkDialogEvent(
                pkLinkData.pkBuffInfo?.buffType,
                pkLinkData.pkBuffInfo?.buffName,
                pkLinkData.pkBuffInfo?.buffDesc,
                pkLinkData.pkBuffInfo?.buffIcon
            )
            AppMethodBeat.o(92114)
        }
        findViewById<TextView>(R.id.tvPkBuffTitle).setOnClickListener {
            AppMethodBeat.i(92125)
            postPkDialogEvent(
                pkLinkData.pkBuffInfo?.buffType,
                pkLinkData.pkBuffInfo?.buffName,
                pkLinkData.pkBuffInfo?.buffDesc,
                pkLinkData.pkBuffInfo?.buffIcon
            )
            AppMethodBeat.o(92125)
        }
        AppMethodBeat.o(92153)
    }

    /**
     * Undoes the -2 dp parent shift from showGameStart and stops the countdown and pending loads.
     * The view's own visibility is left as it is.
     */
    override fun hideGame() {
        AppMethodBeat.i(92157)
        (parent as ViewGroup?)?.translationY = 0f
        timerDisposable?.dispose()
        timerDisposable = null
        disposables.clear()
        AppMethodBeat.o(92157)
    }

    /**
     * No live events are handled.
     */
    override fun onLiveEvent(event: LiveEvent) {
        AppMethodBeat.i(92159)
        AppMethodBeat.o(92159)
    }

    override fun onRoomMessage(message: CRoomMessage) {
        AppMethodBeat.i(92162)
        // All view work for score-change messages is posted through runOnUiThread.
        when (message) {
            is AVPKLinkScoreChangeMessage -> {
                runOnUiThread {
                    AppMethodBeat.i(91858)
                    // Without buff info, only the visibility changes. Otherwise the first matching
                    // branch wins. Gift buffs leave the timer alone. A non-zero start time
                    // restarts the countdown from the server-time estimate. A zero start time with
                    // no owner stops the countdown and restores the name title. Buff state, seats
                    // and first-reward banners are refreshed after that.
                    message.pkBuffInfo?.let { buffInfo ->
                        when {
                            buffInfo.buffType == 3 -> {
                            }
                            // startTime != 0L is also true when startTime is null, so the second
                            // check is what requires an actual start time.
                            buffInfo.startTime != 0L && message.pkBuffInfo?.startTime != null -> {
                                val duration = message.pkBuffInfo?.duration ?: 0
                                val nowTime = System.currentTimeMillis() -
                                        LiveRepository.instance.clientTimestamp +
                                        LiveRepository.instance.serverTimestamp
                                val countDown = duration * 1000 -
                                        (nowTime - message.pkBuffInfo?.startTime!!)
                                startBuffCountdown(countDown / 1000, message.pkBuffInfo?.buffAddition ?: 0)
                            }
                            buffInfo.startTime == 0L &&
                                    message.pkBuffInfo?.ownBuffAnchorUid.isNullOrEmpty() -> {
                                timerDisposable?.dispose()
                                findViewById<TextView>(R.id.tvPkBuffTitle).text =
                                    "${message.pkBuffInfo?.buffName} 加成"
                            }
                        }
                        updateBuffState(
                            message.pkBuffInfo,
                            message.myRoomPkInfo,
                            message.otherRoomPkInfo
                        )
                        updateSeatLists(
                            message.myRoomPkInfo?.pkSeatInfoList,
                            message.otherRoomPkInfo?.pkSeatInfoList,
                            message.myRoomPkInfo?.participantCount ?: 0,
                            message.otherRoomPkInfo?.participantCount ?: 0
                        )

                        // Each room's first-reward banner plays on its own side: my room on the
                        // red side, the other room on the blue side.
                        message.myRoomPkInfo?.firstRewardInfo?.let {
                            showRedFirstReward(it)
                        }
                        message.otherRoomPkInfo?.firstRewardInfo?.let {
                            showBlueFirstReward(it)
                        }
                    }
                    visibleOrGone(true)
                    AppMethodBeat.o(91858)
                }
            }
        }
        AppMethodBeat.o(92162)
    }

    /**
     * Only PKLinkData frames are used. Every other SEI type is ignored.
     */
    override fun onSeiReceived(data: SEIData) {
        AppMethodBeat.i(92168)
        when (data) {
            is SEIData.PKLinkData -> {
                onPkLinkData(data)
            }
            else -> {
            }
        }
        AppMethodBeat.o(92168)
    }

    /**
     * A null list leaves that side's seats unchanged, but the counts are always written to the
     * count seat views. Each entry becomes a seat in MVP state for identity 1, with side marker 1
     * for red or 2 for blue and position index + 1. The slide-in animation runs when index 0 is
     * written, so it runs on every update that carries a non-empty list.
     */
    private fun updateSeatLists(redSeatList: ArrayList<PKSeatInfo>?, blueSeatList: ArrayList<PKSeatInfo>?, myCount: Int, otherCount: Int) {
        AppMethodBeat.i(92172)
        redSeatList?.also {
            for ((index, value) in it.withIndex()) {
                val info = PKLinkSeatInfo(
                    value.nickname,
                    value.avatar,
                    if (value.identity == 1) PKLinkSeatState.Mvp else PKLinkSeatState.Seated,
                    1
                )
                redSeatViews[index].updateSeat(info, 0, index + 1)
                if (index == 0) {
                    showRedSeatAnimation()
                }
            }
        }
        // The count seat receives no seat info, only the participant count, with position 0.
        findViewById<VideoLinkPKSeatView>(R.id.redCountSeat).updateSeat(null, myCount, 0)
        blueSeatList?.also {
            for ((index, value) in it.withIndex()) {
                val info = PKLinkSeatInfo(
                    value.nickname,
                    value.avatar,
                    if (value.identity == 1) PKLinkSeatState.Mvp else PKLinkSeatState.Seated,
                    2
                )
                blueSeatViews[index].updateSeat(info, 0, index + 1)
                if (index == 0) {
                    showBlueSeatAnimation()
                }
            }
        }
        findViewById<VideoLinkPKSeatView>(R.id.blueCountSeat).updateSeat(null, otherCount, 0)
        AppMethodBeat.o(92172)
    }

    /**
     * SEI stages only move forward: a state not above pkStage is dropped, so repeated or stale
     * frames are ignored. For example, with pkStage 3, state 3 returns early, while state 4 sets
     * pkStage to 4 and hides the footer. States 1 and 2 only advance pkStage.
     */
    private fun onPkLinkData(data: SEIData.PKLinkData) {
        AppMethodBeat.i(92165)
        if (data.state <= pkStage) {
            AppMethodBeat.o(92165)
            return
        }
        pkStage = data.state
        when (data.state) {
            3 -> {
                findViewById<YppImageCloudView>(R.id.ivPkTitle).visibility = View.GONE
                findViewById<ImageView>(R.id.ivPk).visibility = View.VISIBLE
                findViewById<IconFontDrawableView>(R.id.tvBuffStatus).visibility = View.GONE
                findViewById<TextView>(R.id.tvPkBuffTitle).visibility = View.GONE
            }
            4 -> {
                visibility = View.GONE
            }
            else -> {
            }
        }
        AppMethodBeat.o(92165)
    }

    /**
     * Loads the badge background and hands each emitted drawable to loadSuccess. Errors are
     * ignored. The subscription joins disposables, so hideGame or detach cancels a load that is
     * still pending.
     */
    private fun loadBuffStatusBackground(loadSuccess: (Drawable) -> Unit) {
        AppMethodBeat.i(92187)
        ImageLoaderNew.loadDrawableDefault(R.drawable.livecommon_link_pk_buff_title)
            .subscribeWith(object : DisposableSubscriber<Drawable>() {
                override fun onNext(t: Drawable) {
                    AppMethodBeat.i(91746)
                    loadSuccess(t)
                    AppMethodBeat.o(91746)
                }

                override fun onError(t: Throwable?) {
                }

                override fun onComplete() {
                }
            })
            .addTo(disposables)
        AppMethodBeat.o(92187)
    }

    /**
     * A single popup instance is reused. Any popup already shown is dismissed, and the earlier
     * timer is removed from disposables, which also disposes it, before the popup is shown again
     * at view.
     */
    private fun showSeatNoticePopup(view: View) {
        AppMethodBeat.i(92194)
        popupDisposable?.let { disposables.remove(it) }
        seatNoticePopup?.dismiss()
        if (seatNoticePopup == null) {
            seatNoticePopup = LinkPKSeatNoticePopupWindow(this.context)
        }
        seatNoticePopup?.showPopupWindow(view)
        // Auto-dismiss after 2 s. The timer is kept in disposables, apart from the buff countdown.
        popupDisposable = Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                AppMethodBeat.i(91865)
                popupDisposable?.dispose()
                seatNoticePopup?.dismiss()
                AppMethodBeat.o(91865)
            }
            .also { disposables.add(it) }
        AppMethodBeat.o(92194)
    }

    /**
     * Acts only while the view is attached; otherwise the call is dropped. It lifts the parent 2
     * dp, which hideGame resets to 0. For an in-room start it shows the unlock badge and the title
     * from extraData, and sets pkStage to 1 so later SEI frames of state 1 are ignored. It then
     * plays the unlock animation once and shows the footer.
     */
    override fun showGameStart(inRoomStart: Boolean, shouldShowAnim: Boolean) {
        AppMethodBeat.i(92149)
        LogUtil.i("[LiveRoom][LinkProcess] LiveLinkPkFooter assembleShow inRoomStart:$inRoomStart shouldShowAnim:$shouldShowAnim isAttachedToWindow:${isAttachedToWindow()}")
        if (!isAttachedToWindow) {
            AppMethodBeat.o(92149)
            return
        }

        (parent as ViewGroup?)?.translationY = LuxScreenUtil.dp2px(-2f).toFloat()
        if (inRoomStart) {
            loadBuffStatusBackground {
                AppMethodBeat.i(91703)
                findViewById<IconFontDrawableView>(R.id.tvBuffStatus).background = it
                findViewById<IconFontDrawableView>(R.id.tvBuffStatus).setContentText("解锁本场BUFF")
                findViewById<IconFontDrawableView>(R.id.tvBuffStatus).setIconFontContent(R.string.live_question_icon)
                AppMethodBeat.o(91703)
            }
            extraData?.also {
                val buffType = it.ext?.pkInfo?.pkBuffInfo?.buffType
                val buffName = it.ext?.pkInfo?.pkBuffInfo?.buffName
                val giftName = it.ext?.pkInfo?.pkBuffInfo?.giftName
                val buffAdditon = it.ext?.pkInfo?.pkBuffInfo?.buffAddition
                updateBuffTitle(buffType, buffName, giftName, buffAdditon)
            }
            pkStage = 1
            findViewById<YppImageCloudView>(R.id.ivPkTitle).setLoopCount(1).setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    AppMethodBeat.i(91750)
                    super.onPlayStart(drawable)
                    findViewById<YppImageCloudView>(R.id.ivPkTitle)?.releaseAnimation()
                    AppMethodBeat.o(91750)
                }
            })
            findViewById<YppImageCloudView>(R.id.ivPkTitle).loadResourceOnce(R.raw.livecommon_link_pk_buff_unlock_apng)
            visibleOrGone(true)
        }
        AppMethodBeat.o(92149)
    }

    /**
     * Works out which side holds the buff, then refreshes the title animation and the status
     * badge. For example, an owner uid equal to the other room's anchor uid gives 2, so the blue
     * lock animation plays once. The same owner on a later call changes nothing, because buffSide
     * is already 2. Gift buffs (type 3) never change buffSide.
     */
    private fun updateBuffState(
        pkBuffInfo: PKBuffInfo?,
        myRoomPkInfo: RoomPkInfo?,
        otherRoomPkInfo: RoomPkInfo?
    ) {
        AppMethodBeat.i(92185)
        // The other room is checked first. A buff without an owner uid is held by neither side.
        val changeBuffState = when {
            pkBuffInfo?.ownBuffAnchorUid.isNullOrEmpty() -> 0
            pkBuffInfo?.ownBuffAnchorUid == otherRoomPkInfo?.anchorUid -> 2
            pkBuffInfo?.ownBuffAnchorUid == myRoomPkInfo?.anchorUid -> 1
            else -> 0
        }
        if (changeBuffState != buffSide && pkBuffInfo?.buffType != 3) {
            buffSide = changeBuffState
            findViewById<YppImageCloudView>(R.id.ivPkTitle).setLoopCount(1).setPlayListener(object : DrawablePlayListener() {
                override fun onPlayStart(drawable: Drawable?) {
                    AppMethodBeat.i(91753)
                    super.onPlayStart(drawable)
                    findViewById<YppImageCloudView>(R.id.ivPkTitle)?.releaseAnimation()
                    AppMethodBeat.o(91753)
                }
            })
            if (buffSide == 1) {
                findViewById<YppImageCloudView>(R.id.ivPkTitle).loadResourceLooped(R.raw.livecommon_link_pk_lock_red_apng, 1)
            } else if (buffSide == 2) {
                findViewById<YppImageCloudView>(R.id.ivPkTitle).loadResourceLooped(R.raw.livecommon_link_pk_lock_blue_apng, 1)
            }
        }

        // The badge text is chosen when the image load returns, using buffSide at that moment. 0
        // shows the unlock prompt, types 1 and 2 show which side took MVP or popularity king, and
        // any other type shows the gift goal text.
        loadBuffStatusBackground {
            AppMethodBeat.i(91757)
            findViewById<IconFontDrawableView>(R.id.tvBuffStatus).background = it
            when {
                buffSide == 0 -> {
                    findViewById<IconFontDrawableView>(R.id.tvBuffStatus).setContentText("解锁本场BUFF")
                }
                pkBuffInfo?.buffType == 1 -> {
                    findViewById<IconFontDrawableView>(R.id.tvBuffStatus).setContentText("${if (buffSide == 1) "我方" else "对方"}占领MVP")
                }
                pkBuffInfo?.buffType == 2 -> {
                    findViewById<IconFontDrawableView>(R.id.tvBuffStatus).setContentText("${if (buffSide == 1) "我方" else "对方"}占领人气王")
                }
                else -> {
                    findViewById<IconFontDrawableView>(R.id.tvBuffStatus).setContentText("特定礼物达成")
                }
            }
            findViewById<IconFontDrawableView>(R.id.tvBuffStatus).setIconFontContent(R.string.live_question_icon)
            AppMethodBeat.o(91757)
        }
        AppMethodBeat.o(92185)
    }

    /**
     * Shows the remaining seconds at once, then lowers them every second on the main thread, after
     * disposing any earlier countdown. For example, duration 3 shows 3 s, then 2 s and 1 s; the
     * third tick brings remaining to 0 and disposes the timer without rewriting the text. A
     * duration of zero or below is shown as given and stopped on the first tick.
     */
    private fun startBuffCountdown(duration: Long, buffAddition: Int) {
        AppMethodBeat.i(92207)
        timerDisposable?.dispose()
        var remaining = duration
        findViewById<TextView>(R.id.tvPkBuffTitle)?.text = "${remaining}s 后PK值+$buffAddition%"
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    AppMethodBeat.i(92095)
                    // Kept from onSubscribe because subscribing with an Observer returns nothing
                    // to store.
                    timerDisposable = d
                    AppMethodBeat.o(92095)
                }
                override fun onNext(t: Long) {
                    AppMethodBeat.i(92099)
                    remaining--
                    if (remaining > 0) {
                        findViewById<TextView>(R.id.tvPkBuffTitle)?.text = "${remaining}s 后PK值+$buffAddition%"
                    } else {
                        timerDisposable?.dispose()
                    }
                    AppMethodBeat.o(92099)
                }
                override fun onError(e: Throwable) {
                    AppMethodBeat.i(92103)
                    AppMethodBeat.o(92103)
                }
                override fun onComplete() {
                }
            })
        AppMethodBeat.o(92207)
    }

    /**
     * Releases the title animation, stops the countdown and the loads, and closes the popup before
     * the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(92205)
        findViewById<YppImageCloudView>(R.id.ivPkTitle)?.releaseAnimation()
        timerDisposable?.dispose()
        timerDisposable = null
        disposables.clear()
        seatNoticePopup?.dismiss()
        super.onDetachedFromWindow()
        AppMethodBeat.o(92205)
    }

    /**
     * Slides the blue banner in from 161 dp to the right over 200 ms, then straight back out over
     * 200 ms, and hides it. The next call starts again from that offset.
     */
    private fun showBlueFirstReward(firstRewardInfo: FirstRewardInfo) {
        AppMethodBeat.i(92211)
        findViewById<LinkPKFirstRewardView>(R.id.blueFirstRewardView).visibility = View.VISIBLE
        findViewById<LinkPKFirstRewardView>(R.id.blueFirstRewardView).bindData(firstRewardInfo)
        findViewById<LinkPKFirstRewardView>(R.id.blueFirstRewardView)
            .animate()
            .translationX(0f)
            .setDuration(200)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    AppMethodBeat.i(91929)
                    findViewById<LinkPKFirstRewardView>(R.id.blueFirstRewardView)
                        .animate()
                        .translationX(LuxScreenUtil.dp2px(161f).toFloat())
                        .setDuration(200)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(p0: Animator?) {
                            }

                            override fun onAnimationEnd(p0: Animator?) {
                                AppMethodBeat.i(91923)
                                findViewById<LinkPKFirstRewardView>(R.id.blueFirstRewardView)
                                    .visibility = View.GONE
                                AppMethodBeat.o(91923)
                            }

                            override fun onAnimationCancel(p0: Animator?) {
                            }

                            override fun onAnimationStart(p0: Animator?) {
                            }
                        }).start()
                    AppMethodBeat.o(91929)
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }
            })
        AppMethodBeat.o(92211)
    }

    /**
     * Same sequence as showBlueFirstReward, on the left side with negative offsets.
     */
    private fun showRedFirstReward(firstRewardInfo: FirstRewardInfo) {
        AppMethodBeat.i(92209)
        findViewById<LinkPKFirstRewardView>(R.id.redFirstRewardView).visibility = View.VISIBLE
        findViewById<LinkPKFirstRewardView>(R.id.redFirstRewardView).bindData(firstRewardInfo)
        findViewById<LinkPKFirstRewardView>(R.id.redFirstRewardView)
            .animate()
            .translationX(0f)
            .setDuration(200)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    AppMethodBeat.i(91920)
                    findViewById<LinkPKFirstRewardView>(R.id.redFirstRewardView)
                        .animate()
                        .translationX(-LuxScreenUtil.dp2px(161f).toFloat())
                        .setDuration(200)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(p0: Animator?) {
                            }

                            override fun onAnimationEnd(p0: Animator?) {
                                AppMethodBeat.i(91916)
                                findViewById<LinkPKFirstRewardView>(R.id.redFirstRewardView)
                                    .visibility = View.GONE
                                AppMethodBeat.o(91916)
                            }


                            override fun onAnimationCancel(p0: Animator?) {
                            }

                            override fun onAnimationStart(p0: Animator?) {
                            }
                        }).start()
                    AppMethodBeat.o(91920)
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }
            })
        AppMethodBeat.o(92209)
    }

    /**
     * Places both banners 161 dp off their final spots, red to the left and blue to the right,
     * which is where the exit animations leave them.
     */
    private fun initFirstRewardTranslation() {
        AppMethodBeat.i(92204)
        findViewById<LinkPKFirstRewardView>(R.id.redFirstRewardView).translationX =
            -LuxScreenUtil.dp2px(161f).toFloat()
        findViewById<LinkPKFirstRewardView>(R.id.blueFirstRewardView).translationX =
                LuxScreenUtil.dp2px(161f).toFloat()
        AppMethodBeat.o(92204)
    }

    /**
     * Slides the red row from its 32 dp offset back to 0 over 400 ms and makes it visible.
     */
    private fun showRedSeatAnimation() {
        AppMethodBeat.i(92179)
        please(400L) {
            findViewById<LinearLayout>(R.id.redSeatLayout).animate().translationX(0f)
        }.w {
            findViewById<LinearLayout>(R.id.redSeatLayout).visibility = View.VISIBLE
        }.w {
            findViewById<LinearLayout>(R.id.redSeatLayout).translationX = 0f
        }.start()
        AppMethodBeat.o(92179)
    }
    /**
     * Same as showRedSeatAnimation for the blue row, which starts 32 dp to the right.
     */
    private fun showBlueSeatAnimation() {
        AppMethodBeat.i(92181)
        please(400L) {
            findViewById<LinearLayout>(R.id.blueSeatLayout).animate().translationX(0f)
        }.w {
            findViewById<LinearLayout>(R.id.blueSeatLayout).visibility = View.VISIBLE
        }.w {
            findViewById<LinearLayout>(R.id.blueSeatLayout).translationX = 0f
        }.start()
        AppMethodBeat.o(92181)
    }

    /**
     * Posts a Doric event whose JSON string carries the side (0 red, 1 blue), whether the user is
     * the anchor, and the room id.
     */
    private fun postRankContainerEvent(rankType: Int) {
        AppMethodBeat.i(92199)
        val json = JSONObject().also {
            it["rankType"] = rankType
            it["isAnchor"] = LiveRepository.instance.isSelfAnchor
            it["liveRoomId"] = LiveRepository.instance.liveRoomId
        }.toString()
        LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showNewPKRankContainer", json))
        AppMethodBeat.o(92199)
    }

    /**
     * Sends the buff type, name, description and icon as a JSON string for the PK dialog. Every
     * buff tap handler in this view ends here.
     */
    private fun postPkDialogEvent(
        buffType: Int?,
        buffName: String?,
        buffDesc: String?,
        buffIcon: String?
    ) {
        AppMethodBeat.i(92202)
        val json = JSONObject().also {
            it["buffType"] = buffType
            it["buffName"] = buffName
            it["buffDesc"] = buffDesc
            it["buffIcon"] = buffIcon
        }.toString()
        LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showPkDialog", json))
        AppMethodBeat.o(92202)
    }
}
