/*
 * Runs a cloud-rendered barrage game inside a live room and pushes its frames into the outgoing
 * stream. A StartBarrageGameEvent leads, after an optional rule dialog, to SDK init and TcrSession
 * creation. The session observer then drives the flow: STATE_INITED asks the server for a slot, a
 * slot or a later BarrageGameBeginMessage starts rendering, STATE_CONNECTED enables touch,
 * heartbeat and SEI state, and GAME_PROCESS_STOPPED ends the game. Each rendered frame is cropped,
 * scaled to 720x1280, overlaid with a gift image and set as the stream background. The shared
 * gameInfo object gates incoming messages, and release() tears everything down.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.ViewStub
import com.tencent.tcr.sdk.api.AsyncCallback
import com.tencent.tcr.sdk.api.AudioSink
import com.tencent.tcr.sdk.api.TcrSdk
import com.tencent.tcr.sdk.api.TcrSession
import com.tencent.tcr.sdk.api.TcrSessionConfig
import com.tencent.tcr.sdk.api.data.VideoStreamConfig
import com.tencent.tcr.sdk.api.view.MobileTouchListener
import com.tencent.tcr.sdk.api.view.TcrRenderView
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.BarrageGameBeginMessage
import com.ixrovio.baselive.im.msg.BarrageGameQueueInfoMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.BarrageGameConfig
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.sei.SEIPushManager
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Keeps per-game state in fields that release() clears, so one instance can run several games in a
 * row.
 */
class StmBarrageGameComponent : StmComponent() {



    companion object {
        private const val TAG = "StmBarrageGameComponent"

        // 边距信息
        private const val TOP_OFFSET = 42F
        /**
         * Pixel amounts that cropBitmap trims from each edge of a frame, applied only when the
         * image config's crop flag is set.
         */
        private const val BOTTOM_OFFSET = 28F
        private const val LEFT_OFFSET = 20F
        private const val RIGHT_OFFSET = 20F

        // 收礼图片的默认位置与缩放
        private const val DEFAULT_X = 460
        /**
         * Draw position of the gift image on the 720x1280 output frame, used when the config gives
         * no x or y.
         */
        private const val DEFAULT_Y = 800
        /**
         * Scale for the loaded gift image when the config gives none; for example, a 200x100
         * source becomes 150x75.
         */
        private const val DEFAULT_SCALE = 0.75F
        /**
         * 正常的宽高
         */
        private const val FRAME_WIDTH = 720
        /**
         * Size of every bitmap that cropBitmap returns; the cropped frame is fitted to this width
         * and centred vertically.
         */
        private const val FRAME_HEIGHT = 1280

        /**
         * 3000 is the stream rate applied while the game renders; 1800 is the rate saved for
         * restore when the room is audio-link type.
         */
        private const val BARRAGE_GAME_CODE_RATE = 3000
        private const val AUDIO_CODE_RATE = 1800

        /**
         * HALF centres the scaled frame vertically; MIN_SCALE is an identity scale.
         */
        private const val HALF = 2F
        private const val MIN_SCALE = 1F
    }

    /**
     * Shared with other components through provide() while a game is connected, and reset by
     * releaseWidget.
     */
    private val gameInfo: BarrageGameInfo by lazy { BarrageGameInfo() }

    /**
     * Periodic heartbeat; it is disposed before being replaced, so only one timer runs.
     */
    private var refreshHeartDisposable: Disposable? = null

    private var tcrSession: TcrSession? = null
    private var renderView: TcrRenderView? = null

    private var descBitmapConfig: RewardGiftImageConfig? = null
    private var giftDescBitmap: Bitmap? = null

    private var barrageGameRoot: BarrageGameContainer? = null
    private var barrageGameWidgetRoot: BarrageGameWidgetContainer? = null
    private var queueInfoDialog: BarrageGameQueueInfoDialog? = null

    /**
     * Pending 10-second clear of the SEI game state, started by barrageGameEnd and cancelled when
     * a new game connects.
     */
    private var delayDeleteBarrageGameDisposable: Disposable? = null

    /**
     * Push rate saved on the first rendered frame and restored at game end; 0 means nothing was
     * saved, and the built config's rate is kept.
     */
    private var dRate: Int = 0


    private val sessionEventObserver: TcrSession.Observer = object : TcrSession.Observer {
        override fun onEvent(event: TcrSession.Event?, o: Any?) {
            event?.run {
                when (event) {
                    TcrSession.Event.STATE_INITED -> {
                        LogUtil.info("[$TAG] sessionEventObserver inited")
                        // Assumes the STATE_INITED payload is the client session string, which
                        // startBarrageGame sends to the server.
                        gameInfo.clientSession = o as String
                        startBarrageGame()
                    }
                    TcrSession.Event.STATE_CONNECTED -> {
                        LogUtil.info("[$TAG] sessionEventObserver connected")
                        cloudRenderConnected()
                    }
                    TcrSession.Event.GAME_PROCESS_STOPPED -> {
                        LogUtil.info("[$TAG] sessionEventObserver stopped")
                        stopBarrageGame()
                    }
                    TcrSession.Event.VIDEO_STREAM_CONFIG_CHANGED -> {
                        runOnUiThread {
                            // Events can arrive off the UI thread, so the view update is posted. A
                            // non-config payload is ignored.
                            val config = o as? VideoStreamConfig ?: return@runOnUiThread
                            LogUtil.info("[$TAG] sessionEventObserver videoStreamConfig:$event")
                            // For example, a 720x1280 stream gives 0.5625 as the container's
                            // aspect ratio.
                            val aspectRatio = config.width * 1.0f / config.height

                            getBarrageGameRoot()?.setAspectRatio(aspectRatio)
                        }
                    }
                    else -> {}
                }
            }
        }

    }

    private val liveRoomId
        get() = LiveRepository.instance.liveRoomId


    private fun initTcrSDK() {
        val safeContext = context ?: return
        // On failure only a log is written, so nothing later in the flow runs and the game never
        // starts.
        TcrSdkWrapper.instance().initSdk(safeContext, object : AsyncCallback<Void> {
            override fun onSuccess(aVoid: Void?) {
                initTcrSuccess()
            }

            override fun onFailure(errorCode: Int, errorMsg: String) {
                LogUtil.error(TAG, "init tcrSDK failure msg:$errorMsg")
            }
        })

    }

    private fun initTcrSuccess() {
        val config = TcrSessionConfig.builder()
            .observer(sessionEventObserver)
            .idleThreshold(30)
            .build()


        // If the SDK returns null, tcrSession stays null and startCloudRender later treats start
        // as failed.
        tcrSession = TcrSdk.getInstance().createTcrSession(config)?.apply {
            setAudioSink(object : AudioSink {
                override fun onAudioData(data: ByteArray?, offsetInBytes: Int, sizeInBytes: Int) {
                    data?.run {
                        // Copies only the offset..offset+size slice into a new array, so the
                        // pushed PCM holds exactly sizeInBytes bytes and does not share the array
                        // passed in.
                        val safeData = ByteArray(sizeInBytes)
                        System.arraycopy(this, offsetInBytes, safeData, 0, sizeInBytes)

                        SonaSingleton.delegate?.pushPcmData(safeData)
                    }
                }

                override fun onAudioFormat(audioFormat: Int, channelMask: Int, sampleRate: Int) {
                }
            })
        }
        // Loaded here so cropBitmap and getGiftDescBitmap have the crop flag, position and scale
        // before frames arrive.
        initRewardDescBitmapConfig()
    }


    private fun executeHeartbeatTask() {
        refreshHeartDisposable?.dispose()
        // Interval emits first after one full period of refreshMinutes, then every period. Each
        // tick re-calls startBarrageGame for the current game and ignores the result.
        refreshHeartDisposable =
            addToComposite(Flowable.interval(gameInfo.refreshMinutes, TimeUnit.MINUTES)
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        StreamApi.startBarrageGame(liveRoomId, gameInfo.gameId).subscribe()
                    }

                }))
    }


    private fun initRewardDescBitmapConfig() {
        // Read once per game; release() nulls it so the next game reads the config again.
        if (descBitmapConfig == null) {
            descBitmapConfig = JsonUtil.fromJsonClass(
                ConfigService.getInstance().getString("kCloudGameTipImageConfig", ""),
                RewardGiftImageConfig::class.java
            )
        }

    }

    /**
     * 创建渲染的View
     */
    private fun initTcrRenderView() {
        // Needs both a context and a session; it is only reached from startCloudRender after
        // start() succeeded.
        val safeContext = context ?: return
        val safeSession = tcrSession ?: return
        val renderMode = TcrRenderView.TcrRenderViewType.SURFACE
        safeSession.let {
            renderView = TcrSdk.getInstance().createTcrRenderView(safeContext, safeSession, renderMode)
            // 将游戏view添加到container中
            renderView?.run {

                // The icon, the render view and the gift images are placed into the lazily
                // inflated game container in this order.
                getBarrageGameRoot()?.showGameIcon(gameInfo.gameIcon, gameInfo.ifReconnect)
                getBarrageGameRoot()?.addRenderView(this)
                getBarrageGameRoot()?.showGiftDescImages(gameInfo.rewardGiftImgs)

                this.setEnableFrameCallback(0.66666666666666666666f)
                this.setObserver(object : TcrRenderView.Observer {
                    override fun onFirstFrameRendered() {
                        LogUtil.info("${TAG}on render first frame")
                        // Saves the room's normal rate in dRate before overriding it with 3000, so
                        // barrageGameEnd can put it back.
                        val videoConfig = SonaSingleton.buildVideoConfig(nowPushType)

                        dRate = if (isAudioLinkType) AUDIO_CODE_RATE else videoConfig.rate

                        videoConfig.rate = BARRAGE_GAME_CODE_RATE

                        SonaSingleton.delegate?.applyVideoConfig(videoConfig)
                        // The camera is started only once the game shows its first frame.
                        SonaSingleton.delegate?.startCamera()
                    }

                    override fun onFrame(bitmap: Bitmap?) {
                        // Skips empty frames, since cropBitmap would create bitmaps with
                        // non-positive sizes.
                        if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) return

                        val safeBitmap = cropBitmap(bitmap)
                        SonaSingleton.delegate?.setBackgroundImage(safeBitmap)

                    }

                })

                // Loading is hidden 2 seconds after the view is set up, whether or not a frame has
                // arrived.
                addToComposite(runAfterDelay(2, TimeUnit.SECONDS) {
                    getBarrageGameRoot()?.hideGameLoading()
                })

            }
        }
    }


    /**
     * 剪裁掉图片上面多的信息，以及按照固定尺寸缩放
     */
    private fun cropBitmap(originBitmap: Bitmap): Bitmap {

        // When the crop flag is set, a 720x1280 frame becomes 680x1210 after trimming 20+20
        // horizontally and 42+28 vertically.
        val cutLeft = if (descBitmapConfig?.crop.booleanOrFalse) LEFT_OFFSET else 0F
        val cutRight = if (descBitmapConfig?.crop.booleanOrFalse) RIGHT_OFFSET else 0F
        val cutTop = if (descBitmapConfig?.crop.booleanOrFalse) TOP_OFFSET else 0F
        val cutBottom = if (descBitmapConfig?.crop.booleanOrFalse) BOTTOM_OFFSET else 0F

        val matrix = Matrix()
        matrix.postScale(MIN_SCALE, MIN_SCALE)
        // Shifting by the left and top offsets moves the wanted region to the origin of the
        // smaller bitmap.
        matrix.postTranslate(-cutLeft, -cutTop)

        val images = Bitmap.createBitmap(
            (originBitmap.width - cutLeft - cutRight).toInt(),
            (originBitmap.height - cutTop - cutBottom).toInt(),
            Bitmap.Config.ARGB_8888
        )

        Canvas(images).apply {
            drawBitmap(originBitmap, matrix, null)
        }

        // Fits the crop to 720 wide. For 680x1210, scale is about 1.0588, the height becomes about
        // 1281.2, and the y shift is (1280-1281.2)/2, about -0.6. Without cropping, scale is 1 and
        // the shift is 0.
        val scale = FRAME_WIDTH.toFloat() / images.width
        val scaleMatrix = Matrix()
        scaleMatrix.postScale(scale, scale)
        scaleMatrix.postTranslate(0f, (FRAME_HEIGHT - images.height * scale) / HALF)

        val scaleBitmap = Bitmap.createBitmap(
            FRAME_WIDTH,
            FRAME_HEIGHT,
            Bitmap.Config.ARGB_8888
        )

        // The Canvas from apply still draws into scaleBitmap, so the gift overlay below ends up in
        // the returned bitmap.
        val resultBitmap = Canvas(scaleBitmap).apply {
            drawBitmap(images, scaleMatrix, null)
        }

        // 使用config上的信息作为收礼图片的位置，没有配置时使用默认值
        val x = descBitmapConfig?.x?.toFloat() ?: DEFAULT_X.toFloat()
        val y = descBitmapConfig?.y?.toFloat() ?: DEFAULT_Y.toFloat()

        // The overlay is drawn only after the asynchronous load has finished; until then frames go
        // out without it.
        getGiftDescBitmap()?.run { resultBitmap.drawBitmap(this, x, y, null) }

        // The intermediate crop is recycled because only scaleBitmap is returned.
        if (!images.isRecycled) images.recycle()

        return scaleBitmap
    }


    /**
     * When the bitmap is not yet loaded, this starts a load and returns null; the scaled copy is
     * returned on later calls once the load has delivered.
     */
    private fun getGiftDescBitmap(): Bitmap? {
        if (giftDescBitmap == null && context != null) {
            val scale = descBitmapConfig?.scale?.toFloat() ?: DEFAULT_SCALE
            addToComposite(ImageLoaderNew.instance.loadBitmapDefault(gameInfo.rewardGiftImg, false)
                .subscribeWith(object : SimpleSubscriber<Bitmap>() {
                    override fun onResult(success: Boolean, src: Bitmap?) {
                        // A failed load leaves giftDescBitmap null, so frames keep going out
                        // without the overlay.
                        if (!success || src == null) return

                        giftDescBitmap = src
                        val width = src.width
                        val height = src.height

                        val matrix = Matrix()
                        matrix.postScale(scale, scale)

                        // Replaces the source with a copy sized width*scale by height*scale, drawn
                        // through the scale matrix.
                        giftDescBitmap = Bitmap.createBitmap(
                            (width * scale).toInt(), (height * scale).toInt(),
                            Bitmap.Config.ARGB_8888
                        )
                        giftDescBitmap?.run {
                            val resultCanvas = Canvas(this)
                            resultCanvas.drawBitmap(src, matrix, Paint())
                        }


                    }
                }))

        }

        return giftDescBitmap
    }

    // ##################################### 外部调用 ########################################

    override fun onDestroy() {
        super.onDestroy()
        // The game is torn down even if it is still running when the component is destroyed.
        release()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setRenderTouchHandler() {
        tcrSession?.run {
            this.let {
                // Touches on the render view are forwarded to the session through
                // MobileTouchListener; this is set once the stream connects.
                renderView?.setOnTouchListener(MobileTouchListener(it))
            }
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)


        // Game messages are ignored unless a game is queued or running, which keeps messages for
        // an idle user from starting a render.
        if (BarrageGameState.isIdle(gameInfo.gameState)) return

        if (message is BarrageGameBeginMessage) {
            runOnUiThread {
                startCloudRender(message.serverSession.orEmpty())
            }
        } else if (message is BarrageGameQueueInfoMessage) {
            runOnUiThread {
                // A queue update carries the user's current position, for example 3, which the
                // widget or the open dialog then shows.
                refreshGameState(message.currentPos, BarrageGameState.QUEUE)
            }

        }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        // A start request is acted on only when no game is in progress, so a second request while
        // queued does nothing.
        if (event is LiveEvent.StartBarrageGameEvent) {
            // 判断当前是否已经在游戏排队中
            if (BarrageGameState.isIdle(gameInfo.gameState)) {
                checkShowGameRuleTip(event.gameScene)
            }
        }
    }

    /**
     * 校验展示游戏规则
     */
    private fun checkShowGameRuleTip(gameScene: String) {
        gameInfo.scene = gameScene
        // The rule dialog shows once per scene only if the user ticks the box; SDK init proceeds
        // after the dialog either way.
        if (LivePreference.getInstance().shouldShowRuleTip(gameInfo.scene)) {
            val ruleTipDialog = BarrageGameRuleDialog.newInstance().apply {
                setContinueBlock { checked ->
                    if (checked) LivePreference.getInstance().markRuleTipShown(gameInfo.scene)
                    initTcrSDK()
                }
            }
            showOnStmActivity(ruleTipDialog)
        } else {
            initTcrSDK()
        }
    }

    private fun startBarrageGame() {
        addToComposite(StreamApi.startBarrageGameCloud(gameInfo.scene, gameInfo.clientSession, liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<BarrageGameConfig?>(null, true, null, false) {
                override fun onSuccesses(model: BarrageGameConfig?) {
                    super.onSuccesses(model)
                    // A null model ends the flow silently; the session stays created but no game
                    // starts.
                    model ?: return
                    handleStartBarrageGameResult(model)
                }
            }))
    }

    private fun handleStartBarrageGameResult(model: BarrageGameConfig) {
        // gameInfo is updated before branching, so the queue dialog and the widget render the
        // server's values.
        gameInfo.updateGameInfo(model)
        // 是否重连
        if (model.ifReconnect) {
            if (model.occupySuccess) {
                startCloudRender(model.serverSession)
            } else {
                alert("由于服务器断开连接，游戏进度无法恢复，重新开始游戏", "确认", "") {
                    startBarrageGame()
                }
            }
        } else {
            // 是否排队成功
            if (model.occupySuccess) {
                startCloudRender(model.serverSession)
            } else {
                // Not granted means queued: the state becomes QUEUE so that later queue and begin
                // messages pass the idle check in onReceiveMsg.
                gameInfo.updateGameState(model.currentPos, BarrageGameState.QUEUE.state)
                showQueueInfoDialog()
            }

        }
    }

    private fun startCloudRender(serverSession: String) {
        // A null session counts as a failed start, which ends the game through stopBarrageGame and
        // shows a toast.
        val start = tcrSession?.start(serverSession).booleanOrFalse
        if (!start) {
            stopBarrageGame()
            ToastUtil.showToast("游戏启动失败")
        } else {
            initTcrRenderView()
        }
    }

    private fun stopBarrageGame() {
        addToComposite(StreamApi.checkBarrageGame(gameInfo.scene)
            .subscribeWith(object : XxqResultSubscriber<Boolean?>(null, true, null, false) {
                override fun onSuccesses(model: Boolean?) {
                    super.onSuccesses(model)
                    // The game end runs on any successful response, whatever Boolean the server
                    // returns.
                    barrageGameEnd()
                }
            }))
    }

    /**
     * 游戏正常结束
     */
    private fun barrageGameEnd() {

        // Rebuilds the normal push config and swaps the background push back to regular streaming.
        val pushConfig = SonaSingleton.buildVideoConfig(nowPushType)
        // This restores the bitrate saved in onFirstFrameRendered, when one was saved.
        if (dRate > 0) pushConfig.rate = dRate
        SonaSingleton.delegate?.applyVideoConfig(pushConfig)

        SonaSingleton.delegate?.startStreaming()

        postEvent(LiveEvent.BarrageGameDestroyEvent)

        // SEI state 0 is set at once. The full clear follows 10 seconds later, unless
        // cloudRenderConnected cancels it for a new game.
        SEIPushManager.instance.setBarrageGameState(0)
        delayDeleteBarrageGameDisposable?.dispose()
        delayDeleteBarrageGameDisposable = addToComposite(runAfterDelay(10, TimeUnit.SECONDS) {
            SEIPushManager.instance.clearBarrageGameState()
        })

        // Releases the session, views and shared info once the stream has been restored.
        release()

    }


    //#################################### 展示View ##############################################
    private fun refreshGameState(pos: Int, state: BarrageGameState) {
        gameInfo.updateGameState(pos, state.state)

        // An open queue dialog takes precedence. PLAYING closes it, QUEUE re-renders it, and any
        // other state leaves it as is. With the dialog closed, the widget is shown with the new
        // state.
        if (queueInfoDialog?.dialog?.isShowing.booleanOrFalse) {
            if (state == BarrageGameState.PLAYING) queueInfoDialog?.dismiss()

            else if (state == BarrageGameState.QUEUE) queueInfoDialog?.renderGameInfo(gameInfo)

        } else {
            getBarrageGameWidgetRoot()?.setVisible(true)
            getBarrageGameWidgetRoot()?.renderGameInfo(gameInfo)
        }


    }


    /**
     * 游戏画面流连接成功
     */
    private fun cloudRenderConnected() {
        runOnUiThread {
            // 设置render的点击事件
            setRenderTouchHandler()

            // 开始定时心跳
            executeHeartbeatTask()

            // 通知游戏画面加载成功
            postEvent(LiveEvent.BarrageGameInflaterSuccessEvent)

            // Cancels a clear left from a previous game so it cannot erase the state 1 set for
            // this game.
            delayDeleteBarrageGameDisposable?.dispose()


            SEIPushManager.instance.setBarrageGameState(1)

            // Position 0 with PLAYING closes an open queue dialog or switches the widget to the
            // playing view.
            refreshGameState(0, BarrageGameState.PLAYING)

            // 供其他组件使用游戏信息，释放时remove
            provide(gameInfo)
        }


    }

    private fun getBarrageGameRoot(): BarrageGameContainer? {
        if (barrageGameRoot == null) {
            // Uses the inflated container if present, otherwise inflates the stub. The result is
            // cached until releaseRoot nulls it.
            barrageGameRoot = getView<BarrageGameContainer>(R.id.barrageGameRoot)
                ?: (getView<ViewStub>(R.id.barrageGameViewStub))?.inflate() as BarrageGameContainer?

            barrageGameRoot?.setVisible(true)

        }

        return barrageGameRoot

    }

    private fun getBarrageGameWidgetRoot(): BarrageGameWidgetContainer? {
        if (barrageGameWidgetRoot == null) {
            // Built lazily like the game root; its blocks are wired only on first creation.
            barrageGameWidgetRoot = getView<BarrageGameWidgetContainer>(R.id.barrageGameWidgetRoot)
                ?: (getView<ViewStub>(R.id.barrageGameWidgetStub))?.inflate() as BarrageGameWidgetContainer?

            barrageGameWidgetRoot?.setRootContainerHeight(rootView?.height)
            // Minimize and maximize only toggle the game container's visibility; the session keeps
            // running.
            barrageGameWidgetRoot?.setMinimizeBlock {
                getBarrageGameRoot()?.setVisible(false)
            }

            barrageGameWidgetRoot?.setMaximizeBlock {
                getBarrageGameRoot()?.setVisible(true)
            }

            // The widget hides while the queue dialog is open; the dialog's dismiss listener
            // restores it.
            barrageGameWidgetRoot?.setClickQueueInfoBlock {
                barrageGameWidgetRoot?.setVisible(false)
                showQueueInfoDialog()
            }

            barrageGameWidgetRoot?.setExitGameBlock {
                // Exit goes through the same server check and teardown as a game stopped by the
                // SDK.
                alert("确认退出游戏", "退出", "再想想") {
                    stopBarrageGame()
                }
            }
        }

        return barrageGameWidgetRoot
    }

    private fun showQueueInfoDialog() {
        // An already showing dialog is refreshed rather than stacked.
        if (queueInfoDialog?.dialog?.isShowing.booleanOrFalse) {
            queueInfoDialog?.renderGameInfo(gameInfo)
        } else {
            queueInfoDialog = BarrageGameQueueInfoDialog.newInstance(gameInfo)
            queueInfoDialog?.takeIf { !it.isAdded }?.run {
                setExitQueueListener {
                    cancelBarrageGameQueue()
                }
                setDismissListener { exited ->
                    if (!exited && BarrageGameState.isIdle(gameInfo.gameState).not()) {
                        val state = BarrageGameState.fromState(gameInfo.gameState)
                        refreshGameState(gameInfo.currentPosition, state)
                    }
                }

                showOnStmActivity(this)

            }
        }


    }

    private fun cancelBarrageGameQueue() {
        StreamApi.endBarrageGame(gameInfo.scene).subscribe(object :
            XxqResultSubscriber<Boolean?>(null, true, null, false) {
            override fun onSuccesses(model: Boolean?) {
                super.onSuccesses(model)
                // Leaving the queue only resets gameInfo and drops the widget, since no render
                // session was started.
                releaseWidget()
            }
        })
    }

    private fun release() {
        // The SDK, session and render view are released first, then the heartbeat, so no ticks or
        // frames use the released session.
        TcrSdkWrapper.instance().release()
        tcrSession?.release()
        renderView?.release()
        renderView = null
        refreshHeartDisposable?.dispose()
        // 清理资源
        descBitmapConfig = null
        // Cleared so the next game reloads the config and the gift image.
        giftDescBitmap = null
        releaseWidget()
        releaseRoot()
        // Withdraws the info shared by cloudRenderConnected.
        remove(BarrageGameInfo::class.java)
    }

    private fun alert(title: String, sureText: String, cancel: String, sureBlock: () -> Unit) {
        LuxAlertDialog.Builder(context)
            .setTitle(title)
            .setNegativeButton(cancel, null)
            .setPositiveButton(sureText) { dialog: DialogInterface, _: Int ->
                sureBlock()
                dialog.dismiss()
            }
            .show()
    }

    private fun releaseWidget() {
        // Resetting gameInfo returns it to the state that onReceiveMsg and onReceiveEvent treat as
        // free to start.
        gameInfo.reset()
        barrageGameWidgetRoot?.reset()
        barrageGameWidgetRoot = null
    }

    private fun releaseRoot() {
        // The reference is nulled so getBarrageGameRoot looks the container up again for the next
        // game.
        barrageGameRoot?.expandPanel()
        barrageGameRoot = null
    }

}
