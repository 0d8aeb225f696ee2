/*
 * Shows one participant tile in a voice link room: a circular-framed avatar, a blurred copy of the
 * avatar as background, a timed sticker animation and a speaking ripple. Callers bind the avatar
 * first, then call playStick whenever a sticker should show and playRipple each time speech is
 * detected. A sticker load and a countdown run as two Rx subscriptions held in fields; the
 * countdown ends by clearing the sticker, and a newer playStick call replaces both. Teardown in
 * onDetachedFromWindow and onViewRemoved disposes these subscriptions and stops the held
 * animations.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.R
import com.ixrovio.livecommon.link.utils.LinkBlurTransformation
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.RxSchedulers
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.toDp
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.live_link_clarity_view.view.*
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 连麦视图：头像、模糊背景、贴图与说话波纹
 */
class LiveLinkClarityView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private var rippleDrawable: APNGDrawable? = null //说话波纹动画
    private var stickDrawable: APNGDrawable? = null //贴图动画
    /**
     * Each playStick call disposes the old subscriptions before storing new ones, so these fields
     * hold at most one load and one countdown.
     */
    private var stickDisposable: Disposable? = null //贴图加载任务
    private var timerDisposable: Disposable? = null //贴图定时清除任务

    init {
        AppMethodBeat.i(87577);
        View.inflate(context, R.layout.live_link_clarity_view, this)

        // Sizes scale from half the screen width over 187; on a 1080 px wide screen the ratio is
        // 540 / 187 ≈ 2.89, giving a 254 px ripple, 184 px avatar, 404 px sticker and 294 px
        // frame.
        val ratio = LuxScreenUtil.getScreenWidth() / 2f / 187
        ivRipple.layoutParams.width = (88 * ratio).toInt()
        ivRipple.layoutParams.height = (88 * ratio).toInt()
        ivAvatar.layoutParams.width = (64f * ratio).toInt()
        ivAvatar.layoutParams.height = (64f * ratio).toInt()
        ivStick.layoutParams.width = (140 * ratio).toInt()
        ivStick.layoutParams.height = (140 * ratio).toInt()
        ivAvatarFrame.layoutParams.width = (102 * ratio).toInt()
        ivAvatarFrame.layoutParams.height = (102 * ratio).toInt()
        AppMethodBeat.o(87577);
    }

    override fun onDetachedFromWindow() {
        // When the dispatcher reports the call as supported, the whole body is skipped, including
        // the super call; the other methods below open with the same guard.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5436, 5).isSupported) {
            return
        }

        AppMethodBeat.i(87574);
        super.onDetachedFromWindow()

        //销毁动画
        ivRipple?.releaseAnimation()
        //停止定时清除
        timerDisposable?.dispose()
        timerDisposable = null

        AppMethodBeat.o(87574);
    }

    override fun onViewRemoved(child: View?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(child), this, false, 5436, 4).isSupported) {
            return
        }

        AppMethodBeat.i(87573);
        // This runs when any child view is removed and releases both subscriptions, the sticker
        // and the ripple. The ripple drawable is stopped but kept in its field, so a later
        // playRipple resets and reuses it.
        super.onViewRemoved(child)

        //停止加载
        stickDisposable?.dispose()
        stickDisposable = null
        //停止定时清除
        timerDisposable?.dispose()
        timerDisposable = null
        //停止播放
        stickDrawable?.stop()
        stickDrawable = null
        //停止播放
        rippleDrawable?.stop()
        //销毁动画
        ivRipple?.releaseAnimation()
        AppMethodBeat.o(87573);
    }

    fun bindAvatar(avatarStr: String, avatarFrame: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(avatarStr, avatarFrame), this, false, 5436, 1).isSupported) {
            return
        }

        AppMethodBeat.i(87564);
        // The avatar gets a 1dp stroke in lux_c12; the same avatar string also feeds the blurred
        // background below.
        ivAvatar.setCircleType(1)
                .setStroke(1f.toDp(),R.color.lux_c12)
                .loadString(avatarStr)

        // The background decodes the avatar as a Bitmap, blurs and then center-crops it at half
        // the screen width by three quarters of it, e.g. 540 x 810 px on a 1080 px screen; a
        // failed load shows the no-camera background.
        viewBg.setResourceClass(Bitmap::class.java)
                .transforms(LinkBlurTransformation(), CenterCrop())
                .setOverrideSize(LuxScreenUtil.getScreenWidth() / 2, LuxScreenUtil.getScreenWidth() * 3 / 4)
                .setErrorDrawableRes(R.drawable.livecommon_accompany_no_camera_bg)
                .loadString(avatarStr)


        ivAvatarFrame.loadString(avatarFrame)

        AppMethodBeat.o(87564);
    }

    fun playStick(stickPath: String, timing: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(stickPath, timing), this, false, 5436, 2).isSupported) {
            return
        }

        AppMethodBeat.i(87567);
        // Disposing first keeps a stale load from showing an old sticker and an old timer from
        // clearing the new sticker early.
        stickDisposable?.dispose()
        timerDisposable?.dispose()
        stickDisposable = ImageLoaderNew.loadDrawableDefault(File(stickPath)).subscribeWith(object : SimpleSubscriber<Drawable?>() {

            override fun onResult(success: Boolean, result: Drawable?) {
                AppMethodBeat.i(87543);
                handleStick(success, result)
                AppMethodBeat.o(87543);
            }

        })
        // The countdown runs for timing seconds and then clears the sticker, e.g. timing 5 removes
        // it five seconds after this call, whether or not the load has finished by then.
        timerDisposable = Flowable.timer(timing, TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers()).subscribeWith(object : SimpleSubscriber<Long>() {
            override fun onResult(success: Boolean, result: Long?) {
                AppMethodBeat.i(87555);
                handleTick(success, result)
                AppMethodBeat.o(87555);
            }
        })
        AppMethodBeat.o(87567);
    }

    private fun handleStick(success: Boolean, result: Drawable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, result), this, false, 5433, 0).isSupported) {
            return
        }

        AppMethodBeat.i(87542);
        // Only an APNG result is shown; a failed load, a null result or any other drawable type
        // leaves the current sticker untouched.
        if (success && result != null) {
            if (result is APNGDrawable) {
                // The previous sticker is stopped before the new one takes its place, and the new
                // one is reset so it plays from its first frame.
                stickDrawable?.stop()
                stickDrawable = result
                stickDrawable?.reset()
                stickDrawable?.setLoopLimit(0)
                stickDrawable?.start()
                ivStick.setImageDrawable(stickDrawable)
            }
        }
        AppMethodBeat.o(87542);
    }

    private fun handleTick(success: Boolean, result: Long?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, result), this, false, 5434, 0).isSupported) {
            return
        }

        AppMethodBeat.i(87548);
        // The success flag and tick value are ignored; any result delivered by the timer clears
        // the sticker.
        clearStick()
        AppMethodBeat.o(87548);
    }

    /**
     * 说话波纹播放逻辑
     */
    fun playRipple() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5436, 0).isSupported) {
            return
        }

        AppMethodBeat.i(87563);

        // A call while the view is animating, or while the stored drawable runs, does nothing, so
        // repeated speech events do not restart the ripple mid-play.
        if (ivRipple.isAnimating().booleanOrFalse()) {
            AppMethodBeat.o(87563);
            return
        }

        if (rippleDrawable != null) {
            if (rippleDrawable?.isRunning!!) {
                AppMethodBeat.o(87563);
                return
            }
            //重新播放
            rippleDrawable?.reset()
            ivRipple.setImageDrawable(rippleDrawable)
            AppMethodBeat.o(87563);
            return
        }

        // First play path: the raw ripple resource is loaded to play once, with the current time
        // as the option value, which differs on each call.
        ivRipple.releaseAnimation() //将原有的动画销毁
        ivRipple.setLoopCount(1)
                .setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
                .setDecodeArgb(true)
                .setPlayListener(object : DrawablePlayListener() {
                    override fun onPlayStart(apngDrawable: Drawable?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(apngDrawable), this, false, 5435, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(87556);
                        super.onPlayStart(apngDrawable)
                        // The started drawable is kept for later replays and stays on the view.
                        if (apngDrawable is APNGDrawable?) {
                            rippleDrawable = apngDrawable
                        }
                        ivRipple.setImageDrawable(apngDrawable)
                        AppMethodBeat.o(87556);
                    }
                })
                .loadResourceId(R.raw.livecommon_multi_link_voice_playing)
        AppMethodBeat.o(87563);
    }


    fun clearStick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5436, 3).isSupported) {
            return
        }

        AppMethodBeat.i(87569);
        // The countdown subscription is left alone here; when this runs from handleTick it has
        // already fired.
        stickDisposable?.dispose()
        stickDisposable = null
        stickDrawable?.stop()
        stickDrawable = null
        ivStick.setImageDrawable(null)
        AppMethodBeat.o(87569);
    }
}
