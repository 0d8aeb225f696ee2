/*
 * Shows a blurred avatar background with a seconds countdown that runs over what remains of a
 * 60-second window, and clears it on request or when the view is detached. showReloadView starts
 * an RxJava interval whose ticks are mapped to remaining seconds and written to a TextView on the
 * main thread. The resulting Disposable is kept in reloadDisposable so that a new show,
 * hideReloadView or onDetachedFromWindow can stop it. Child views come from findCachedView, which
 * memoizes findViewById lookups in a lazily created map.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.livecommon.R
import com.mivomex.common.SimpleSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

import java.util.HashMap
import java.util.concurrent.TimeUnit

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * @des 加载位置 view
 */
class LiveMultiLinkReLoadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(43322)
        inflate(context, R.layout.livecommon_layout_multi_link_reload, this)
        // Starts gone; only showReloadView makes it visible.
        visibleOrGone(false)
        AppMethodBeat.o(43322)
    }


    /**
     * Id-to-view map, created on the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Returns a cached child when present, else calls findViewById and caches a found view; the
     * cast to T is unchecked.
     */
    fun <T : View?> findCachedView(i: Int): T {
        val patchRet = PatchDispatcher.dispatch(arrayOf(i), this, false, 8140, 2)
        if(patchRet.isSupported) {
            return patchRet.result as T
        }
        AppMethodBeat.i(43328)
        return if(viewCache == null) {
            viewCache = HashMap()
            val view = findViewById<View>(i)
            viewCache!![i] = view
            view as T
        } else {
            var t = viewCache!![i] as T
            if(t == null) {
                t = findViewById<View>(i) as T
                if(t != null) {
                    viewCache!![i] = t
                }
            }
            t
        }.also {
            AppMethodBeat.o(43328)
        }
    }

    /**
     * Subscription of the running countdown; it is disposed before a new one starts and on hide or
     * detach.
     */
    private var reloadDisposable: Disposable? = null

    override fun onDetachedFromWindow() {
        // Stops further ticks once the view leaves the window.
        super.onDetachedFromWindow()
        reloadDisposable?.dispose()
    }

    companion object {
    }

    /**
     * 隐藏 重新加载 view
     */
    fun hideReloadView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8140, 1).isSupported) {
            return
        }
        AppMethodBeat.i(43321)
        visibleOrGone(false)
        reloadDisposable?.dispose()
        // Drops the blurred background image as well as stopping the countdown.
        findCachedView<YppImageView>(R.id.ivReloadBgView).setImageDrawable(null)
        AppMethodBeat.o(43321)
    }

    fun showReloadView(avatar: String?, specTime: Int?) {
        if (PatchDispatcher.dispatch(arrayOf(avatar, specTime), this, false, 8140, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43320)
        // 倒计时时长 60s
        val countdownSeconds = 60 - (specTime ?: 0)
        // With 60 or more subtracted, the method returns without changing visibility, the image or
        // any countdown already running.
        if(countdownSeconds <= 0) {
            AppMethodBeat.o(43320)
            return
        }
        val rproundAvatar = findCachedView<YppImageView>(R.id.ivReloadBgView)
        // Loads the avatar blurred (radius 25, sampling 2) and center-cropped as the background.
        rproundAvatar.transforms(BlurTransformation(25, 2), CenterCrop()).loadString(avatar)
        visibleOrGone(true)
        // Cancels any earlier countdown so two intervals never write to the same label.
        reloadDisposable?.dispose()
        // Emits 0 at once and then one value per second, countdownSeconds + 1 values in all; for
        // 45 it emits 0..45, which map to 45..0, so the label reads 45 first, 0 after 45 seconds,
        // and then the stream completes.
        reloadDisposable = Flowable.intervalRange(0, (countdownSeconds + 1).toLong(), 0, 1, TimeUnit.SECONDS)
                .map(object : Function<Long, Long> {
                    override fun apply(t: Long): Long {
                        AppMethodBeat.i(43309)
                        val countdownRemaining = countdownRemaining(t)
                        AppMethodBeat.o(43309)
                        return countdownRemaining
                    }

                    // Turns the elapsed tick count into remaining seconds using countdownSeconds
                    // captured from the enclosing call.
                    fun countdownRemaining(aLong: Long): Long {
                        val patchRet = PatchDispatcher.dispatch(arrayOf(aLong), this, false, 8138, 0)
                        if(patchRet.isSupported) {
                            return patchRet.result as Long
                        }
                        AppMethodBeat.i(43310)
                        return (countdownSeconds - aLong).also {
                            AppMethodBeat.o(43310)
                        }
                    }

                }).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleSubscriber<Any>() {
                    override fun onResult(success: Boolean, t: Any?) {
                        AppMethodBeat.i(43314)
                        onCountdownTick(success, t as Long?)
                        AppMethodBeat.o(43314)
                    }

                    fun onCountdownTick(success: Boolean, t: Long?) {
                        if (PatchDispatcher.dispatch(arrayOf(success, t), this, false, 8139, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(43312)
                        // A null value leaves the label unchanged.
                        if(t != null) {
                            val count = t
                            (findCachedView<TextView>(R.id.tvCountDown)).text = count.toInt().toString()
                        }
                        AppMethodBeat.o(43312)
                    }

                })
        AppMethodBeat.o(43320)
    }
}
