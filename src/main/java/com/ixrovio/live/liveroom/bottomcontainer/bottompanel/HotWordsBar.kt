/*
 * Drives a horizontal strip of quick-reply words, plus a love-story button, that slides up over
 * the bottom panel of a live room in portrait orientation. initHotWords must run first: it hides
 * the strip instantly, builds the adapter, wires the click handlers, registers the love-story
 * observer and schedules showHotWords after three seconds. showHotWords passes several gates,
 * animates the strip in and schedules hideHotWords ten seconds after that animation ends. The
 * isShowing flag, the two delay handles and animatorSet are shared by show and hide, and each
 * finished transition publishes a HotWordLayout and posts a layout-request event.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.chatcontainer.gamecard.card.GameCardConfig
import com.ixrovio.live.liveroom.common.adapter.HotWordsMultiAdapter
import com.ixrovio.live.liveroom.common.data.bean.HotWordState
import com.ixrovio.live.liveroom.common.data.bean.LoveStoryInfo
import com.ixrovio.live.liveroom.common.data.bean.NobleBarrageState
import com.ixrovio.live.liveroom.common.entity.BGuideStatus
import com.ixrovio.live.liveroom.common.entity.HotWordLayout
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.live.utils.TimeConvertUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.live_layout_hotwords_bar.view.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class HotWordsBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private var animatorSet: AnimatorSet? = null

    /**
     * Starts true so that the hideHotWords(false, "-1") call at the top of initHotWords passes its
     * isShowing check, hides the layout and publishes the collapsed HotWordLayout; showHotWords
     * animates only when this is false.
     */
    var isShowing = true

    private var hotWordsAdapter: HotWordsMultiAdapter? = null

    /**
     * Holds the three-second first-show timer from initHotWords; both delay handles are disposed
     * at the start of showHotWords and hideHotWords.
     */
    private var showDelayDisposable: Disposable? = null

    /**
     * Holds the ten-second auto-hide timer started when the show animation ends.
     */
    private var hideDelayDisposable: Disposable? = null

    /**
     * Both timers are passed to addTo(disposables), the container that onDetachedFromWindow
     * clears.
     */
    private val disposables = CompositeDisposable()

    /**
     * Refreshes the love-story button whenever LoveStoryInfo changes; it is added in initHotWords
     * and removed in onDetachedFromWindow.
     */
    private val loveStoryObserver: IObserver<LoveStoryInfo> = object : IObserver<LoveStoryInfo> {
        override fun onChanged(loveStoryInfo: LoveStoryInfo?) {
            // Every method and callback in the class starts with this dispatcher check: when the
            // result reports isSupported, the body is skipped. Otherwise the body runs between
            // AppMethodBeat.i and AppMethodBeat.o calls with the same number, so each early return
            // also calls AppMethodBeat.o.
            if (PatchDispatcher.dispatch(arrayOf(loveStoryInfo), this, false, 3641, 0).isSupported) return
            AppMethodBeat.i(25542)
            updateLoveStoryButton()
            AppMethodBeat.o(25542)
        }
    }

    init {
        AppMethodBeat.i(25980)
        LayoutInflater.from(context).inflate(R.layout.live_layout_hotwords_bar, this, true)
        AppMethodBeat.o(25980)
    }

    /**
     * Returns false only when a NobleBarrageState is provided and enabled and the account's noble
     * has zero remaining barrages; a missing account, noble or state returns true.
     */
    private fun checkNobleBarrage(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3644, 6)
        if (patchResult.isSupported) return patchResult.result as Boolean
        AppMethodBeat.i(25978)
        val user = ProviderServiceUtil.getAccountInfoService().getAccountInfo()
        val noble = user?.noble
        val state: NobleBarrageState? = Provider.acquire(NobleBarrageState::class.java)
        //账号有贵族，但贵族弹幕次数为0
        if (state != null && state.isEnabled()) {
            if (noble != null && noble.remainBarrages == 0) {
                LuxToast.showIconToast("本月贵族弹幕已用完")
                // Shows the toast and replaces the provided state with NobleBarrageState(2) before
                // refusing the send.
                Provider.provide(NobleBarrageState(2))
                AppMethodBeat.o(25978)
                return false
            }
        }
        AppMethodBeat.o(25978)
        return true
    }

    /**
     * Shows the button only for a non-empty title; a missing LoveStoryInfo, a null title or an
     * empty title all hide it with GONE.
     */
    fun updateLoveStoryButton() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3644, 0).isSupported) return
        AppMethodBeat.i(25566)
        val loveStoryInfo = Provider.acquire(LoveStoryInfo::class.java)
        val title = loveStoryInfo?.title
        if (title?.isNotEmpty() == true) {
            btn_love_story.visibility = View.VISIBLE
            btn_love_story.setTitle(title)
        } else {
            btn_love_story.visibility = View.GONE
        }
        AppMethodBeat.o(25566)
    }

    /**
     * Keeps only entries with state 0, so words already sent drop out. For states [0, 1, 0] the
     * adapter receives two items, and a null list gives an empty one. Before initHotWords creates
     * the adapter, only the love-story button is refreshed.
     */
    fun updateHotWordList(hotWordStateList: List<HotWordState>?) {
        if (PatchDispatcher.dispatch(arrayOf(hotWordStateList), this, false, 3644, 1).isSupported) return
        AppMethodBeat.i(25569)
        updateLoveStoryButton()
        hotWordsAdapter?.let {
            val showHotWords: MutableList<HotWordState> = ArrayList()
            if (hotWordStateList != null) {
                for (hrs in hotWordStateList) {
                    if (hrs.state == 0) {
                        showHotWords.add(hrs)
                    }
                }
            }
            it.setNewData(showHotWords)
        }
        AppMethodBeat.o(25569)
    }

    /**
     * Setup entry point, and the only place the adapter, click handlers, observer and first-show
     * timer are created.
     */
    fun initHotWords(hotWordStateList: List<HotWordState>?, listener: BottomPanelListener?) {
        if (PatchDispatcher.dispatch(arrayOf(hotWordStateList, listener), this, false, 3644, 2).isSupported) return
        AppMethodBeat.i(25572)

        // Collapses the strip at once with no animation or tracking, so the delayed showHotWords
        // finds isShowing false and plays its entry animation.
        hideHotWords(false, "-1")

        //热词只在竖屏显示
        if (!context.isVertical()) {
            AppMethodBeat.o(25572)
            return
        }

        if (hotWordStateList.isNullOrEmpty()) {
            AppMethodBeat.o(25572)
            return
        }

        var loadedHotWordsCount = hotWordStateList.count {
            it.state == 1
        }
        // Items scroll horizontally in one row.
        rv_hot_word.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        hotWordsAdapter = HotWordsMultiAdapter()
        rv_hot_word.adapter = hotWordsAdapter
        updateHotWordList(hotWordStateList)

        //监听土味情话开关变化
        Provider.observe(LoveStoryInfo::class.java).addObserver(loveStoryObserver)

        hotWordsAdapter?.setOnItemClickListener { adapter, itemView, position ->
            if (PatchDispatcher.dispatch(arrayOf(adapter, itemView, position), this, false, 3637, 0).isSupported) return@setOnItemClickListener
            AppMethodBeat.i(25526)
            hotWordsAdapter?.let { _hotWordsAdapter ->
                val state = _hotWordsAdapter.data?.get(position)
                if (state != null) {
                    val msg = state.text ?: ""
                    if (!TextUtils.isEmpty(msg)) {
                        // On a failed noble check the word is not sent and nothing changes.
                        if (checkNobleBarrage()) {
                            // Marking the word as used with state 1 is what makes the
                            // updateHotWordList call below leave it out when it rebuilds from
                            // hotWordStateList.
                            state.state = 1
                            listener?.setHotWord(msg)
                            // Sending a word collapses the strip with disappearance type "4", the
                            // same type the love-story button uses.
                            hideHotWords(true, "4")
                            loadedHotWordsCount = 0
                            for (hrs in hotWordStateList) {
                                if (hrs.state == 1) {
                                    loadedHotWordsCount++
                                }
                            }
                            updateHotWordList(hotWordStateList)
                            // copyType "0" marks a tapped word, and the love-story button reports
                            // "1"; interaction is "1" only while that button is visible.
                            YppTracker.trackClickWithParams("ElementId-58CGB237", "PageId-H89A69BG", mapOf( "liveRoomType" to LiveTraceUtil.getLiveRoomTypeCode(), "wordType" to "1" , "interaction" to if(btn_love_story.visibility == View.VISIBLE) "1" else "0","copyType" to "0","copyContent" to msg))
                        }
                    }
                }
            }
            AppMethodBeat.o(25526)
        }

        // Hands control to the listener's onBokeClick, then collapses the strip.
        btn_love_story.setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 3638, 0).isSupported) return@setOnClickListener
            AppMethodBeat.i(25528)
            listener?.onBokeClick()
            hideHotWords(true, "4")
            YppTracker.trackClickWithParams("ElementId-58CGB237", "PageId-H89A69BG", mapOf( "liveRoomType" to LiveTraceUtil.getLiveRoomTypeCode(), "wordType" to "1" , "interaction" to if(btn_love_story.visibility == View.VISIBLE) "1" else "0","copyType" to "1","copyContent" to "土味情话"))
            AppMethodBeat.o(25528)
        }

        // The close count and close time stored here are the two preference gates that
        // showHotWords checks.
        btn_close_hot_word.setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf(it), this, false, 3639, 0).isSupported) return@setOnClickListener

            AppMethodBeat.i(25530)
            //本地记录手动关闭次数
            LivePreference.getInstance().setHotWordCloseCount(LivePreference.getInstance().getHotWordCloseCount() + 1)
            //本地记录手动关闭日期
            LivePreference.getInstance().setHotWordCloseTime(System.currentTimeMillis())
            hideHotWords(true, "3")
            AppMethodBeat.o(25530)
        }

        // First attempt to show comes three seconds after setup; showHotWords may still decline.
        showDelayDisposable =
                runAfterDelay(3000, TimeUnit.MILLISECONDS) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3640, 0).isSupported) return@runAfterDelay
                    AppMethodBeat.i(25534)
                    showHotWords()
                    AppMethodBeat.o(25534)
                }.addTo(disposables)

        AppMethodBeat.o(25572)
    }

    /**
     * Declines to show while the BGuideStatus banner is visible, when neither LoveStoryInfo nor
     * GameCardConfig is provided, when isSameDate accepts the stored close time, or after three
     * manual closes.
     */
    fun showHotWords() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3644, 3).isSupported) return
        AppMethodBeat.i(25575)
        val prevGuidanceStatus = Provider.acquire(BGuideStatus::class.java)
        if (prevGuidanceStatus != null && prevGuidanceStatus.visible) {
            LogUtil.i("HotWords 热词不显示 横幅正在展示")
            AppMethodBeat.o(25575)
            return
        }
        val cardConfig = Provider.acquire(LoveStoryInfo::class.java)
        val gameConfig = Provider.acquire(GameCardConfig::class.java)
        if (cardConfig == null && gameConfig == null) {
            LogUtil.i("HotWords 热词关闭 无LoveStoryInfo 或者 GameCardConfig")
            AppMethodBeat.o(25575)
            return
        }

        //判断是否近期手动关闭
        val today = TimeConvertUtil.isSameDate(LivePreference.getInstance().getHotWordCloseTime())
        if (today) {
            LogUtil.i("HotWords 热词关闭 当天不再展示")
            AppMethodBeat.o(25575)
            return
        }
        // Example: after three taps on the close button the stored count is 3, so this check stops
        // the strip on each later call.
        if (LivePreference.getInstance().getHotWordCloseCount() >= 3) {
            LogUtil.i("HotWords 热词关闭 手动关闭3次，永不显示")
            AppMethodBeat.o(25575)
            return
        }

        // Disposing both timers here means a pending first-show or auto-hide timer does not fire
        // after this call.
        showDelayDisposable?.dispose()
        hideDelayDisposable?.dispose()

        if (!isShowing) {
            isShowing = true

            val vertical = context.isVertical()

            // Cancelling a running hide animation still runs its end listener, which sets GONE, so
            // this cancel has to come before VISIBLE is set below.
            animatorSet?.cancel()

            if (vertical) {
                layout_hot_word.visibility = View.VISIBLE
                layout_hot_word.alpha = 0f
                // The strip starts shifted down by its own measured height and fully transparent.
                // It slides to 0 over 500 ms while the alpha fade starts at 250 ms, so the entry
                // takes 750 ms.
                layout_hot_word.translationY = layout_hot_word.measuredHeight.toFloat()
                animatorSet = AnimatorSet()
                val hotWordsLayoutAnimator = ObjectAnimator.ofFloat(layout_hot_word, "translationY", 0f).setDuration(500)
                val alphaAnimator = ObjectAnimator.ofFloat(layout_hot_word, "alpha", 1.0f).setDuration(500)
                alphaAnimator.startDelay = 250
                animatorSet?.play(hotWordsLayoutAnimator)?.with(alphaAnimator)
                animatorSet?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 3643, 0).isSupported) return
                        AppMethodBeat.i(25556)
                        super.onAnimationEnd(animation)
                        // The auto-hide countdown starts only when the entry animation ends, so
                        // the strip stays fully visible for ten seconds and then leaves with type
                        // "1".
                        hideDelayDisposable = runAfterDelay(10000, TimeUnit.MILLISECONDS) {
                            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3642, 0).isSupported) return@runAfterDelay
                            AppMethodBeat.i(25547)
                            hideHotWords(true, "1")
                            AppMethodBeat.o(25547)
                        }.addTo(disposables)
                        AppMethodBeat.o(25556)
                    }
                })
                animatorSet?.start()

                // Announces the expanded 32 dp strip with no delay and asks the room to re-lay
                // out.
                Provider.provide(HotWordLayout(true, LuxScreenUtil.dp2px(32f), delayTime = 0))
                LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)

                // Exposure tracking sent each time the strip is shown.
                YppTracker.trackClickWithParams("ElementId-DD77EHA2", "PageId-H89A69BG", mapOf( "liveRoomType" to LiveTraceUtil.getLiveRoomTypeCode(), "wordType" to "1" , "interaction" to if(btn_love_story.visibility == View.VISIBLE) "1" else "0"))
            }
        }
        AppMethodBeat.o(25575)
    }

    /**
     * disappearanceType is passed only to tracking: "-1" for setup, "1" for timeout, "3" for the
     * close button and "4" after sending. Only the animated portrait path reports it.
     */
    fun hideHotWords(needAnim: Boolean, disappearanceType: String) {
        if (PatchDispatcher.dispatch(arrayOf(needAnim, disappearanceType), this, false, 3644, 4).isSupported) return
        AppMethodBeat.i(25578)

        showDelayDisposable?.dispose()
        hideDelayDisposable?.dispose()
        // A call made while already hidden only cancels the timers.
        if (isShowing) {
            isShowing = false
            if (needAnim) {
                animatorSet?.cancel()
                //热词只在竖屏显示
                if (context.isVertical()) {
                    layout_hot_word.alpha = 1.0f
                    layout_hot_word.translationY = 0f
                    animatorSet = AnimatorSet()
                    val hotWordsLayoutAnimator =
                            ObjectAnimator.ofFloat(layout_hot_word, "translationY", layout_hot_word.measuredHeight.toFloat())
                                    .setDuration(500)
                    // Alpha fades over 500 ms right away while the slide down starts at 250 ms, so
                    // the exit takes 750 ms. GONE is set and the collapsed layout is published
                    // only at the end.
                    hotWordsLayoutAnimator.startDelay = 250
                    val alphaAnimator = ObjectAnimator.ofFloat(layout_hot_word, "alpha", 0f).setDuration(500)

                    animatorSet?.play(hotWordsLayoutAnimator)?.with(alphaAnimator)
                    animatorSet?.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 3636, 0).isSupported) return
                            AppMethodBeat.i(25518)
                            super.onAnimationEnd(animation)
                            layout_hot_word.visibility = View.GONE
                            // The 250 ms delayTime here, against 0 when showing, goes with the
                            // collapsed layout published after the strip is gone.
                            Provider.provide(HotWordLayout(false, LuxScreenUtil.dp2px(32f), delayTime = 250))
                            LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
                            AppMethodBeat.o(25518)
                        }
                    })
                    animatorSet?.start()

                    YppTracker.trackClickWithParams("ElementId-2BDDF4G4", "PageId-H89A69BG", mapOf( "liveRoomType" to LiveTraceUtil.getLiveRoomTypeCode(), "interaction" to if(btn_love_story.visibility == View.VISIBLE) "1" else "0","disappearanceType" to disappearanceType))
                }
            } else {
                animatorSet?.cancel()
                layout_hot_word.visibility = View.GONE
                Provider.provide(HotWordLayout(false, LuxScreenUtil.dp2px(32f), delayTime = 250))
                LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
            }
        }
        AppMethodBeat.o(25578)
    }

    /**
     * Cancels the animation, disposes the pending show and hide timers through disposables.clear()
     * and detaches the love-story observer, so no callback touches the view after it leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3644, 5).isSupported) return
        AppMethodBeat.i(25582)
        super.onDetachedFromWindow()
        animatorSet?.cancel()
        disposables.clear()
        Provider.observe(LoveStoryInfo::class.java).removeObserver(loveStoryObserver)
        AppMethodBeat.o(25582)
    }

}
