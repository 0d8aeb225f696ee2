package com.ixrovio.streaming.room.gamecontainer.link.pk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.HandlerCompat
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.AVPKLinkResultMessage
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.FirstRewardInfo
import com.ixrovio.baselive.im.msg.PKSeatInfo
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKLinkSeatState
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKSeatView
import com.ixrovio.livecommon.link.widget.LinkPKSeatNoticePopupWindow
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkGameDecor
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp
import com.velvatra.sona.data.entity.PKBuffInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.stm_layout_link_video_pk_footer.view.*

class StmLinkPKFooter @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IStmLinkGameDecor {

    private val disposables = CompositeDisposable()
    private var popupDisposable: Disposable? = null
    private var countdownDisposable: Disposable? = null
    private var seatNoticePopup: LinkPKSeatNoticePopupWindow? = null

    //1 红 2蓝
    private var ownSide = 0

    private var redSeatViews = ArrayList<VideoLinkPKSeatView>()
    private var blueSeatViews = ArrayList<VideoLinkPKSeatView>()

    private val mainHandler = Handler(Looper.getMainLooper())

    lateinit var avLinkData: AVLinkData
    lateinit var avLinkExtraData: AVLinkExtraData

    init {
        LayoutInflater.from(context).inflate(R.layout.stm_layout_link_video_pk_footer, this, true)
        initRewardPositions()

        DinFontUtils.setDinFont(tvPkBuffTitle)
        initSeatPositions()

        redSeatLayout.setOnClickListener {
            // While both first seats are empty there is no ranking to show, so a notice is shown
            // instead. Otherwise the ranking opens with rankType 0 for red and 1 for blue.
            if (red_seat_1.get() == null && blue_seat_1.get() == null) {
                showSeatNotice(redSeatLayout)
            } else {
                showRankContainer(0)
            }
        }
        blueSeatLayout.setOnClickListener {
            if (red_seat_1.get() == null && blue_seat_1.get() == null) {
                showSeatNotice(blueSeatLayout)
            } else {
                showRankContainer(1)
            }
        }

        this.tvBuffStatus.setOnClickListener {
            showBuffDialog()
        }

        this.tvPkBuffTitle.setOnClickListener { showBuffDialog() }

        redSeatViews = arrayListOf(red_seat_1, red_seat_2, red_seat_3)
        blueSeatViews = arrayListOf(blue_seat_1, blue_seat_2, blue_seat_3)


    }

    private fun showRankContainer(rankType: Int) {
        // Serialized to a JSON string as the Doric event payload.
        val params = JSONObject()
        params["rankType"] = rankType
        params["isAnchor"] = LiveRepository.instance.isSelfAnchor()
        params["liveRoomId"] = LiveRepository.instance.liveRoomId
        LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showNewPKRankContainer", params.toString()))
    }

    private fun showBuffDialog() {
        //点击buff查看详情
        val params = JSONObject()
        // Fields are null when the extra data has no buff; the payload carries them as they are.
        params["buffType"] = avLinkExtraData.ext?.pkInfo?.pkBuffInfo?.buffType
        params["buffName"] = avLinkExtraData.ext?.pkInfo?.pkBuffInfo?.buffName
        params["buffDesc"] = avLinkExtraData.ext?.pkInfo?.pkBuffInfo?.buffDesc
        params["buffIcon"] = avLinkExtraData.ext?.pkInfo?.pkBuffInfo?.buffIcon
        LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showPkDialog", params.toString()))
    }

    // Slides in from -161dp (initRewardPositions) in 200ms, holds for 3000ms, slides back and is
    // then gone. The end callbacks skip work once the view is detached.
    private fun showRedFirstReward(firstRewardInfo: FirstRewardInfo) {
        // A new reward drops the pending hide of the one before, which would slide it out early.
        mainHandler.removeCallbacksAndMessages(redFirstRewardView)
        redFirstRewardView.visibility = View.VISIBLE
        redFirstRewardView.bindData(firstRewardInfo)
        redFirstRewardView
                .animate()
                .translationX(0F)
                .setDuration(200)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        if (!isAttachedToWindow) {
                            return
                        }
                        HandlerCompat.postDelayed(mainHandler, object : Runnable {
                            override fun run() {
                                redFirstRewardView.animate()
                                        .translationX(-LuxScreenUtil.dp2px(161F).toFloat())
                                        .setDuration(200)
                                        .setListener(object : AnimatorListenerAdapter() {
                                            override fun onAnimationEnd(animation: Animator?) {
                                                if (!isAttachedToWindow) {
                                                    return
                                                }
                                                redFirstRewardView.visibleOrGone(false)
                                            }
                                        })
                                        .start()
                            }
                        }, redFirstRewardView, 3000)

                    }
                })
    }

    // Mirror of the red reward, entering from +161dp.
    private fun showBlueFirstReward(firstRewardInfo: FirstRewardInfo) {
        // A new reward drops the pending hide of the one before, which would slide it out early.
        mainHandler.removeCallbacksAndMessages(blueFirstRewardView)
        blueFirstRewardView.visibility = View.VISIBLE
        blueFirstRewardView.bindData(firstRewardInfo)
        blueFirstRewardView
                .animate()
                .translationX(0F)
                .setDuration(200)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        if (!isAttachedToWindow) {
                            return
                        }
                        HandlerCompat.postDelayed(mainHandler, object : Runnable {
                            override fun run() {
                                blueFirstRewardView.animate()
                                        .translationX(LuxScreenUtil.dp2px(161F).toFloat())
                                        .setDuration(200)
                                        .setListener(object : AnimatorListenerAdapter() {
                                            override fun onAnimationEnd(animation: Animator?) {
                                                if (!isAttachedToWindow) {
                                                    return
                                                }
                                                blueFirstRewardView.visibleOrGone(false)
                                            }
                                        })
                                        .start()
                            }
                        }, blueFirstRewardView, 3000)

                    }
                })
    }

    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData) {
        this.avLinkData = data
        this.avLinkExtraData = extraData
    }

    // The layout starts 32dp to the left (initSeatPositions). It moves to 0, then to 32dp, then
    // back to 0.
    private fun showRedSeatAnimation() {
        please(400) {
            redSeatLayout.animate().translationX(0.0F)
        }.w {
            redSeatLayout.animate().translationX(LuxScreenUtil.dp2px(32.0F).toFloat())
        }.w {
            redSeatLayout.animate().translationX(0.0F)
        }.start()

    }

    // Mirror of the red animation: it starts 32dp to the right, so the middle step moves left.
    private fun showBlueSeatAnimation() {
        please(400) {
            blueSeatLayout.animate()
                    .translationX(0.0F)
        }
                .w {
                    blueSeatLayout.animate()
                            .translationX(-LuxScreenUtil.dp2px(32.0F).toFloat())
                }
                .w {
                    blueSeatLayout.animate()
                            .translationX(0.0F)
                }.start()

    }


    private fun startBuffCountdown(countdown: Long, addition: Int) {
        var remainingSeconds = countdown
        // Only one countdown runs at a time; a new buff message replaces the previous timer.
        countdownDisposable?.dispose()
        // Set right away because interval emits its first tick only after one second.
        tvPkBuffTitle?.setText("${remainingSeconds}s 后PK值+$addition%")

        Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                        // Kept here so onNext can dispose its own subscription when the count
                        // reaches zero.
                        countdownDisposable = d
                    }

                    override fun onNext(t: Long) {
                        remainingSeconds--

                        if (remainingSeconds > 0) {
                            tvPkBuffTitle?.setText("${remainingSeconds}s 后PK值+$addition%")
                        } else {
                            countdownDisposable?.dispose()
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
    }

    // Red is always the own room and blue the other room. Each list may hold at most three
    // entries, one per seat view. A null or empty list leaves the seat views as they were, while
    // the count seats are always updated.
    private fun updateSeats(redSeatList: ArrayList<PKSeatInfo>?, blueSeatList: ArrayList<PKSeatInfo>?, redCount: Int, blueCount: Int) {

        redSeatList?.forEachIndexed { index, pkSeatInfo ->
            val seatInfo = PKLinkSeatInfo(
                    pkSeatInfo.nickname,
                    pkSeatInfo.avatar,
                    if (pkSeatInfo.identity == 1) PKLinkSeatState.Mvp else PKLinkSeatState.Seated,
                    1)
            redSeatViews[index].updateSeat(seatInfo, 0, index + 1)
            // Plays once per message, and only when the list is non-empty.
            if (index == 0) {
                showRedSeatAnimation()
            }
        }
        redCountSeat.updateSeat(null, redCount, 0)

        blueSeatList?.forEachIndexed { index, pkSeatInfo ->
            val seatInfo = PKLinkSeatInfo(
                    pkSeatInfo.nickname,
                    pkSeatInfo.avatar,
                    if (pkSeatInfo.identity == 1) PKLinkSeatState.Mvp else PKLinkSeatState.Seated,
                    2)
            blueSeatViews[index].updateSeat(seatInfo, 0, index + 1)
            if (index == 0) {
                showBlueSeatAnimation()
            }
        }
        blueCountSeat.updateSeat(null, blueCount, 0)
    }

    // bindLinkData must run first; avLinkExtraData is lateinit and throws if it is unset.
    override fun start() {
        if (!isAttachedToWindow) {
            return
        }

        (parent as? ViewGroup)?.translationY = -2F.dp().toFloat()

        loadBuffStatusBackground {
            tvBuffStatus.background = it
            tvBuffStatus.setContentText("解锁本场BUFF")
            tvBuffStatus.setIconFontContent(R.string.live_question_icon)
        }
        setBuffTitle(avLinkExtraData.ext?.pkInfo?.pkBuffInfo?.buffType, avLinkExtraData.ext?.pkInfo?.pkBuffInfo?.buffName, avLinkExtraData.ext?.pkInfo?.pkBuffInfo?.giftName, avLinkExtraData.ext?.pkInfo?.pkBuffInfo?.buffAddition)
        // The footer fades in first, then the unlock animation plays once.
        please(200) {
            this@StmLinkPKFooter.animate().alpha(1F)
        }
                .w {
                    ivPkTitle.setLoopCount(1)
                            .setPlayListener(object : DrawablePlayListener() {
                                override fun onPlayStart(drawable: Drawable?) {
                                    super.onPlayStart(drawable)
                                    ivPkTitle?.releaseAnimation()
                                }
                            })
                    ivPkTitle.loadResourceOnce(R.raw.livecommon_link_pk_buff_unlock_apng)
                }
                .r(2700)
                .start()

    }

    // Same cleanup as onDetachedFromWindow. clear() rather than dispose() keeps the composite
    // usable for a later start.
    override fun release() {
        (parent as? ViewGroup)?.translationY = 0F

        popupDisposable?.dispose()
        popupDisposable = null

        countdownDisposable?.dispose()
        countdownDisposable = null

        disposables.clear()
    }

    override fun setFragmentManagerProvider(fragmentManagerProvider: () -> FragmentManager?) {
    }

    override fun onMessage(message: CRoomMessage) {
        if (message is AVPKLinkResultMessage) {
            runOnUiThread {
                // Stage 3 swaps the animated title for the static icon and hides the buff views.
                // Stage 4 hides the whole footer.
                if (message.pkStage == 3) {
                    ivPkTitle.visibility = View.GONE
                    ivPk.visibility = View.VISIBLE
                    tvBuffStatus.visibility = View.GONE
                    tvPkBuffTitle.visibility = View.GONE
                }else if(message.pkStage == 4){
                    visibility = View.GONE
                }
            }
        } else if (message is AVPKLinkScoreChangeMessage) {
            // View updates are posted to the UI thread.
            runOnUiThread {

                if (message?.pkBuffInfo != null) {
                    // Timed buffs only: type 3 never counts down, and startTime must be set and
                    // non-zero.
                    if (message.pkBuffInfo?.buffType != 3 && message.pkBuffInfo?.startTime != 0L && message.pkBuffInfo?.startTime != null) {
                        //按服务器时间校准后的buff剩余时长(毫秒)
                        val remainingSeconds = (message.pkBuffInfo?.duration
                                ?: 0) * 1000 - (System.currentTimeMillis() + LiveRepository.instance.currentTimestamp - LiveRepository.instance.currentLocalTimestamp - message.pkBuffInfo!!.startTime)
                        // Whole seconds, truncated. A zero or negative count stops at the first
                        // tick.
                        startBuffCountdown(countdown = remainingSeconds / 1000, addition = message.pkBuffInfo?.buffAddition
                                ?: 0)
                    } else if (message.pkBuffInfo?.buffType != 3 && message.pkBuffInfo?.startTime == 0L && message.pkBuffInfo?.ownBuffAnchorUid.isNullOrEmpty()) {
                        // No start time and no holder yet: stop any running countdown and show the
                        // buff name instead.
                        countdownDisposable?.dispose()
                        tvPkBuffTitle.text = "${message.pkBuffInfo?.buffName} 加成"
                    }



                    buffTaked(message.pkBuffInfo, message.myRoomPkInfo, message.otherRoomPkInfo)

                    updateSeats(redSeatList = message.myRoomPkInfo?.pkSeatInfoList, blueSeatList = message.otherRoomPkInfo?.pkSeatInfoList,
                            redCount = message.myRoomPkInfo?.participantCount
                                    ?: 0, blueCount = message.otherRoomPkInfo?.participantCount ?: 0)

                    val ownRoomInfo = message.myRoomPkInfo
                    val theOtherRoomInfo = message.otherRoomPkInfo

                    if (ownRoomInfo != null) {
                        if (ownRoomInfo.firstRewardInfo != null) {
                            showRedFirstReward(ownRoomInfo.firstRewardInfo!!)
                        }
                    }

                    if (theOtherRoomInfo != null) {
                        if (theOtherRoomInfo.firstRewardInfo != null) {
                            showBlueFirstReward(theOtherRoomInfo.firstRewardInfo!!)
                        }
                    }
                }
            }
        }
    }

    override fun onLiveEvent(event: LiveEvent) {

    }

    override fun onDetachedFromWindow() {
        popupDisposable?.dispose()
        popupDisposable = null
        seatNoticePopup?.dismiss()

        countdownDisposable?.dispose()
        countdownDisposable = null

        disposables.clear()

        super.onDetachedFromWindow()
    }

    private fun buffTaked(pkBuffInfo: PKBuffInfo?, ownRoomInfo: RoomPkInfo?, theOtherRoomInfo: RoomPkInfo?) {
        var tempSide = 0
        // ownSide is 1 when the own room's anchor holds the buff (red) and 2 when the other room's
        // does (blue). The other room is checked first. A buff without an owner uid stays 0.
        if (pkBuffInfo?.ownBuffAnchorUid.isNullOrEmpty()) {
            tempSide = 0
        } else if (pkBuffInfo?.ownBuffAnchorUid == theOtherRoomInfo?.anchorUid) {
            tempSide = 2
        } else if (pkBuffInfo?.ownBuffAnchorUid == ownRoomInfo?.anchorUid) {
            tempSide = 1
        }

        // Replays the lock animation only when the holder changes, so repeated score messages
        // don't restart it. Type 3 never changes ownSide.
        if (tempSide != ownSide && pkBuffInfo?.buffType != 3) {
            ownSide = tempSide
            ivPkTitle.setLoopCount(1)
                    .setPlayListener(object : DrawablePlayListener() {
                        override fun onPlayStart(drawable: Drawable?) {
                            super.onPlayStart(drawable)
                            ivPkTitle?.releaseAnimation()
                        }
                    })
            if (ownSide == 1) {
                ivPkTitle.loadResourceLooped(R.raw.livecommon_link_pk_lock_red_apng, 1)
            } else if (ownSide == 2) {
                ivPkTitle.loadResourceLooped(R.raw.livecommon_link_pk_lock_blue_apng, 1)
            }
        }

        loadBuffStatusBackground {
            tvBuffStatus.background = it
            tvBuffStatus.setIconFontContent(R.string.live_question_icon)
            // No holder yet shows the unlock prompt. Type 1 is MVP, type 2 is popularity, and
            // anything else falls to the gift-target text.
            if (ownSide == 0) {
                tvBuffStatus.setContentText("解锁本场BUFF")
            } else if (pkBuffInfo != null && pkBuffInfo.buffType == 1) {
                tvBuffStatus.setContentText(if (ownSide == 1) "我方占领MVP" else "对方占领MVP")
            } else if (pkBuffInfo != null && pkBuffInfo.buffType == 2) {
                tvBuffStatus.setContentText(if (ownSide == 1) "我方占领人气王" else "对方占领人气王")
            } else {
                tvBuffStatus.setContentText("特定礼物达成")
            }
        }
    }


    // The callback runs only on success; load errors leave the current background. The
    // subscription is held in disposables so release cancels it.
    private fun loadBuffStatusBackground(loadSuccess: (drawable: Drawable) -> Unit) {

        ImageLoaderNew.loadDrawable(R.drawable.livecommon_link_pk_buff_title)
                .subscribeWith(object : DisposableSubscriber<Drawable>() {
                    override fun onNext(t: Drawable) {
                        loadSuccess(t)
                    }

                    override fun onError(t: Throwable) {
                    }

                    override fun onComplete() {
                    }
                }).addTo(disposables)
    }

    // The popup is reused across taps. Dismissing first and restarting the timer means each tap
    // shows it for a fresh 2 seconds.
    private fun showSeatNotice(view: View) {
        popupDisposable?.dispose()

        seatNoticePopup?.dismiss()
        if (seatNoticePopup == null) {
            seatNoticePopup = LinkPKSeatNoticePopupWindow(context)
        }
        seatNoticePopup?.showPopupWindow(view)
        popupDisposable = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    popupDisposable?.dispose()
                    seatNoticePopup?.dismiss()
                }
    }

    private fun initRewardPositions() {
        redFirstRewardView.translationX = -LuxScreenUtil.dp2px(161F).toFloat()
        blueFirstRewardView.translationX = LuxScreenUtil.dp2px(161F).toFloat()
    }

    private fun initSeatPositions() {
        redSeatLayout.translationX = -LuxScreenUtil.dp2px(32F).toFloat()
        blueSeatLayout.translationX = LuxScreenUtil.dp2px(32F).toFloat()
    }

    @SuppressLint("SetTextI18n")
    private fun setBuffTitle(buffType: Int?, buffName: String?, giftName: String?, buffAdditon: Int?) {
        // Type 3 always shows the gift and its addition. Other types set the name only while no
        // side holds the buff; otherwise score messages drive the title.
        if (buffType == 3) {
            tvPkBuffTitle.text = "送 ${giftName} +$buffAdditon%"
        } else {
            if (ownSide == 0) {
                tvPkBuffTitle.text = "$buffName 加成"
            }
        }

    }

}
