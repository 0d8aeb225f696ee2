/*
 * Base class for round-room preview screens. It reads a shared preview state, loads round-preview
 * info, and wires the close, channel, live-type and ready controls to that state. On confirm it
 * fetches the stream room info and posts a push event. Every control reads and mutates the one
 * lazily resolved `RoundRoomPreviewState`, so the hosting context must be a `StreamingActivity`
 * before any of it runs. Rx subscriptions are gathered in `disposables` and cleared by
 * `onPreviewStop`.
 */
package com.ixrovio.streaming.room.previewcontainer.roundroom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.beauty.utils.PreloadManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.StreamRoomInfo
import com.ixrovio.live.liveroom.common.entity.RoundRoomPreviewState
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.RoundPreviewInfo
import com.ixrovio.streaming.dialog.DialogHelper
import com.ixrovio.streaming.room.StreamingActivity
import com.ixrovio.streaming.room.previewcontainer.room.PreviewComponent
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the concrete preview; this class only offers helpers that bind views to the
 * shared preview state and to `StreamApi` calls.
 */
abstract class RoundRoomPreviewImpl(
    val parentView: ViewGroup
) : RoundRoomPreview {
    /**
     * `onPreviewStop` empties this with `clear`, which disposes the held subscriptions but keeps
     * the container usable, so a later start can add to it again.
     */
    val disposables = CompositeDisposable()

    /**
     * Lazy, so `parentView.context` is read only on first use of `context`.
     */
    val contextLazy = lazy {
        resolveContext()
    }

    val context: Context
        get() = contextLazy.value

    /**
     * The intent or `Provider` lookup runs on first access. If it throws, Kotlin's `lazy` stores
     * nothing and tries again on the next access.
     */
    val previewStateLazy = lazy {
        resolvePreviewState()
    }

    private fun resolveContext(): Context {
        return parentView.context
    }

    private fun resolvePreviewState(): RoundRoomPreviewState {
        // The cast throws `ClassCastException` unless the view's context is a `StreamingActivity`.
        val intent = (context as StreamingActivity).intent
        val roundRoomPreviewState: RoundRoomPreviewState

        // With `startPush` set, the state is taken from the `roundRoomData` parcelable, and `!!`
        // throws if that extra is absent. Otherwise it comes from `Provider`.
        if (intent.getBooleanExtra("startPush", false)) {
            roundRoomPreviewState = intent.getParcelableExtra("roundRoomData")!!
        } else {
            val roundRoomData = Provider.acquire(RoundRoomPreviewState::class.java)
            if (roundRoomData == null) {
                LogUtil.d("[LiveRoom][RoundRoom] 取本地预览数据异常")
                // A missing `Provider` entry is logged and then fails the lazy initialisation.
                throw Exception()
            }
            roundRoomPreviewState = Provider.acquire(RoundRoomPreviewState::class.java)!!
        }

        return roundRoomPreviewState
    }

    override fun onPreviewStop() {
        disposables.clear()
    }

    /**
     * Returns the same disposable, so a subscription can be wrapped inline and still be cleared by
     * `onPreviewStop`.
     */
    fun addToComposite(disposable: Disposable) = disposable.also {
        disposables.add(disposable)
    }

    val previewStateReadOnly: RoundRoomPreviewState
        get() = previewStateLazy.value

    // 3: landscape (PC), 1: video live, 2: other live types
    private val previewType: Int
        get() = if (previewStateReadOnly.isLandscape) 3 else if (previewStateReadOnly.liveType == LiveType.VIDEO_LIVE) 1 else 2

    /**
     * Uses the top activity from `AppLifecycleManager` rather than `context`, and yields null when
     * that activity is not a `FragmentActivity`.
     */
    val fragmentManager: FragmentManager?
        get() {
            val currentActivity = AppLifecycleManager.getInstance().getTopActivity()
            return if (currentActivity != null && currentActivity is FragmentActivity) {
                currentActivity.supportFragmentManager
            } else null
        }

    /**
     * Shows a loading indicator while `getRoundPreview` runs. On success the info is stored in
     * `Provider` before the callback, so code run from the callback can acquire it. A null result
     * skips the callback.
     */
    fun loadData(callback: (roundPreviewInfo: RoundPreviewInfo) -> Unit) {
        addToComposite(StreamApi.getRoundPreview(previewStateReadOnly.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<RoundPreviewInfo>(showLoading = true) {
                override fun onSuccesses(data: RoundPreviewInfo?) {
                    data?.let {
                        Provider.provide(it)
                        callback.invoke(it)
                    }
                }

            }))
    }

    fun bindCloseButton(
        view: View
    ) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        view.setOnClickListener {
            (context as Activity).finish()
        }
    }

    /**
     * The `parentView` parameter shadows the class property. Clicks and the `categoryName` lookup
     * both use the view passed in here.
     */
    fun setupChannelSwitch(
        parentView: ViewGroup,
        data: RoundPreviewInfo
    ) {
        parentView.setOnClickListener {
            val dialog = RoundRoomChannelDialog()
            // Passes the current `categoryId` so the dialog can mark the existing choice.
            dialog.setChannels(data.thirdCategoryList, previewStateReadOnly.categoryId)
            dialog.setChannelChoiceListener(object :
                    RoundRoomChannelDialog.ChannelChoiceInterface {
                override fun onChannelChosen(channel: RoundPreviewInfo.ThirdCategoryListData) {
                    // Writes the chosen category straight into the shared state, which
                    // `bindReadyButton` later sends to `updateLiveSettings`.
                    previewStateReadOnly.categoryId = channel.categoryId
                    parentView.findViewById<TextView>(R.id.categoryName).text =
                        channel.name
                }
            })
            dialog.show(fragmentManager)
        }
    }

    /**
     * A `categoryId` of -1 means nothing has been chosen. In that case the first channel becomes
     * the default, and an empty list throws at `get(0)`. If a set id such as 7 is not in the list,
     * the text is left as it was.
     */
    fun showCategoryName(
        text: TextView,
        data: RoundPreviewInfo
    ) {
        if (previewStateReadOnly.categoryId != -1) {
            val channel =
                data.thirdCategoryList.firstOrNull { it.categoryId == previewStateReadOnly.categoryId }
            if (channel != null) {
                text.text = channel.name
            }
        } else {
            previewStateReadOnly.categoryId = data.thirdCategoryList.get(0).categoryId
            text.text = data.thirdCategoryList.get(0).name
        }
    }

    /**
     * When already ready, switching needs confirmation and resets `ready`, because settings must
     * be submitted again. The posted type follows `previewType`: `isLandSpace` true posts 3, while
     * false posts 1 for video live and 2 otherwise.
     */
    fun bindLiveTypeSwitch(
        changeBtn: View,
        isLandSpace: Boolean
    ) {
        changeBtn.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        changeBtn.setOnClickListener {
            if (previewStateReadOnly.ready) {
                DialogHelper.showAskDialog(context, "确认切换？切换后你需要重新准备") {
                    previewStateReadOnly.ready = false
                    previewStateReadOnly.isLandscape = isLandSpace
                    LiveHelper.postEvent(LiveEvent.PreviewSwitchEvent(previewType))
                }
            } else {
                previewStateReadOnly.isLandscape = isLandSpace
                LiveHelper.postEvent(LiveEvent.PreviewSwitchEvent(previewType))
            }
        }
    }

    /**
     * The landscape check comes first, so PC hints win regardless of `liveType`. Each branch then
     * picks its text from `ready`.
     */
    fun showPrepareHint(
        tv: TextView
    ) {
        if (previewStateReadOnly.isLandscape) {
            tv.text =
                if (previewStateReadOnly.ready) "1、轮到你开播时，你的直播画面才会在轮播房播放\n2、轮到你开播前，你可以返回轮播房继续观看直播" else "1、PC端开播的主播，需要在PC端提前开启直播\n2、PC端开启直播后，请点击“准备完毕”按钮\n3、准备完毕后，你的直播画面会被暂时隐藏\n4、轮到你之后，你的直播画面才会在轮播房播放"
            return
        }
        if (previewStateReadOnly.liveType == LiveType.VIDEO_LIVE) {
            tv.text =
                if (previewStateReadOnly.ready) "1、轮到你开播前，你可以返回轮播房继续观看直播\n2、轮到你开播时，你将自动上麦，无需其它操作" else "1、请提前做好准备，比如调节美颜，选择频道等\n2、准备好之后，请点击“准备按钮”"
        } else {
            tv.text =
                if (previewStateReadOnly.ready) "1、轮到你开播前，你可以返回轮播房继续观看直播\n2、轮到你开播时，你将自动上麦，无需其它操作" else "1、请提前做好准备，比如保持环境安静，选择频道等\n2、准备好之后，请点击“准备按钮”"
        }
    }

    /**
     * `throttleFirst` passes one click and drops any others for the next second on the main
     * thread. This keeps double taps from sending two requests.
     */
    fun bindReadyButton(
        btn: LuxButton,
        callback: () -> Unit
    ) {
        addToComposite(
            RxView.clicks(btn)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    LogUtil.log("[LiveRoom][Push][click] 轮播房开播准备")
                    val liveRoomId = LiveRepository.instance.getLiveRoomId()
                    if (previewStateReadOnly.ready) {
                        // Cancelling needs confirmation and a successful `checkLiveRoom` before
                        // `ready` is cleared. The Boolean result itself is not inspected.
                        DialogHelper.showAskDialog(context, "确认取消准备") {
                            addToComposite(
                                StreamApi.checkLiveRoom(liveRoomId)
                                    .subscribeWith(object : XxqResultSubscriber<Boolean>(showLoading = true) {

                                        override fun onSuccesses(result: Boolean?) {
                                            // The flag is changed on the `Provider`-held state.
                                            // The button is then refreshed from
                                            // `previewStateReadOnly` and the caller's callback
                                            // runs.
                                            Provider.observe(RoundRoomPreviewState::class.java)
                                                .set {
                                                    it?.ready = false
                                                    it
                                                }
                                            updateReadyButton(btn)
                                            callback.invoke()
                                        }
                                    })
                            )
                        }
                    } else {
                        // Sends the orientation as "PC" or "APP", the selected category and the
                        // optional `backChoice` id. Any successful response marks the state ready,
                        // whatever Boolean it carries.
                        addToComposite(StreamApi.updateLiveSettings(
                            liveRoomId,
                            previewStateReadOnly.isLandscape.pickValue("PC", "APP"),
                            previewStateReadOnly.categoryId,
                            previewStateReadOnly.backChoice?.id
                        )
                            .subscribeWith(object : XxqResultSubscriber<Boolean>(showLoading = true) {
                                override fun onSuccesses(result: Boolean?) {
                                    LogUtil.log("[LiveRoom][Push][api] roundRoomReady success: $result")
                                    Provider.observe(RoundRoomPreviewState::class.java)
                                        .set {
                                            it?.ready = true
                                            it
                                        }
                                    updateReadyButton(btn)
                                    callback.invoke()
                                }
                            }))
                    }
                })
        )
    }

    /**
     * When ready, the button gets a single dim colour and the cancel label. When not ready, it
     * gets the four `lux_c5x` colours and the ready label.
     */
    fun updateReadyButton(btn: LuxButton) {
        if (previewStateReadOnly.ready) {
            btn.setBackgroundColors(intArrayOf(
                context.resources.getColor(R.color.stm_1f000000)
            ))
            btn.text = "取消准备"
        } else {
            btn.setBackgroundColors(intArrayOf(
                context.resources.getColor(R.color.lux_c50),
                context.resources.getColor(R.color.lux_c51),
                context.resources.getColor(R.color.lux_c52),
                context.resources.getColor(R.color.lux_c53)
            ))
            btn.text = "准备"
        }
    }

    fun requestRoomData(
        liveRoomId: String,
        callback: (liveData: StreamRoomInfo) -> Unit
    ) {
        // Only type 1 (video live) is blocked, when the native library failed to initialise. The
        // callback is then never invoked.
        if (PreloadManager.isSoInitFailed() && previewType == 1) {
            ToastUtil.show("开播资源包更新失败，当前设备无法进行娱乐开播")
            return
        }
        // The room-info request starts only after a 1500 ms delay on the UI thread, and is
        // registered in `disposables` when it fires.
        delayOnUiThreadFunction(1500) {
            addToComposite(
                StreamApi
                    .getStreamRoomInfo(liveRoomId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : XxqResultSubscriber<StreamRoomInfo>() {
                        override fun onSuccesses(streamInfo: StreamRoomInfo?) {
                            LogUtil.log("[LiveRoom][Push][api] roundRoomConfirm success")
                            // Order matters here. The info is cached in `PreviewComponent` before
                            // `PushStreamEvent` is posted, and only then is the callback invoked.
                            // A null body does nothing.
                            if (streamInfo != null) {
                                PreviewComponent.cacheRoomInfo(streamInfo)
                                LiveHelper.postEvent(
                                    LiveEvent.PushStreamEvent(
                                        LiveRepository.instance.liveType
                                    )
                                )
                                callback.invoke(streamInfo)
                            }
                        }

                        // On failure the preview screen closes and the user is sent to the live
                        // plugin for the same room.
                        override fun reportError(reason: String) {
                            super.reportError(reason)
                            LogUtil.log("[LiveRoom][Push][api] roundRoomConfirm failure: ${reason}")
                            toLiveActivity(liveRoomId)
                        }
                    })
            )
        }
    }

    /**
     * The activity is finished first. Navigation follows after 1000 ms, on a timer that is not
     * added to `disposables`, so `onPreviewStop` does not cancel it.
     */
    @SuppressLint("CheckResult")
    fun toLiveActivity(liveRoomId: String) {
        (context as StreamingActivity).finish()
        Observable.timer(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                ARouter.getInstance()
                    .build("xiaoxingqiu://plugin/LivePlugin?liveRoomId=${liveRoomId}")
                    .navigation()
            }
    }

    fun inflateLayout(
        @LayoutRes layoutId: Int
    ): ViewGroup {
        // With a null root, the inflated root's `layout_*` attributes are not applied. The cast
        // throws if the layout's root is not a `ViewGroup`.
        return LayoutInflater.from(context).inflate(
            layoutId,
            null
        ) as ViewGroup
    }

    /**
     * Orders are zero-based and shown one-based: an explicit order of 0 displays "1". Without an
     * argument, the stored order is used.
     */
    fun showOrder(
        view: TextView,
        order: Int? = null
    ) {
        if (order != null) {
            view.text = "${order + 1}"
        } else {
            view.text = "${previewStateReadOnly.order + 1}"
        }
    }

    /**
     * Swaps between the prepared and unprepared pictures according to `ready`.
     */
    fun updateReadyImage(
        img: ImageView
    ) {
        if (previewStateReadOnly.ready) {
            img.setImageResource(R.drawable.stm_round_room_pic_prepared)
        } else {
            img.setImageResource(R.drawable.stm_round_room_pic_unprepared)
        }
    }

    /**
     * When ready, the text says whether preparation was done on PC (landscape) or in the app. When
     * not ready, it shows one generic prompt.
     */
    fun showReadyStatus(
        tv: TextView
    ) {
        if (previewStateReadOnly.ready) {
            tv.text = if (previewStateReadOnly.isLandscape) {
                "你已在PC端做好准备"
            } else {
                "你已做好准备"
            }
        } else {
            tv.text = "请做好开播准备"
        }
    }

}
