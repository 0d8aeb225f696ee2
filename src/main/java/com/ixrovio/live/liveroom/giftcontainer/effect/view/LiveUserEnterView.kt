/*
 * Base view for room-entry effects that holds the entry info, the running animation and a
 * follow-up action, and tracks image loads in one CompositeDisposable. loadPoint9Drawable starts a
 * nine-patch background load for a subscriber, and addBaseAnimTask queues a background-load task
 * that fills the entry info's drawable. resetViews and detaching cancel the loads tracked in
 * disposable, and resetViews and resetEnterState also release the animation.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.live.R
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable

/**
 * 进房特效 View 的基类：保存进房信息、当前动画与播完后的回调，加载点九背景
 */
abstract class LiveUserEnterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 背景图的拉伸方式：贵族背景高 56px，普通背景高 28px */
    enum class EnterBgStretch {
        NOBLE,
        NORMAL
    }

    var enterInfo: EnterRoomInfo? = null
    var nextAction: (() -> Unit)? = null
    var userEnterAnim: LiveUserEnterAnim? = null
    val disposable = CompositeDisposable()

    /** 进场动画的横向位移，即屏幕宽度 */
    val translationXOffset: Int
        get() = LuxScreenUtil.getPortraitWidth()

    fun disposablesOf(): CompositeDisposable = disposable

    /** 贵族背景横向、纵向都从中间拉伸 */
    fun applyNobleStretch(bitmap: Bitmap, builder: NinePatchBuilder) {
        builder.addXCenteredStretch(2).addYCenteredStretch(2)
    }

    /** 普通背景只横向从中间拉伸 */
    fun applyNormalStretch(bitmap: Bitmap, builder: NinePatchBuilder) {
        builder.addXCenteredStretch(2)
    }

    fun loadPoint9Drawable(url: String?, stretch: EnterBgStretch, subscriber: SimpleSubscriber<Drawable?>) {
        val targetHeight = when (stretch) {
            EnterBgStretch.NOBLE -> ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_56)
            EnterBgStretch.NORMAL -> ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_28)
        }
        // The subscription joins disposable, so resetViews or detaching disposes it and the
        // subscriber gets no late result.
        ImageLoaderNew
            .loadNinePatchWithCallbacks(url, Point9HeightRequest(targetHeight), Point9StretchBuilder(this, stretch))
            .subscribeWith(subscriber)
            .addTo(disposable)
    }

    /** 背景任务：加载成功后写入 enterInfo.drawable */
    fun addBaseAnimTask(taskList: MutableList<ObservableSource<Any>>, url: String, enterInfo: EnterRoomInfo) {
        // An empty url adds no task and leaves enterInfo.drawable as it was.
        if (url.isEmpty()) return
        // Observable.create runs nothing until the task is subscribed, and the result goes to the
        // enterInfo argument, which need not be this view's field.
        taskList.add(Observable.create(BgTaskSubscribe(this, url) { enterInfo.drawable = it }))
    }

    fun clearUserEnterAnim() {
        // Cleared before release, because release ends with onExitStart, which may call back here.
        val anim = userEnterAnim
        userEnterAnim = null
        anim?.release()
    }

    /**
     * Leaves disposable alone, so loads already started keep running; resetViews is the call that
     * cancels them.
     */
    fun resetEnterState() {
        enterInfo?.reset()
        clearUserEnterAnim()
    }

    open fun setItemTranslationY(yOffset: Float) {
        translationY = yOffset
    }

    open fun resetViews() {
        disposable.clear()
        clearUserEnterAnim()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Calling clear rather than dispose keeps the container usable, so loads started after
        // reattaching are still tracked.
        disposable.clear()
    }
}
