/*
 * Plays layered scene videos in a FrameLayout that holds three muted, center-cropped animation
 * views: background, base and transition, each placed in its own holder frame from the inflated
 * layout. switchResource fetches the level-up resource and then the normal one, copies the normal
 * background URLs into the level-up item, and plays its transition clip once. 500 ms later the
 * background and high-level base videos start, and starting the background schedules removal of
 * the transition view 3 s after that. Views are built lazily by the getters and dropped by the
 * release helpers. Delayed steps share one CompositeDisposable, which release clears; release also
 * runs when the view is detached.
 */
package com.ixrovio.livecommon.audio.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ScaleType
import com.ixrovio.baselive.data.bean.VoiceSceneDownLoadItem
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.audio.util.AudioSceneDownloadManager
import com.ixrovio.livecommon.audio.util.VoiceSceneLevelUpRes
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.showOrHide
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * @Description VAP方式实现语音场视频容器
 *
 */
class VapAudioSceneVideoBgContainer(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAudioSceneVideoBgContainer {
    /**
     * Set by the first applyFullSizeLayout call; after that the method only shows the container
     * and leaves the holder heights alone.
     */
    private var fullSizeApplied = false

    /**
     * 场景视频背景View
     */
    private var sceneVideoBgView: AudioSceneAnimView? = null

    /**
     * 基础场景View，layout高度占整屏
     */
    private var sceneVideoBaseView: AudioSceneAnimView? = null
    /**
     * 转场场景View，layout高度占整屏
     */
    private var sceneTransitionView: AudioSceneAnimView? = null
    /**
     * 升级播放中标志
     */
    private var levelUpInProgress: Boolean = false
    /**
     * 升级资源
     */
    private var levelUpRes: VoiceSceneLevelUpRes? = null
    /**
     * Holds the delayed tasks from runAfterDelay. release clears it, disposing any transition
     * follow-up that has not run yet.
     */
    private val disposables = CompositeDisposable()
    /**
     * Maps view ids to findViewById results and is created on first lookup. A null result is
     * stored but treated as a miss, so it is looked up again next time.
     */
    private var viewCache: HashMap<Int, View?>? = null


    /**
     * Only the base layer is created eagerly, so setBackgroundResource has a view to play into
     * right away. The background and transition layers appear on first use.
     */
    init {
        inflate(context, R.layout.livecommon_vap_audio_scene_bg_container, this)
        getSceneVideoBase()
    }

    /**
     * Secondary constructors delegate to the primary one with null attrs and a zero default style.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Lazy getter: repeated calls return the same view until releaseSceneVideoBg nulls the field,
     * after which the next call builds and attaches a new one.
     */
    private fun getSceneVideoBg(): AudioSceneAnimView? {
        if (sceneVideoBgView == null) {
            sceneVideoBgView = createSceneView()
            // With MATCH_PARENT the scene view fills its holder.
            findCachedView<FrameLayout>(R.id.flVideoSceneBg).addView(
                sceneVideoBgView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
        }
        return sceneVideoBgView
    }

    /**
     * Unlike the other getters, it uses a nullable holder lookup. If flSceneBaseView is absent,
     * the view is still created and returned, just not attached.
     */
    private fun getSceneVideoBase(): AudioSceneAnimView? {
        if (sceneVideoBaseView == null) {
            sceneVideoBaseView = createSceneView()
            findCachedView<FrameLayout?>(R.id.flSceneBaseView)?.addView(
                sceneVideoBaseView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
        }
        return sceneVideoBaseView
    }

    /**
     * Same lazy pattern; releaseSceneTransition resets it, so each level-up or level-down
     * transition gets a fresh view.
     */
    private fun getSceneTransition(): AudioSceneAnimView? {
        if (sceneTransitionView == null) {
            sceneTransitionView = createSceneView()
            findCachedView<FrameLayout>(R.id.flSceneTransitionView).addView(
                sceneTransitionView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
        }
        return sceneTransitionView
    }

    /**
     * Sets the level-up flag at once, then chains both lookups so the normal item is fetched only
     * after the level-up item arrives. If the first lookup yields null, levelUpRes becomes null,
     * startPlayTransition gets a null URL and returns, and the flag stays set.
     */
    override fun switchResource(
        resConfig: VoiceSceneDownLoadItem,
        normalRes: VoiceSceneDownLoadItem
    ) {
        LogUtil.i("[LiveVoiceScene][AudioSceneVideoBgContainer][startLevelUp]")
        // 1.标记进入升级状态，下载高级资源
        levelUpInProgress = true
        // 2. 升级资源下载完成后再下载普通资源
        AudioSceneDownloadManager.getInstance().getEffectResSafely(resConfig) { res ->
            AudioSceneDownloadManager.getInstance().getEffectResSafely(normalRes) { item ->
                res?.normalBgVideoUrl = item?.normalBgVideoUrl
                // The merged item carries both the high-level URLs and the normal background URLs.
                // pause and resume later read levelHighUrl, and the level-down step reads
                // normalBgVideoUrl.
                res?.bgVideoUrl = item?.bgVideoUrl
                levelUpRes = res
                LogUtil.i("[AudioSceneVideoView][startLevelUp loadFinish:$levelUpRes")
                startPlayTransition(levelUpRes?.transitionLevelUpUrl, true)
            }
        }
    }

    override fun stop() {
        LogUtil.i("[LiveVoiceScene][AudioSceneVideoBgContainer][stop]")
        if ((sceneTransitionView?.isRunning()).booleanOrFalse()) {
            sceneTransitionView?.stopPlay()
        }

        if ((sceneVideoBaseView?.isRunning()).booleanOrFalse()) {
            sceneVideoBaseView?.stopPlay()
        }

        if ((sceneVideoBgView?.isRunning()).booleanOrFalse()) {
            sceneVideoBgView?.stopPlay()
        }
    }

    /**
     * 播放转场视频
     */
    private fun startPlayTransition(videoUrl: String?, levelUp: Boolean) {
        LogUtil.i("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlayTransition]")
        // An empty URL returns before any view is created, shown or rescheduled.
        if (videoUrl.isNullOrEmpty()) {
            LogUtil.d("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlayTransition] videoUrl is null or empty")
            return
        } else {
            // File construction and player calls sit in the try. On any exception the method logs
            // and returns, and no delayed step is scheduled.
            try {
                val file = File(videoUrl)
                if (!file.exists()) {
                    LogUtil.d("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlayTransition] file not exists: $videoUrl")
                } else {
                    // Shows the view and stops any earlier clip before the loop count and listener
                    // are replaced for this run.
                    getSceneTransition()?.visibleOrInvisible(true)
                    getSceneTransition()?.stopPlay()
                    // With levelUp true the clip plays once, so onVideoComplete fires and removes
                    // the view. Otherwise Int.MAX_VALUE keeps it looping until
                    // releaseSceneTransition removes it.
                    val loopCount = if (levelUp) 1 else Int.MAX_VALUE
                    getSceneTransition()?.setLoop(loopCount)
                    getSceneTransition()?.setAnimListener(object : IAnimListener {
                        override fun onFailed(errorType: Int, errorMsg: String?) {
                        }

                        override fun onVideoComplete() {
                            LogUtil.i("[LiveVoiceScene][AudioSceneVideoBgContainer][onCompletion]")
                            // Removal is posted to the UI thread because it changes the view
                            // hierarchy. In the looping case completion does nothing.
                            if (levelUp) {
                                runOnUiThread {
                                    releaseSceneTransition()
                                }
                            }
                        }

                        override fun onVideoConfigReady(config: AnimConfig): Boolean {
                            return super.onVideoConfigReady(config)
                        }

                        override fun onVideoDestroy() {
                        }

                        override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                        }

                        override fun onVideoStart() {
                            LogUtil.i("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlayTransition]onPrepared")
                        }
                    })
                    getSceneTransition()?.startPlay(file)
                    // Runs 500 ms after the transition starts, so the new layers start under a
                    // transition that is already playing. Level-up: start the high background,
                    // drop the base view, and play levelHighUrl in a new base view. Level-down:
                    // drop the background layer, play the normal video as the base, and clear the
                    // flag.
                    addTo(
                        runAfterDelay(500, TimeUnit.MILLISECONDS) {
                            if (levelUp) {
                                startPlaySceneBgVideo(levelUpRes?.bgVideoUrl)
                                releaseSceneVideoBase()
                                startPlayBaseSceneVideo(levelUpRes?.levelHighUrl)
                            } else {
                                resetSceneVideoBg()
                                startPlayBaseSceneVideo(levelUpRes?.normalBgVideoUrl)
                                levelUpInProgress = false
                            }
                        }, disposables
                    )
                }
            } catch (e: Exception) {
                LogUtil.d("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlayTransition] create File failed: ${e.message}, url: $videoUrl")
                return
            }
        }
    }

    /**
     * 播放基础场景视频
     */
    private fun startPlayBaseSceneVideo(videoUrl: String?) {
        // Missing URL or file leaves the current base view playing untouched.
        if (videoUrl.isNullOrEmpty()) {
            LogUtil.d("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlayBaseSceneVideo] videoUrl is null or empty")
        } else {
            try {
                val file = File(videoUrl)
                if (!file.exists()) {
                    LogUtil.d("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlayBaseSceneVideo] file not exists: $videoUrl")
                } else {
                    // The getter may create a view here only for release to remove it on the next
                    // line. The following getter then builds a fresh base view, so the holder
                    // contains only the view that starts playing.
                    getSceneVideoBase()?.stopPlay()
                    releaseSceneVideoBase()
                    getSceneVideoBase()?.setLoop(Int.MAX_VALUE)
                    getSceneVideoBase()?.startPlay(file)
                }
            } catch (e: Exception) {
                LogUtil.d("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlayBaseSceneVideo] create File failed: ${e.message}, url: $videoUrl")
                return
            }
        }
    }

    /**
     * 替换为高级背景视频
     */
    private fun startPlaySceneBgVideo(videoUrl: String?) {
        // Unlike the base path, this keeps the existing background view and only restarts it with
        // the new file.
        if (videoUrl.isNullOrEmpty()) {
            LogUtil.d("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlaySceneBgVideo] videoUrl is null or empty")
        } else {
            try {
                val file = File(videoUrl)
                if (!file.exists()) {
                    LogUtil.d("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlaySceneBgVideo] file not exists: $videoUrl")
                } else {
                    getSceneVideoBg()?.stopPlay()
                    getSceneVideoBg()?.setLoop(Int.MAX_VALUE)
                    getSceneVideoBg()?.startPlay(file)
                    // Removes the transition 3 s after the background starts. The transition stays
                    // on screen for roughly 3.5 s after it begins.
                    addTo(
                        runAfterDelay(
                            3000,
                            TimeUnit.MILLISECONDS
                        ) { releaseSceneTransition() }, disposables
                    )
                }
            } catch (e: Exception) {
                LogUtil.d("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlaySceneBgVideo] create File failed: ${e.message}, url: $videoUrl")
                return
            }
        }
    }

    /**
     * Stops, detaches and nulls the view, so the next getSceneVideoBase call rebuilds it. It does
     * nothing if no base view exists.
     */
    private fun releaseSceneVideoBase() {
        sceneVideoBaseView?.let {
            it.stopPlay()
            findCachedView<FrameLayout>(R.id.flSceneBaseView).removeView(it)
        }
        sceneVideoBaseView = null
    }

    private fun releaseSceneVideoBg() {
        sceneVideoBgView?.let {
            it.stopPlay()
            findCachedView<FrameLayout>(R.id.flVideoSceneBg).removeView(it)
        }
        sceneVideoBgView = null
    }

    /**
     * Stops the view and then delegates to releaseSceneVideoBg, which stops it again and detaches
     * it.
     */
    private fun resetSceneVideoBg() {
        sceneVideoBgView?.let {
            it.stopPlay()
        }
        releaseSceneVideoBg()
    }

    /**
     * A null item does nothing. Otherwise the normal background video replaces the base clip in
     * the existing view without recreating it, and the level-up flag and levelUpRes are not
     * touched.
     */
    override fun setBackgroundResource(
        normalRes: VoiceSceneDownLoadItem?
    ) {
        LogUtil.i("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlayRemoteBaseSceneVideo]")
        normalRes?.let { res ->
            AudioSceneDownloadManager.getInstance().getEffectResSafely(res) {
                LogUtil.i("[AudioSceneVideoView][startLevelUp loadFinish:$it")
                val videoUrl = it?.normalBgVideoUrl
                if (videoUrl.isNullOrEmpty()) {
                    LogUtil.d("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlayRemoteBaseSceneVideo] normalBgVideoUrl is null or empty")
                } else {
                    try {
                        val file = File(videoUrl)
                        if (!file.exists()) {
                            LogUtil.d("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlayRemoteBaseSceneVideo] file not exists: $videoUrl")
                        } else {
                            getSceneVideoBase()?.stopPlay()
                            getSceneVideoBase()?.setLoop(Int.MAX_VALUE)
                            getSceneVideoBase()?.startPlay(file)
                        }
                    } catch (e: Exception) {
                        LogUtil.d("[LiveVoiceScene][AudioSceneVideoBgContainer][startPlayRemoteBaseSceneVideo] create File failed: ${e.message}, url: $videoUrl")
                        return@getEffectResSafely
                    }
                }
            }
        }
    }

    /**
     * The listener is cleared first, so the level-up completion handler does not stay attached to
     * a view being removed.
     */
    private fun releaseSceneTransition() {
        sceneTransitionView?.let {
            it.setAnimListener(null)
            it.stopPlay()
            findCachedView<FrameLayout>(R.id.flSceneTransitionView).removeView(it)
        }
        sceneTransitionView = null
    }

    /**
     * 预播放正常转场
     */
    override fun pause() {
        // Before any level-up has loaded, levelUpRes is null, so the URL is null and
        // startPlayTransition returns without effect.
        LogUtil.i("[LiveVoiceScene][AudioSceneVideoBgContainer][preLevelDown]")
        startPlayTransition(levelUpRes?.levelHighUrl, false)
    }

    /**
     * 恢复正常播放
     */
    override fun resume() {
        LogUtil.i("[LiveVoiceScene][AudioSceneVideoBgContainer][releaseTransition]")
        // Restarts the looping high-level transition only while a level-up is flagged. The
        // transition view is then released straight away, while the 500 ms level-down step stays
        // scheduled.
        if (levelUpInProgress) {
            startPlayTransition(levelUpRes?.levelHighUrl, false)
        }
        releaseSceneTransition()
    }

    /**
     * Reports the level-up flag, not player state. It is true from switchResource until the
     * level-down delayed step clears it.
     */
    override fun isPlaying(): Boolean {
        return levelUpInProgress
    }

    /**
     * Drops all three layers and disposes pending delayed steps. Any later getter call builds new
     * views.
     */
    override fun release() {
        LogUtil.i("[LiveVoiceScene][AudioSceneVideoBgContainer][release]")
        releaseSceneVideoBg()
        releaseSceneVideoBase()
        releaseSceneTransition()
        disposables.clear()
    }

    /**
     * 带缓存的findViewById函数，避免重复查找View
     */
    fun <T : View?> findCachedView(key: Int): T {
        // The cast is unchecked, so asking for a type that does not match the stored view fails
        // when the result is used as that type.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache?.get(key)
        if (cachedView == null) {
            cachedView = findViewById<T>(key)
            viewCache?.put(key, cachedView)
        }
        return cachedView as T
    }

    /**
     * Detaching releases everything before the superclass handles detachment, so pending delayed
     * steps cannot touch views once detached.
     */
    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    /**
     * Each layer shares this setup: center-crop scaling fills its holder, and muting keeps every
     * layer silent.
     */
    private fun createSceneView(): AudioSceneAnimView {
        return AudioSceneAnimView(context).apply {
            setScaleType(ScaleType.CENTER_CROP)
            setMute(true)
        }
    }

    /**
     * 将整层应用为全屏尺寸：
     * - 基础层和转场层高度占满
     * - 背景视频层高度设为屏幕高度
     */
    fun applyFullSizeLayout() {
        // A repeat call only makes the container visible.
        if (fullSizeApplied) {
            this.showOrHide(true)
            return
        }
        findCachedView<FrameLayout>(R.id.flSceneBaseView).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        findCachedView<FrameLayout>(R.id.flSceneTransitionView).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The background holder gets a fixed pixel height from LuxScreenUtil, while the base and
        // transition holders take MATCH_PARENT.
        findCachedView<FrameLayout>(R.id.flVideoSceneBg).layoutParams.height = LuxScreenUtil.getFullScreenHeight()
        visibleOrGone(true)
        fullSizeApplied = true
    }
}
