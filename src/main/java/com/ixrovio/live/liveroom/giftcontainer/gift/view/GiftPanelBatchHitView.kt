/*
 * A ConstraintLayout that shows a gift-sending hot zone with two modes: tapping, timed by a
 * countdown ring, and long-press sending, driven by a NewLongClickEventHelper on the container and
 * a LongClickConfigHelper that ticks counts and batches while the press is held. Reward results
 * passed to onGiftRewardResult show a combo image, and above 50 hits they also show three batch
 * buttons that send fixed counts and play fireworks. Every send goes out through
 * DoubleHitRewardListener. The end of a zone goes to the finish listener with false from the tap
 * countdown and true from the long-press countdown. Callers open a zone with startDoubleHit and
 * close it with resetDoubleHit, and all child views are looked up through a lazily built id cache.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.LongClickConfigHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.NewLongClickEventHelper
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.view.RewardCountDownView
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.tracker.YppTracker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.net.URL
import java.util.concurrent.TimeUnit

import kotlin.math.max

class GiftPanelBatchHitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 上一次展示的连击图url
    private var lastHitDepictImg = ""

    // 批量送礼点击订阅
    private val batchDisposables = CompositeDisposable()

    // 图片加载订阅
    private val imageDisposables = CompositeDisposable()

    /**
     * Built on first use by findCachedView, which maps layout ids to views so that the many
     * callbacks below search the view tree only once per id.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Receives every send request from taps, long-press batches and batch buttons; while it is
     * null those actions still update the UI but send nothing.
     */
    private var rewardListener: DoubleHitRewardListener? = null

    /**
     * Set by startDoubleHit and only read into tracking maps, where null becomes an empty string.
     */
    private var currentGiftId: Int? = 0
    /**
     * Set true by the long-press callback and cleared only inside trackRewardSent; while true,
     * onGiftRewardResult ignores combo results, and it lets the long-press count be reported at
     * most once per session.
     */
    private var longClicked: Boolean = false

    /**
     * Invoked with false when the tap countdown finishes and with true when the long-press
     * countdown finishes; both paths skip it when the view is detached.
     */
    private var finishListener: ((Boolean) -> Unit)? = null

    /**
     * Created in init and used only by loadSvgaInto to fetch and decode SVGA animations from URLs.
     */
    private var svgaParser: SVGAParser? = null

    /**
     * Wraps the long-press container and delivers the click, long-press, release and finish
     * callbacks registered in initLongClickListener.
     */
    private lateinit var longClickEventHelper: NewLongClickEventHelper
    /**
     * Started on long press, stopped on release and reset when a zone ends; between those calls it
     * feeds the count and batch callbacks.
     */
    private lateinit var longClickConfigHelper: LongClickConfigHelper

    /**
     * Null until the first tick of each long-press session, so its first type always loads its
     * assets.
     */
    private var lastSuperClickType: Int? = null

    /**
     * The as? cast leaves this null instead of throwing when the system service is not a Vibrator.
     */
    private var vibrator: Vibrator? = null
    /**
     * Wall-clock milliseconds when the last vibration was started; vibrate compares against it to
     * space pulses.
     */
    private var lastVibrateTime = 0L

    init {
        AppMethodBeat.i(100412);
        // The layout must be inflated into this view first, since every findCachedView call below,
        // including the one in the helper's constructor, searches these children.
        LayoutInflater.from(context).inflate(
            R.layout.live_gift_panel_batch_hit_new,
            this,
            true
        )
        // When PatchDispatcher.dispatch reports isSupported, most methods here return early, and
        // its result, if any, replaces the body; the same guard opens most methods below.
        svgaParser = SVGAParser(EnvironmentService.getInstance().context)

        // 长按送礼
        longClickEventHelper = NewLongClickEventHelper(findCachedView(R.id.cdDoubleRewardContainer))
        longClickConfigHelper = LongClickConfigHelper()
        // Vibration is optional; vibrate and stopVibration tolerate a null vibrator.
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

        // 数字字体
        DinFontUtils.setDinFont(findCachedView<TextView>(R.id.liveGiftLongClickNum))

        // Both helpers must exist before this runs, because it registers callbacks on them; the
        // batch buttons are subscribed once here and again only after a detach has cleared them.
        initLongClickListener()
        initBatchRewardListener()
        AppMethodBeat.o(100412);
    }

    /**
     * 添加图片订阅
     */
    private fun Disposable.addToImageDisposables(): Disposable {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(this), this@GiftPanelBatchHitView, false, 6614, 17)
        if (result.isSupported) {
            return result.result as Disposable
        }

        // Each AppMethodBeat.i call is paired with an o call carrying the same number, and every
        // early return below calls o first so the pairs stay balanced.
        AppMethodBeat.i(100410);
        imageDisposables.add(this)
        AppMethodBeat.o(100410);
        return this
    }


    /**
     * 打开双击热区
     * @param comboTime 连击时间
     * @param enableSuperCombo 是否允许超级连击
     * @param giftId 礼物id
     */
    fun startDoubleHit(comboTime: Int, enableSuperCombo: Boolean, giftId: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(comboTime, enableSuperCombo, giftId), this, false, 6614, 2).isSupported) {
            return
        }

        AppMethodBeat.i(100394);
        Log.v("xxxxx-", "double hit show")

        this.visibility = View.VISIBLE
        // 更新信息
        currentGiftId = giftId
        // enableSuperCombo is only forwarded to the event helper; the long-press callback below
        // receives an enable flag and switches to long-press content only when it is true.
        longClickEventHelper.setEnabled(enableSuperCombo)

        // 设置倒计时时长
        findCachedView<RewardCountDownView>(R.id.cdHintClickView).apply {
            // A non-positive comboTime falls back to 5000, so 0 gives 5000 while 3000 stays 3000;
            // this tap countdown starts right away, and when it finishes the listener set in
            // initLongClickListener reports finish with false.
            this.setCountdownTime(if (comboTime <= 0) 5000 else comboTime)
        }
        findCachedView<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
            // The long-press countdown always uses 5000 whatever comboTime is, and it is only
            // started when the finger is released.
            this.setCountdownTime(5000)
        }
        // 启动倒计时
        findCachedView<RewardCountDownView>(R.id.cdHintClickView).startCountdown()

        // 连击容器展示
        findCachedView<View>(R.id.cdDoubleRewardContainer).visibility = View.VISIBLE

        // 点击内容展示
        findCachedView<FrameLayout>(R.id.liveGiftNormalClickContainer).visibility = View.VISIBLE

        // 长按内容隐藏
        findCachedView<ConstraintLayout>(R.id.liveGiftLongClickContainer).visibility = View.GONE
        AppMethodBeat.o(100394);
    }

    /**
     * 重置热区
     */
    fun resetDoubleHit() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6614, 3).isSupported) {
            return
        }

        AppMethodBeat.i(100395);
        Log.v("xxxxx-", "double hit show")
        this.visibility = View.GONE
        // Hides the single combo image and all three batch buttons so the next zone opens with no
        // leftovers from the previous result.
        hideSingleHitView()
        hideComboHitViews()
        findCachedView<RewardCountDownView>(R.id.cdHintClickView).apply {
            this.cancelAnimation()
        }
        findCachedView<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
            this.cancelAnimation()
        }
        // 数字归零
        findCachedView<TextView>(R.id.liveGiftLongClickNum).text = "0"
        // 隐藏容器
        findCachedView<View>(R.id.cdDoubleRewardContainer).visibility = View.GONE
        // 上报已发送数量
        trackRewardSent(longClickConfigHelper.currentTickCount())

        // 停止长按震动
        stopVibration()

        // 重置长按状态
        longClickConfigHelper.reset()
        // The config helper is reset only after trackRewardSent has read currentTickCount above,
        // so the report uses the session's count; that report is sent only when a long press
        // happened since the last one.
        longClickEventHelper.reset()
        // Clearing the last type makes the first tick of the next long press load its SVGA and
        // background even if the type has not changed.
        lastSuperClickType = null
        AppMethodBeat.o(100395);
    }

    /**
     * 礼物发送结果 用于做连击效果
     * @param rewardResult 发送结果
     */
    fun onGiftRewardResult(rewardResult: GiftRewardResult) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(rewardResult), this, false, 6614, 5).isSupported) {
            return
        }

        AppMethodBeat.i(100397);
        Log.v("xxxxx-", "double hit check")
        // Results without giftHit change nothing.
        rewardResult.giftHit?.let {
            // 长按状态不展示热区效果
            if (longClicked) {
                AppMethodBeat.o(100397);
                return
            }

            LiveTraceUtil.reportCombo(it.hitCount)
            // The threshold is strict: 50 hits hides the batch buttons, 51 shows them.
            if (it.hitCount > 50) {
                showComboHitViews()
            } else {
                hideComboHitViews()
            }
            // Loaded on every result; loadHitDepictImage plays the pop animation only when the URL
            // differs from the last one shown.
            loadHitDepictImage(it.hitDepictImg)
        }
        AppMethodBeat.o(100397);
    }

    /**
     * 埋点
     */
    private fun trackRewardSent(totalRewardCount: Long?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(totalRewardCount), this, false, 6614, 4).isSupported) {
            return
        }

        AppMethodBeat.i(100396);
        // Clearing the flag here is what lets onGiftRewardResult show combo effects again; without
        // a long press since the last report, nothing is tracked.
        if (longClicked) {
            longClicked = false
            val map = mutableMapOf<String, String>().apply {
                // A null gift id or count is sent as an empty string.
                this["roomId"] = LiveRepository.instanceLazy.getLiveRoomId()
                this["giftId"] = currentGiftId?.toString() ?: ""
                this["count"] = totalRewardCount?.toString() ?: ""
            }
            YppTracker.trackClickWithParams(
                "ElementId-73EF5967",
                "PageId-H89A69BG",
                map
            )
        }
        AppMethodBeat.o(100396);
    }

    /**
     * 显示单个连击图
     */
    private fun showSingleHitView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6614, 9).isSupported) {
            return
        }

        AppMethodBeat.i(100401);
        // Visibility is written only when it would change.
        findCachedView<ImageView>(R.id.ivDoubleHit).apply {
            if (this.isVisible.not()) {
                this.isVisible = true
            }
        }
        AppMethodBeat.o(100401);
    }


    /**
     * 隐藏单个连击图
     */
    private fun hideSingleHitView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6614, 10).isSupported) {
            return
        }

        AppMethodBeat.i(100402);
        findCachedView<ImageView>(R.id.ivDoubleHit).apply {
            if (this.visibility != View.GONE) {
                this.visibility = View.GONE
            }
        }
        AppMethodBeat.o(100402);
    }

    /**
     * 隐藏连击图
     */
    private fun hideComboHitViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6614, 8).isSupported) {
            return
        }

        AppMethodBeat.i(100400);
        // Hides all three batch buttons together; they are always shown and hidden as a group.
        findCachedView<ImageView>(R.id.ivThreeDoubleHit).apply {
            if (this.visibility != View.GONE) {
                this.visibility = View.GONE
            }
        }
        findCachedView<ImageView>(R.id.ivTwoDoubleHit).apply {
            if (this.visibility != View.GONE) {
                this.visibility = View.GONE
            }
        }
        findCachedView<ImageView>(R.id.ivOneDoubleHit).apply {
            if (this.visibility != View.GONE) {
                this.visibility = View.GONE
            }
        }
        AppMethodBeat.o(100400);
    }

    /**
     * 显示连击图
     */
    private fun showComboHitViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6614, 7).isSupported) {
            return
        }

        AppMethodBeat.i(100399);
        // Shows all three batch buttons, whose click subscriptions are set up in
        // initBatchRewardListener.
        findCachedView<ImageView>(R.id.ivThreeDoubleHit).apply {
            if (this.isVisible.not()) {
                this.visibility = View.VISIBLE
            }
        }
        findCachedView<ImageView>(R.id.ivTwoDoubleHit).apply {
            if (this.isVisible.not()) {
                this.visibility = View.VISIBLE
            }
        }
        findCachedView<ImageView>(R.id.ivOneDoubleHit).apply {
            if (this.isVisible.not()) {
                this.visibility = View.VISIBLE
            }
        }
        AppMethodBeat.o(100399);
    }


    private fun initLongClickListener() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6614, 1).isSupported) {
            return
        }

        AppMethodBeat.i(100393);
        // 单击
        longClickEventHelper.setClickCallback {
            Log.v("xxxxx-", "single click")
            NewLongClickEventHelper.animateCountDown(findCachedView<RewardCountDownView>(R.id.cdHintClickView))
            rewardListener?.onReward(status = GiftRewardStatus.CLICK_NORMAL)
        }

        // 长按引导
        longClickEventHelper.setFinishCallback {
            // When this finish callback fires is decided inside the event helper; here it only
            // shows the long-press guide image.
            NewLongClickEventHelper.showGuide(findCachedView<ImageView>(R.id.ivLongClickGuide))
        }

        // 长按
        longClickEventHelper.setLongPressCallback { enable ->
            Log.v("xxxxx-", "inner long click")

            // Both branches mark the session as a long press and hide the combo images, and both
            // start the tick helper at the end.
            longClicked = true
            // 连击图隐藏
            hideSingleHitView()
            hideComboHitViews()
            // When enable is true, the tap content is swapped for the long-press content, both
            // countdowns are reset, the counter scales in, and a start event is tracked; when it
            // is false, only the long-press countdown is reset.
            if (enable) {
                findCachedView<ImageView>(R.id.ivLongClickGuide).visibility = View.GONE
                // 点击内容隐藏
                findCachedView<FrameLayout>(R.id.liveGiftNormalClickContainer).visibility = View.GONE
                // 长按内容展示
                findCachedView<ConstraintLayout>(R.id.liveGiftLongClickContainer).visibility = View.VISIBLE

                // 倒计时重置
                findCachedView<RewardCountDownView>(R.id.cdHintClickView).cancelAnimation()
                findCachedView<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
                    // Progress is reset to 0 before cancelling, so the ring starts empty when the
                    // next release starts it again.
                    this.setProgress(0f)
                    this.cancelAnimation()
                }

                // 展示动画
                NewLongClickEventHelper.scaleInView(findCachedView<FrameLayout>(R.id.liveGiftLongClickAnimatorView))

                // 埋点
                val map = mutableMapOf<String, String>().apply {
                    this["roomId"] = LiveRepository.instanceLazy.getLiveRoomId()
                    this["giftId"] = currentGiftId?.toString() ?: ""
                }
                YppTracker.trackClickWithParams(
                    "ElementId-95G3ADFH",
                    "PageId-H89A69BG",
                    map
                )
            } else {
                findCachedView<RewardCountDownView>(R.id.liveGiftLongClickDownView).apply {
                    this.setProgress(0f)
                    this.cancelAnimation()
                }
            }

            // Starts ticking; the count and batch callbacks keep firing until the release callback
            // calls stop.
            longClickConfigHelper.start()
        }

        // 停手
        longClickEventHelper.setReleaseCallback {
            // On release the SVGA is hidden and the long-press countdown starts; if no new press
            // comes before it finishes, its listener resets everything and reports finish with
            // true.
            Log.v("xxxxx-", "outer long click")
            findCachedView<SVGAImageView>(R.id.liveGiftLongClickSvga).apply {
                this.isVisible = false
            }
            findCachedView<RewardCountDownView>(R.id.liveGiftLongClickDownView).startCountdown()
            // Ticking stops before vibration is cancelled, so no further count callback can start
            // a new pulse.
            longClickConfigHelper.stop()

            stopVibration()
        }

        // 计数
        longClickConfigHelper.setCountCallback { count, type, tickCount ->
            findCachedView<TextView>(R.id.liveGiftLongClickNum).text = count.toString()

            // 动画效果切换
            vibrate(tickCount.div(2))
            // The counter shows the running total; the pulse length is half of tickCount and is
            // raised to at least 60 by vibrate, so tickCount 300 gives 150 and 80 gives 40, which
            // becomes 60. The type then picks the animation.
            setSuperClickType(type)
        }

        // 批量
        longClickConfigHelper.setBatchCallback { itemCount ->
            if (this.isAttachedToWindow.not()) return@setBatchCallback
            // Each batch from the tick helper sends itemCount gifts with rewardType 1 and
            // CLICK_SUPER, but nothing is sent once the view is detached.
            rewardListener?.onReward(itemCount, 1, GiftRewardStatus.CLICK_SUPER)
        }

        // 点击热区
        findCachedView<RewardCountDownView>(R.id.cdHintClickView).setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
            override fun finish() {
                Log.v("xxxxx-", "single click finish")
                // A countdown that ends after detach must not end a zone the caller may already
                // have left.
                if (this@GiftPanelBatchHitView.isAttachedToWindow.not()) return
                // 热区结束
                finishListener?.invoke(false)
            }
        })

        // 长按热区
        findCachedView<RewardCountDownView>(R.id.liveGiftLongClickDownView).setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
            override fun finish() {
                Log.v("xxxxx-", "long click finish")
                // The same detach guard as the tap countdown applies here, before any views or
                // helper state are touched.
                if (this@GiftPanelBatchHitView.isAttachedToWindow.not()) return
                // 计数归零
                findCachedView<TextView>(R.id.liveGiftLongClickNum).text = "0"
                // svga隐藏
                findCachedView<SVGAImageView>(R.id.liveGiftLongClickSvga).visibility = View.GONE
                // 倒计时视图隐藏
                findCachedView<RewardCountDownView>(R.id.liveGiftLongClickDownView).visibility = View.GONE
                // 上报已发送数量
                trackRewardSent(longClickConfigHelper.currentTickCount())

                // 重置长按状态
                longClickEventHelper.reset()
                // These helpers are reset only after trackRewardSent has read the tick count,
                // matching the order in resetDoubleHit.
                longClickConfigHelper.reset()
                lastSuperClickType = null
                // 热区结束
                finishListener?.invoke(true)
            }
        })
        AppMethodBeat.o(100393);
    }

    /**
     * svga 加载
     */
    private fun loadSvgaInto(svgaView: SVGAImageView, svgaUrl: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(svgaView, svgaUrl), this, false, 6614, 12).isSupported) {
            return
        }

        AppMethodBeat.i(100404);
        // The URL constructor throws MalformedURLException for a malformed string before any
        // parsing starts.
        this.svgaParser?.parse(
            URL(svgaUrl),
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // A result that arrives after detach is dropped; onError does nothing, so a
                    // failed load leaves whatever drawable the view already had.
                    if (this@GiftPanelBatchHitView.isAttachedToWindow.not()) return
                    svgaView.setImageDrawable(SVGADrawable(videoItem))
                    svgaView.startAnimation()
                }

                override fun onError() {

                }
            }
        )
        AppMethodBeat.o(100404);
    }

    /**
     * 加载连击图
     */
    private fun loadHitDepictImage(imageUrl: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(imageUrl), this, false, 6614, 6).isSupported) {
            return
        }

        AppMethodBeat.i(100398);
        // Null or empty URLs leave the current combo image as it is.
        if (imageUrl.isNullOrEmpty()) {
            AppMethodBeat.o(100398);
            return
        }
        // Only the success callback is supplied; the subscription is registered for disposal on
        // detach.
        val d = ImageLoaderNew.loadDrawableDefault(
            imageUrl,
            false
        ).subscribe {
            AppMethodBeat.i(100391);
            showSingleHitView()
            findCachedView<ImageView>(R.id.ivDoubleHit).apply {
                this.setImageDrawable(it)
                // Repeated results with the same image just set the drawable again; only a new URL
                // plays the pop animation.
                if (imageUrl != lastHitDepictImg) {
                    NewLongClickEventHelper.popInView(this)
                }
            }
            lastHitDepictImg = imageUrl
            AppMethodBeat.o(100391);
        }
        d.addToImageDisposables()
        AppMethodBeat.o(100398);
    }

    /**
     * 礼物连击花样 下标从0开始
     */
    private fun setSuperClickType(superClickType: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(superClickType), this, false, 6614, 11).isSupported) {
            return
        }

        AppMethodBeat.i(100403);
        // Visibility is restored on every tick because the release callback hides the SVGA view
        // and the long-press countdown finish hides both views.
        val svgaView = findCachedView<SVGAImageView>(R.id.liveGiftLongClickSvga)
        if (svgaView.isVisible.not()) {
            svgaView.isVisible = true
        }
        val downView = findCachedView<RewardCountDownView>(R.id.liveGiftLongClickDownView)
        if (downView.isVisible.not()) {
            downView.isVisible = true
        }

        // Assets are reloaded only when the type changes, so a long press that stays at type 2
        // parses its SVGA once, not on every tick.
        if (lastSuperClickType == superClickType) {
            AppMethodBeat.o(100403);
            return
        }
        lastSuperClickType = superClickType

        // Types 0 to 3 each pick their own SVGA and countdown background; any other value falls
        // back to the assets used for 0, so type 7 looks like type 0.
        when (superClickType) {
            0 -> {
                loadSvgaInto(svgaView, "https://media.example/svga/b549b55db55d48499acd0df2ee051958.svga")
                downView.setBackGround(R.drawable.live_super_click_content_1)
            }
            1 -> {
                loadSvgaInto(svgaView, "https://media.example/svga/679aaf4afb8d4cd6a2b0669b275e377c.svga")
                downView.setBackGround(R.drawable.live_super_click_content_2)
            }
            2 -> {
                loadSvgaInto(svgaView, "https://media.example/svga/8b5def44f1784a1aae944a4eb110c302.svga")
                downView.setBackGround(R.drawable.live_super_click_content_3)
            }
            3 -> {
                loadSvgaInto(svgaView, "https://media.example/svga/2bfd5f7560ca44519a3af82275626460.svga")
                downView.setBackGround(R.drawable.live_super_click_content_4)
            }
            else -> {
                loadSvgaInto(svgaView, "https://media.example/svga/b549b55db55d48499acd0df2ee051958.svga")
                downView.setBackGround(R.drawable.live_super_click_content_1)
            }
        }
        AppMethodBeat.o(100403);
    }

    private fun stopVibration() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6614, 16).isSupported) {
            return
        }

        AppMethodBeat.i(100409);
        // Cancels any ongoing pulse; it is called on release, on reset and on detach.
        vibrator?.cancel()
        AppMethodBeat.o(100409);
    }

    /**
     * 震动反馈
     */
    private fun vibrate(milliSeconds: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(milliSeconds), this, false, 6614, 15).isSupported) {
            return
        }

        AppMethodBeat.i(100407);
        val m = vibrator

        // A device that reports no vibrator skips the pulse and leaves lastVibrateTime unchanged.
        if (m != null && !m.hasVibrator()) {
            // 没有振动器
            AppMethodBeat.o(100407);
            return
        }

        // Pulses are at least 60 long, so a request for 40 becomes 60 while 150 stays 150.
        val finalTickCount: Long = max(60L, milliSeconds)
        // A new pulse starts only when at least the pulse length minus 10 has passed since the
        // last one; with 150-long pulses, ticks 100 apart are skipped and ticks 140 apart go
        // through.
        if (System.currentTimeMillis() - lastVibrateTime < finalTickCount - 10) {
            AppMethodBeat.o(100407);
            return
        }

        // The newer API takes a one-shot VibrationEffect with amplitude 50 on the platform's 1 to
        // 255 scale; the other branch uses the duration-only vibrate call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            val effect = VibrationEffect.createOneShot(finalTickCount, 50)
            vibrator?.run {
                this.vibrate(effect)
            }
        } else {
            vibrator?.run {
                this.vibrate(finalTickCount)
            }
        }
        // The timestamp is taken after starting the pulse and is what the spacing check above
        // compares against.
        lastVibrateTime = System.currentTimeMillis()
        AppMethodBeat.o(100407);
    }

    /**
     * 播放批量连击动画
     */
    private fun playFireWorks(imageView: ImageView, fireworksView: YppImageView, batchName: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(imageView, fireworksView, batchName), this, false, 6614, 14).isSupported) {
            return
        }

        AppMethodBeat.i(100406);
        // 图片动画 0.7 > 1.0
        imageView.apply {
            this.scaleX = 0.7f
            this.scaleY = 0.7f

            // Cancelling first stops a scale animation left from a fast repeat click, so every
            // click restarts from 0.7 and grows to 1 over 200 ms.
            this.animate().cancel()
            this.animate().scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .start()
        }

        // 烟花
        fireworksView.apply {
            // Any running fireworks are released before the one-shot animation is loaded again;
            // when playback ends, loading a transparent color clears the last frame.
            this.releaseAnimation()
        }.let {
            it.setLoopCount(1)
                .setPlayListener(object : DrawablePlayListener() {
                    override fun onPlayEnd(drawable: Drawable?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(drawable), this, false, 6612, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(100389);
                        super.onPlayEnd(drawable)
                        it.releaseAnimation()
                        it.loadResourceId(R.color.transparent)
                        AppMethodBeat.o(100389);
                    }
                }).setDecodeArgb(true)
                .loadResourceId(R.raw.live_batch_hit_waves)
        }
        // The batch label is reported for every accepted click.
        LiveTraceUtil.reportButton(batchName)

        // 启动倒计时
        findCachedView<RewardCountDownView>(R.id.cdHintClickView).apply {
            // Each batch click restarts the tap countdown, so the zone stays open while batch
            // buttons keep being pressed.
            this.startCountdown()
        }
        AppMethodBeat.o(100406);
    }

    private fun initBatchRewardListener() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6614, 13).isSupported) {
            return
        }

        AppMethodBeat.i(100405);
        // throttleFirst drops clicks that come within 80 ms of the last accepted one on the main
        // thread; each of the three buttons pairs a fixed send count with its own fireworks view
        // and tracking label.
        RxView.clicks(findCachedView<ImageView>(R.id.ivOneDoubleHit))
            .throttleFirst(80, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                AppMethodBeat.i(100369);
                // Sends 99 gifts as CLICK_BATCH with the default rewardType 0.
                rewardListener?.onReward(99, status = GiftRewardStatus.CLICK_BATCH)
                val view = findCachedView<ImageView>(R.id.ivOneDoubleHit)
                val fireworks = findCachedView<YppImageView>(R.id.ivOneFireworks)
                playFireWorks(view, fireworks, "100")
                AppMethodBeat.o(100369);
            }
            .addTo(batchDisposables)

        RxView.clicks(findCachedView<ImageView>(R.id.ivTwoDoubleHit))
            .throttleFirst(80, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                AppMethodBeat.i(100371);
                // Sends 520 gifts as CLICK_BATCH and reports the label "520".
                rewardListener?.onReward(520, status = GiftRewardStatus.CLICK_BATCH)
                val view = findCachedView<ImageView>(R.id.ivTwoDoubleHit)
                val fireworks = findCachedView<YppImageView>(R.id.ivTwoFireworks)
                playFireWorks(view, fireworks, "520")
                AppMethodBeat.o(100371);
            }
            .addTo(batchDisposables)

        RxView.clicks(findCachedView<ImageView>(R.id.ivThreeDoubleHit))
            .throttleFirst(80, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeBy {
                AppMethodBeat.i(100373);
                // Sends 1314 gifts as CLICK_BATCH and reports the label "1314".
                rewardListener?.onReward(1314, status = GiftRewardStatus.CLICK_BATCH)
                val view = findCachedView<ImageView>(R.id.ivThreeDoubleHit)
                val fireworks = findCachedView<YppImageView>(R.id.ivThreeFireworks)
                playFireWorks(view, fireworks, "1314")
                AppMethodBeat.o(100373);
            }
            .addTo(batchDisposables)
        AppMethodBeat.o(100405);
    }

    /**
     * 从布局文件查找View 以提升性能
     */
    private fun <T : View> findCachedView(id: Int): T {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 6614, 19)
        if (result.isSupported) {
            return result.result as T
        }

        AppMethodBeat.i(100422);
        var cache = viewCache
        // The cache map is created lazily on the first lookup.
        if (cache == null) {
            cache = hashMapOf()
            viewCache = cache
        }
        var v = cache[id]
        // Each id is searched once and the found view is reused; the cast to T is unchecked, so
        // asking for the wrong view type fails where the caller uses the result.
        if (v == null) {
            v = findViewById(id)
            cache[id] = v
        }
        AppMethodBeat.o(100422);
        return v as T
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // At first attach the subscriptions made in init are still there, so nothing is added;
        // after a detach has cleared them, the three buttons are subscribed again.
        if (batchDisposables.size() == 0) initBatchRewardListener()
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6614, 18).isSupported) {
            return
        }

        AppMethodBeat.i(100411);
        super.onDetachedFromWindow()
        // Any throwable during cleanup is swallowed so the detach completes.
        try {
            // Disposing pending image loads keeps their callbacks from writing to the views after
            // detach.
            imageDisposables.dispose()

            // 重置长按状态
            longClickConfigHelper.reset()
            longClickEventHelper.reset()
            stopVibration()

            // clear rather than dispose keeps the composite usable, so onAttachedToWindow can add
            // new subscriptions to it.
            batchDisposables.clear()
            // Both the view property animation and the countdown's own animation are cancelled on
            // the tap ring.
            findCachedView<RewardCountDownView>(R.id.cdHintClickView).apply {
                this.animate().cancel()
                this.cancelAnimation()
            }
        } catch (e: Throwable) {
        }
        AppMethodBeat.o(100411);
    }

    /**
     * 双击热区结束监听
     */
    fun setDoubleHitFinishListener(listener: ((Boolean) -> Unit)?) {
        // Replaces any earlier listener; passing null stops finish reports.
        this.finishListener = listener
    }

    /**
     * 双击热区礼物回调监听
     */
    fun setDoubletHitRewardListener(listener: DoubleHitRewardListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 6614, 0).isSupported) {
            return
        }

        AppMethodBeat.i(100392);
        // Only one listener is kept; a new call replaces the old one.
        this.rewardListener = listener
        AppMethodBeat.o(100392);
    }

    /**
     * The defaults are hitCount 1, rewardType 0 and SEND; here, taps rely on the defaults with
     * CLICK_NORMAL, batch buttons pass fixed counts with CLICK_BATCH, and long-press batches pass
     * rewardType 1 with CLICK_SUPER.
     */
    interface DoubleHitRewardListener {
        fun onReward(
            hitCount: Int = 1,
            rewardType: Int = 0,
            status: GiftRewardStatus = GiftRewardStatus.SEND,
        )
    }
}
