/*
 * Shows a looping preview of a custom gift effect inside a rounded player, on a gradient
 * background that slides down when the preview is folded. setRootView looks up the views, styles
 * them, installs a bitmap fetcher on the player and then subscribes to gift and status updates;
 * onDestroy releases the player, cancels loading, resets the state and unsubscribes. A new gift or
 * an EXPAND status expands the panel and downloads the current giftInfo's effect, and the
 * downloaded path is then played with the gift's avatar and words attached. A FOLD status stops
 * playback and slides the background away.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.preview

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.PreviewState
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.PreviewState.EXPAND
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.PreviewState.FOLD
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.PreviewStatus
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.BaseTab
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.CustomGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.monitor.LoadGiftSubscriber
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.mivomex.common.util.ResourceUtil
import com.velvatra.giftplayer.GiftPlayerView
import com.velvatra.giftplayer.PlayerConfig
import com.velvatra.lux.utils.dp
import com.velvatra.pattern.IObserver
import io.reactivex.disposables.Disposable

class PreviewLayout : BaseTab() {

    private var playerView: GiftPlayerView? = null
    private var backgroundView: View? = null
    /**
     * Starts as EXPAND to match the background's untranslated position, so the first EXPAND
     * request does not animate.
     */
    private var state: PreviewState = EXPAND
    private var loadDisposable: Disposable? = null

    override fun setRootView(rootView: ViewGroup?) {
        AppMethodBeat.i(95076)
        super.setRootView(rootView)
        playerView = findView(R.id.giftPlayerView) as GiftPlayerView?
        backgroundView = findView(R.id.backgroundView)

        // Both calls run after the view lookups because they act on the nullable view fields and
        // do nothing if a view is missing.
        applyStyle()
        fetchAnchorBlock()

        // 监听礼物
        observe(CustomGiftInfo::class.java).addObserver(giftObserver)
        // The same observer instances are removed in onDestroy, so these fields must not be
        // replaced.
        observe(PreviewStatus::class.java).addObserver(statusObserver)
        AppMethodBeat.o(95076)
    }

    override fun onDestroy() {
        AppMethodBeat.i(95075)
        super.onDestroy()
        playerView?.stopPlayback()
        playerView?.release()
        playerView = null
        backgroundView = null
        // Cancels a pending download so a finished load does not start playback on a destroyed
        // tab.
        loadDisposable?.dispose()
        loadDisposable = null
        // Reset so that a later setRootView begins in the same state as a freshly laid-out
        // background.
        state = EXPAND

        // 解除绑定
        observe(CustomGiftInfo::class.java).removeObserver(giftObserver)
        observe(PreviewStatus::class.java).removeObserver(statusObserver)
        AppMethodBeat.o(95075)
    }

    /** 应用样式 */
    private fun applyStyle() {
        AppMethodBeat.i(95072)
        val radius = ResourceUtil.getDimension(R.dimen.qb_px_16)
        val colors = intArrayOf(
            getColor(R.color.live_502C47),
            getColor(R.color.live_2F1C40),
            getColor(R.color.live_2F1C40)
        )
        val direction = GradientDrawable.Orientation.TOP_BOTTOM
        val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        backgroundView?.gradientsBackground(radii, colors, direction)
        playerView?.easyRoundView(R.dimen.qb_px_16)
        AppMethodBeat.o(95072)
    }

    /** 添加礼物 */
    private val giftObserver = object : IObserver<CustomGiftInfo> {
        override fun onChanged(giftInfo: CustomGiftInfo) {
            AppMethodBeat.i(95051)
            animateToState(EXPAND)
            loadGift()
            AppMethodBeat.o(95051)
        }
    }

    /** 监听标识 */
    private val statusObserver = object : IObserver<PreviewStatus> {
        override fun onChanged(status: PreviewStatus) {
            AppMethodBeat.i(95059)
            when (status.status) {
                EXPAND -> {
                    animateToState(EXPAND)
                    loadGift()
                }
                FOLD -> {
                    // Playback stops before the fold animation, so a folded preview does not keep
                    // playing in the background.
                    playerView?.stopPlayback()
                    animateToState(FOLD)
                }
            }
            AppMethodBeat.o(95059)
        }
    }

    /** 播放预览 */
    private fun playPreview(path: String?) {
        AppMethodBeat.i(95069)
        // Deferred to the player's message queue; giftInfo is read when the posted block runs, not
        // when the download finished.
        playerView?.post {
            AppMethodBeat.i(95063)
            val giftInfo = giftInfo
            val playerCfg = createPlayerConfig(avatarUrl = giftInfo.avatarUrl, path = path, words = giftInfo.words)
            playerView?.applyConfig(playerCfg)
            AppMethodBeat.o(95063)
        }
        AppMethodBeat.o(95069)
    }

    /** 创建播放配置 */
    private fun createPlayerConfig(avatarUrl: String?, path: String?, words: String?): PlayerConfig {
        AppMethodBeat.i(95071)
        val builder = PlayerConfig.Builder(0)
        val extraInfo: MutableMap<String, String> = HashMap()
        if (!TextUtils.isEmpty(avatarUrl)) {
            extraInfo["image1"] = avatarUrl ?: ""
        }
        if (!TextUtils.isEmpty(words)) {
            extraInfo["text1"] = words ?: ""
        }
        // Extras are attached only if at least one value is non-empty; for example, an empty
        // avatar with words "hi" gives only the text1 entry.
        if (extraInfo.isNotEmpty()) {
            builder.setExtraInfo(extraInfo)
        }
        val cfg = builder
            .setUrl(path.orEmpty())
            .setRepeat(Int.MAX_VALUE)
            .build()
        AppMethodBeat.o(95071)
        return cfg
    }

    /** 设置动效占位图 */
    private fun fetchAnchorBlock() {
        AppMethodBeat.i(95065)
        playerView?.apply {
            // Glide's blocking get() rejects the main thread, so the player has to call this
            // fetcher from a background thread; each image is center-cropped to 40dp, and a failed
            // load throws out of get().
            setResourceFetcher { url ->
                AppMethodBeat.i(95053)
                val build = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .centerCrop()
                    .override(40f.dp)
                    .submit()
                val bitmap = build.get()
                AppMethodBeat.o(95053)
                bitmap
            }
        }
        AppMethodBeat.o(95065)
    }

    /** 加载礼物 */
    private fun loadGift() {
        AppMethodBeat.i(95067)
        val url = giftInfo.effectUrl
        val reportEvent = ReportEvent.Builder().url(url).resType("custom").build()
        // Only the latest request may call playPreview, so repeated gifts or EXPAND updates cancel
        // the earlier download first.
        loadDisposable?.dispose()
        loadDisposable = EffectHelper.loadSpecialSourceAndRetry(reportEvent).subscribeWith(object : LoadGiftSubscriber(reportEvent) {
            override fun onDownloaded(path: String) {
                AppMethodBeat.i(95055)
                playPreview(path)
                AppMethodBeat.o(95055)
            }
        })
        AppMethodBeat.o(95067)
    }

    /** 展开时背景归位，收起时按自身高度下移 */
    private fun animateToState(state: PreviewState) {
        AppMethodBeat.i(95074)
        // Skips repeated requests for the same state; loadGift is still called by the observers.
        if (this.state == state) {
            AppMethodBeat.o(95074)
            return
        }
        backgroundView?.also {
            val end = when (state) {
                EXPAND -> 0f
                FOLD -> {
                    // Moves the background down by its own height; for example, a 300px-tall view
                    // shifts 300px, while an unmeasured view reports 0 and does not move.
                    it.measuredHeight.toFloat()
                }
            }
            it.animate()?.translationY(end)?.start()
            // The state only changes when a background view exists, so without one each later
            // request tries again.
            this.state = state
        }
        AppMethodBeat.o(95074)
    }

}
