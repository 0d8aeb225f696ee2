/*
 * Shows a topic word and a running elapsed-time counter for a linked room, and animates the topic
 * title in two stages. The caller passes in data through bindLinkData, then calls start, which
 * runs only while the view is attached: it writes the word, starts the timer, hides the title and
 * runs a please animation chain on it. The timer works out the seconds elapsed from the server
 * time and the topic timestamp, then updates a TextView once per second through an RxJava
 * interval. That interval is disposed on each new start and on detach. Every override first asks
 * PatchDispatcher with a class id and method index and returns early when the result isSupported;
 * every exit path closes the AppMethodBeat.i call with AppMethodBeat.o using the same number.
 */
package com.ixrovio.streaming.room.gamecontainer.link.topic

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.github.florent37.kotlin.pleaseanimate.core.position.PositionAnimExpectation
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.utils.ServerTimeUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.gamecontainer.link.decor.IStmLinkGameDecor
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The JvmOverloads constructor lets both code and XML inflation build this view, with attrs and
 * defStyleAttr as optional.
 */
class StmLinkTopicHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), IStmLinkGameDecor {

    /**
     * Holds the current once-per-second subscription. startTimer disposes it before replacing it,
     * and onDetachedFromWindow disposes and clears it.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Both lateinit fields are set only by bindLinkData, so it must run before start, which
     * reads linkExtraData directly and through startTimer.
     */
    lateinit var linkData: AVLinkData
    lateinit var linkExtraData: AVLinkExtraData

    /**
     * Inflates the header layout into this FrameLayout itself, because this is passed as the root.
     * It then styles tvLinkTime once, giving it its background drawable and the Din font, so later
     * timer updates only change the text.
     */
    init {
        AppMethodBeat.i(93015)
        View.inflate(context, R.layout.stm_layout_link_video_topic_header, this)
        ImageLoaderNew.displayPoint9Drawable(
            R.drawable.livecommon_bg_video_link_time_bottom,
            findViewById<TextView>(R.id.tvLinkTime)
        )
        DinFontUtils.setDinFont(findViewById<TextView>(R.id.tvLinkTime))
        AppMethodBeat.o(93015)
    }

    override fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData) {
        // When the dispatch result isSupported, the method returns before either lateinit field is
        // assigned.
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(data, extraData),
                this,
                false,
                2192,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(93005)
        this.linkData = data
        this.linkExtraData = extraData
        AppMethodBeat.o(93005)
    }

    override fun start() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                2192,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(93008)
        // A detached view does nothing here, not even the timer. start has to be called again
        // after the view is attached to show anything.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(93008)
            return
        }

        // linkExtraData must already be set by bindLinkData, or this read throws for an
        // uninitialized lateinit property.
        findViewById<TextView>(R.id.tvTopic1).text = linkExtraData.word

        // The timer starts before the title is hidden and animated, so the clock text is current
        // even while the title is invisible.
        startTimer()
        findViewById<FrameLayout>(R.id.flTopicTitle1).visibility = View.INVISIBLE

        // The first stage is a 200 ms please block on flTopicTitle1. It resets the title's
        // transforms, with alpha 0, and then calls l(). The value 3000L is passed to r on this
        // outer chain before start.
        please(200L) {
            AppMethodBeat.i(92983)
            if (PatchDispatcher.dispatch(
                    arrayOf<Any>(this),
                    this@StmLinkTopicHeader,
                    false,
                    2186,
                    0
                ).isSupported
            ) {
                AppMethodBeat.o(92983)
                return@please
            }
            AppMethodBeat.i(92985)
            i(findViewById<FrameLayout>(R.id.flTopicTitle1)) {
                AppMethodBeat.i(92978)
                if (PatchDispatcher.dispatch(
                        arrayOf<Any>(this),
                        this@StmLinkTopicHeader,
                        false,
                        2185,
                        0
                    ).isSupported
                ) {
                    AppMethodBeat.o(92978)
                    return@i
                }
                AppMethodBeat.i(92979)
                // Resets every transform on each run. A previous run leaves the title shifted down
                // by 300, so without this a second start would start from that shifted
                // state.
                findViewById<FrameLayout>(R.id.flTopicTitle1).translationX = 0f
                findViewById<FrameLayout>(R.id.flTopicTitle1).translationY = 0f
                findViewById<FrameLayout>(R.id.flTopicTitle1).alpha = 0f
                findViewById<FrameLayout>(R.id.flTopicTitle1).scaleX = 1f
                findViewById<FrameLayout>(R.id.flTopicTitle1).scaleY = 1f

                l()
                AppMethodBeat.o(92979)
                AppMethodBeat.o(92978)
            }
            AppMethodBeat.o(92985)
            AppMethodBeat.o(92983)
        }.w {
            AppMethodBeat.i(92994)
            if (PatchDispatcher.dispatch(
                    arrayOf<Any>(it),
                    this,
                    false,
                    2189,
                    0
                ).isSupported
            ) {
                AppMethodBeat.o(92994)
                return@w
            }
            AppMethodBeat.i(92995)
            please(300L) {
                AppMethodBeat.i(92992)
                if (PatchDispatcher.dispatch(
                        arrayOf<Any>(this),
                        this@StmLinkTopicHeader,
                        false,
                        2188,
                        0
                    ).isSupported
                ) {
                    AppMethodBeat.o(92992)
                    return@please
                }
                AppMethodBeat.i(92993)
                i(findViewById<FrameLayout>(R.id.flTopicTitle1)) {
                    AppMethodBeat.i(92988)
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any>(this),
                            this@StmLinkTopicHeader,
                            false,
                            2187,
                            0
                        ).isSupported
                    ) {
                        AppMethodBeat.o(92988)
                        return@i
                    }
                    AppMethodBeat.i(92989)
                    e()
                    h(0f, 0f)
                    // Adds a TranslationAnimExpectation whose d and e return 0 and 300. These are
                    // the X and Y values that the next run's reset at the top of the first stage
                    // has to undo.
                    d().add(TranslationAnimExpectation(0f, 300f))
                    AppMethodBeat.o(92989)
                    AppMethodBeat.o(92988)
                }
                AppMethodBeat.o(92993)
                AppMethodBeat.o(92992)
            }.r(2000L).start()
            AppMethodBeat.o(92995)
            AppMethodBeat.o(92994)
        }.r(3000L).start()
        AppMethodBeat.o(93008)
    }

    // Shows the seconds elapsed since the topic's timestamp and ticks once per second.
    private fun startTimer() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                2192,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(93011)
        // Repeated start calls would otherwise leave several intervals writing to the same
        // TextView.
        timerDisposable?.dispose()

        var start = 0L
        // If the timestamp is zero or negative, start stays 0 and the counter begins at 00:00.
        val wordStart = linkExtraData.timeStamp.longOrZero()
        if (wordStart > 0) {
            // Converts milliseconds to whole seconds. For example, a server time 125,400 ms past
            // the timestamp gives 125. A server time earlier than the timestamp would give a
            // negative value, which is clamped to 0.
            start = (ServerTimeUtils.serverTime - wordStart) / 1000
            if (start < 0) {
                start = 0
            }
        }

        // Values of 3600 seconds or more use HH:mm:ss. For example, 125 shows as 02:05 and 3725
        // shows as 01:02:05. The UTC zone makes Date(start * 1000) format as a plain duration,
        // with no local offset added.
        findViewById<TextView>(R.id.tvLinkTime).text =
            (if (start >= 60 * 60) SimpleDateFormat("HH:mm:ss", Locale.CHINA)
            else SimpleDateFormat("mm:ss", Locale.CHINA))
                .apply { timeZone = TimeZone.getTimeZone("UTC") }
                .format(Date(start * 1000))

        // Observable.interval emits 0, 1, 2 and so on, starting one second after subscription, on
        // RxJava's computation scheduler. observeOn then moves each value to the main thread
        // before the TextView is written. With start = 125, the first tick shows 02:06.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .map {
                AppMethodBeat.i(92997)
                // When the dispatch result isSupported, its result is used as the tick value in
                // place of the computed sum.
                val result = PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 2190, 0)
                val res = if (result.isSupported) {
                    result.result as Long
                } else {
                    AppMethodBeat.i(92998)
                    // Tick n shows start + n + 1, so the count keeps advancing from the value
                    // computed when the timer started rather than rereading the server time.
                    val sum = it + start + 1
                    AppMethodBeat.o(92998)
                    sum
                }
                AppMethodBeat.o(92997)
                return@map res
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                AppMethodBeat.i(93000)
                if (PatchDispatcher.dispatch(
                        arrayOf<Any>(it),
                        this,
                        false,
                        2191,
                        0
                    ).isSupported
                ) {
                    AppMethodBeat.o(93000)
                    return@subscribe
                }
                AppMethodBeat.i(93003)
                // Uses the same format choice as the initial text, building a new SimpleDateFormat
                // on every tick, so the display switches from mm:ss to HH:mm:ss at 3600 seconds.
                val time =
                    (if (it >= 60 * 60) SimpleDateFormat("HH:mm:ss", Locale.CHINA)
                    else SimpleDateFormat("mm:ss", Locale.CHINA))
                        .apply { timeZone = TimeZone.getTimeZone("UTC") }
                        .format(Date(it * 1000))
                findViewById<TextView>(R.id.tvLinkTime).text = time
                AppMethodBeat.o(93003)
                AppMethodBeat.o(93000)
            }
        AppMethodBeat.o(93011)
    }

    /**
     * Apart from the dispatch check and the AppMethodBeat pair, room events are ignored.
     */
    override fun onLiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(event),
                this,
                false,
                2192,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(93009)

        AppMethodBeat.o(93009)
    }

    /**
     * Room messages are also ignored beyond the dispatch check and the AppMethodBeat pair.
     */
    override fun onMessage(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(message),
                this,
                false,
                2192,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(93010)

        AppMethodBeat.o(93010)
    }

    /**
     * release does nothing, so stopping the timer depends on onDetachedFromWindow or on a
     * following startTimer call.
     */
    override fun release() {
    }

    /**
     * The provider is not stored; the only work after the dispatch check is the AppMethodBeat
     * pair.
     */
    override fun setFragmentManagerProvider(provider: () -> FragmentManager?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(provider),
                this,
                false,
                2192,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(93004)

        AppMethodBeat.o(93004)
    }

    /**
     * A PositionAnimExpectation that reports fixed translation values. The fields are vars, so
     * they can be changed after construction and are read each time d or e is called.
     */
    class TranslationAnimExpectation(var translationX: Float, var translationY: Float) :
        PositionAnimExpectation() {
        init {
            AppMethodBeat.i(92976)
            this.m(true)
            this.n(true)
            AppMethodBeat.o(92976)
        }

        /**
         * Returns translationX unless the dispatch isSupported, in which case its result is cast
         * to Float? and returned, so it may be null.
         */
        override fun d(viewToMove: View): Float? {
            val result =
                PatchDispatcher.dispatch(arrayOf<Any>(viewToMove), this, false, 2184, 0)
            if (result.isSupported) {
                return result.result as Float?
            }

            AppMethodBeat.i(92971)
            val fX = translationX
            AppMethodBeat.o(92971)
            return fX
        }

        /**
         * Returns translationY unless the dispatch isSupported, in which case that result is cast
         * to Float? and returned instead.
         */
        override fun e(viewToMove: View): Float? {
            val result =
                PatchDispatcher.dispatch(arrayOf<Any>(viewToMove), this, false, 2184, 1)
            if (result.isSupported) {
                return result.result as Float?
            }

            AppMethodBeat.i(92972)
            val fY = translationY
            AppMethodBeat.o(92972)
            return fY
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                2192,
                6
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(93013)
        // Nulled as well as disposed, so a later startTimer sees no subscription. Re-attaching
        // does not restart the timer; only another start does.
        timerDisposable?.dispose()
        timerDisposable = null
        super.onDetachedFromWindow()
        AppMethodBeat.o(93013)
    }

}
