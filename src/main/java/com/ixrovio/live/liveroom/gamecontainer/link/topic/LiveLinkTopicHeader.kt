/*
 * Shows a link topic header made of a topic title and a running link duration. Data arrives either
 * through showLinkGame, which is used directly when showGameStart reports an in-room start, or
 * through requestTopicInfo. requestTopicInfo fetches topic info for the current link id, builds an
 * AVLinkExtraData and pushes it to this header and to the attached footer. updateView starts a
 * one-second timer from the time elapsed since the topic timestamp and, for in-room starts,
 * animates the title out and reveals the time. Requests are held in compositeDisposable and
 * cleared by hideGame, while the timer lives in timerDisposable and is disposed on detach.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.topic

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.github.florent37.kotlin.pleaseanimate.please
import com.github.florent37.kotlin.pleaseanimate.core.position.PositionAnimExpectation
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.LinkTopicInfoData
import com.ixrovio.live.liveroom.gamecontainer.link.IDriverDecorView
import com.ixrovio.live.liveroom.gamecontainer.link.ILiveLinkDecorGameView
import com.ixrovio.live.liveroom.gamecontainer.link.base.formatDuration
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LiveLinkTopicHeader @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ILiveLinkDecorGameView, IDriverDecorView {
    /**
     * Receives the same fetched topic data and start call as this header, so both stay in step.
     */
    private var footer: LiveLinkTopicFooter? = null

    override fun setFooter(footer: View?) {
        // Only a LiveLinkTopicFooter or null is accepted here; any other view type makes the cast
        // throw.
        this.footer = footer as LiveLinkTopicFooter?
    }


    /**
     * Holds the single ticking subscription, so startTimer can replace it and detach can stop it.
     */
    private var timerDisposable: Disposable? = null
    private var linkData: AVLinkData? = null
    private var linkExtraData: AVLinkExtraData? = null

    override fun setPopup(popup: View?) {
    }

    override fun setFragmentManagerProvider(provider: () -> FragmentManager) {

    }

    override fun onLiveEvent(liveEvent: LiveEvent) {

    }

    override fun onRoomMessage(message: CRoomMessage) {

    }

    override fun onSeiReceived(data: SEIData) {

    }

    override fun hideGame() {
        // This cancels pending topic requests only; the tick timer is stopped separately, by
        // detach or by the next startTimer.
        compositeDisposable.clear()
    }

    override fun showGameStart(inRoomStart: Boolean, shouldShowAnim: Boolean) {
        // When the view is not attached, neither flag is stored and no request is made.
        if (!isAttachedToWindow) {
            return
        }
        this.shouldShowAnim = shouldShowAnim
        this.inRoomStart = inRoomStart
        // An in-room start relies on data already passed to showLinkGame; any other start hides
        // the title and fetches the topic first.
        if (inRoomStart) {
            updateView()
        } else {
            findViewById<FrameLayout>(R.id.flTopicTitle1).visibility = View.INVISIBLE
            requestTopicInfo(inRoomStart)
        }
    }

    /**
     * Set by showGameStart and read later by updateView, which only runs the title animation when
     * it is true.
     */
    var inRoomStart: Boolean = false
    var shouldShowAnim: Boolean = false

    /**
     * Stored only to be passed on to showLinkGame and to the footer.
     */
    var videoType: Boolean = false

    override fun showLinkGame(data: AVLinkData, extraData: AVLinkExtraData, isVideoType: Boolean) {
        this.linkData = data
        this.linkExtraData = extraData
        videoType = isVideoType
    }

    private val compositeDisposable = CompositeDisposable()


    fun requestTopicInfo(inRoom: Boolean) {
        // If no LinkData or link id is available, nothing is requested and the header stays
        // unchanged.
        Provider.acquire(LinkData::class.java)?.linkId?.also {
            LiveApi.getLinkTopicInfo(it).subscribeWith(object : XxqResultSubscriber<LinkTopicInfoData?>() {
                override fun onSuccesses(t: LinkTopicInfoData?) {
                    LogUtil.i("[LiveRoom][LinkProcess] TopicHeader Req")
                    val linkExtraData = AVLinkExtraData().apply {
                        word = t?.word
                        val startTimeL = longOrZero(t?.startTime)
                        timeStamp = startTimeL
                    }
                    // Without a provided AVLinkData the fetched topic is discarded and the footer
                    // is never started.
                    Provider.acquire(AVLinkData::class.java)?.let {
                        showLinkGame(it, linkExtraData, videoType)
                        // updateView looks up child views and starts the timer, so it runs only
                        // while attached.
                        if (isAttachedToWindow) updateView()
                        footer?.showLinkGame(it, linkExtraData, videoType)
                        // Passes the inRoom value captured when the request was made, together
                        // with the current shouldShowAnim.
                        footer?.showGameStart(inRoom, shouldShowAnim)
                    }
                }
            }).addTo(compositeDisposable)
        }

    }

    init {
        // All later findViewById lookups depend on the ids in this layout being present.
        LayoutInflater.from(context).inflate(R.layout.live_layout_link_topic_header, this, true)
        DinFontUtils.setDinFont(findViewById<TextView>(R.id.tvLinkTime))
    }

    override fun onDetachedFromWindow() {
        timerDisposable?.dispose()
        timerDisposable = null
        super.onDetachedFromWindow()
    }

    fun updateView() {
        // With no extra data the timer is not started and the time text keeps its old value.
        if (linkExtraData == null) return

        // The elapsed value is divided by 1000 before use, so for example 65000 becomes 65 and the
        // label starts from formatDuration(65).
        startTimer((LiveRepository.getInstanceLazy().getElapsedTime(linkExtraData!!.timeStamp)) / 1000)

        if (inRoomStart) {
            findViewById<TextView>(R.id.tvTopic1).text = linkExtraData?.word
            val tvLinkTime = findViewById<TextView>(R.id.tvLinkTime)
            tvLinkTime.visibility = INVISIBLE

            val flTopicTitle1 = findViewById<FrameLayout>(R.id.flTopicTitle1)
            flTopicTitle1.visibility = INVISIBLE

            // Reset the topic title, then move it away and show the link time
            please(200L) {
                // These values put the title back at its resting position with zero alpha before
                // the next animation runs.
                i(flTopicTitle1) {
                    flTopicTitle1.translationX = 0f
                    flTopicTitle1.translationY = 0f
                    flTopicTitle1.alpha = 0f
                    flTopicTitle1.scaleX = 1f
                    flTopicTitle1.scaleY = 1f
                    l()
                }
            }.w {
                please(300L) {
                    i(flTopicTitle1) {
                        e()
                        h(0f, 0f)
                        d().add(TranslationAnimExpectation(0f, 300f))
                        // The link time becomes visible as part of the second animation, after the
                        // title has been reset.
                        tvLinkTime.visibility = VISIBLE
                    }
                }.r(2000L).start()
            }.r(3000L).start()
        }
    }

    @SuppressLint("SetTextI18n")
    fun startTimer(start: Long) {
        // Disposing first keeps two timers from writing to the same label.
        timerDisposable?.dispose()
        val tvLinkTime = findViewById<TextView>(R.id.tvLinkTime)
        tvLinkTime.text = formatDuration(start)

        // interval counts 0, 1, 2… once a second, so adding start plus one continues from the value
        // already set above.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .map {
                    // With start 65, the first tick emits 0 and shows 66 after one second.
                    it + start + 1
                }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                    val format = formatDuration(it)
                    findViewById<TextView>(R.id.tvLinkTime).text = format
                }
    }

    /**
     * Supplies a fixed translation, the same whatever view is moved.
     */
    class TranslationAnimExpectation(translationX: Float, translationY: Float) : PositionAnimExpectation() {
        private var translationX = translationX;
        private var translationY = translationY;

        /**
         * Ignores the view passed in and returns the stored x translation, which updateView sets
         * to 0.
         */
        override fun d(viewToMove: View): Float? {
            return translationX
        }

        /**
         * Returns the stored y translation, which updateView sets to 300.
         */
        override fun e(viewToMove: View): Float? {
            return translationY
        }

        init {
            m(true)
            n(true)
        }
    }
}
