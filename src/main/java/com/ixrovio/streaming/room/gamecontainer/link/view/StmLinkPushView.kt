/*
 * A tile for a multi-person stream's push picture. It sizes its ripple, avatar, avatar-frame and
 * sticker views from the screen width, and loads the avatar twice with Glide: once as a bordered
 * circle and once as a blurred, downscaled background. The ripple APNG is decoded once, cached in
 * rippleDrawable and reused on later calls. Each setStick cancels the previous sticker load
 * through stickDisposable. Detaching disposes pending sticker work and stops both animations.
 */
package com.ixrovio.streaming.room.gamecontainer.link.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrovio.livecommon.link.utils.LinkBlurTransformation
import com.ixrovio.streaming.R
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.APNGDrawableSubscribe
import com.velvatra.lux.utils.color
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.disposables.Disposable
import java.io.File
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import kotlinx.android.synthetic.main.stm_link_push_view.view.*

/**
 * 多人推流 - 推流画面
 */
class StmLinkPushView(context: Context) : ConstraintLayout(context) {
    // The pending sticker decode. It is disposed before each new setStick, on clearStick and on
    // detach, so a result that arrives late cannot replace a newer sticker.
    private var stickDisposable: Disposable? = null
    // The sticker animation currently shown, kept so it can be stopped when it is replaced or
    // cleared.
    private var stickDrawable: APNGDrawable? = null
    // The ripple animation, decoded once by loadRippleAnimation and limited to one loop.
    private var rippleDrawable: APNGDrawable? = null

    init {
        View.inflate(context, R.layout.stm_link_push_view, this)

        // 动态设置宽高
        ivRipple.run {
            // Example: on a 1080 px screen unitScale is 540 / 187 ≈ 2.888. That gives a 254 px
            // ripple, a 184 px avatar, a 295 px frame and a 404 px sticker after truncation.
            layoutParams.width = (StmLinkPushView.unitScale * 88).toInt()
            layoutParams.height = (StmLinkPushView.unitScale * 88).toInt()
        }
        ivAvatar.run {
            layoutParams.width = (StmLinkPushView.unitScale * 64).toInt()
            layoutParams.height = (StmLinkPushView.unitScale * 64).toInt()
        }
        ivAvatarFrame.run {
            // The frame is 1.6 times the avatar size, so it extends beyond the avatar on every
            // side.
            layoutParams.width = (64 * StmLinkPushView.unitScale * 1.6).toInt()
            layoutParams.height = (64 * StmLinkPushView.unitScale * 1.6).toInt()
        }
        ivStick.run {
            layoutParams.width = (StmLinkPushView.unitScale * 140).toInt()
            layoutParams.height = (StmLinkPushView.unitScale * 140).toInt()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stickDisposable?.dispose()
        stickDisposable = null

        stickDrawable?.stop()
        stickDrawable = null

        // The ripple is stopped but not nulled, so a later loadRippleAnimation reuses it instead
        // of decoding again.
        rippleDrawable?.stop()
    }

    private fun refreshRipple() {
        // After a ripple ends, its end callback has cleared the view, so this check passes. The
        // one-shot animation is then rewound before it is set again.
        if (ivRipple?.drawable != rippleDrawable) {
            rippleDrawable?.reset()

            ivRipple.setImageDrawable(rippleDrawable)
        }
    }

    // 刷新水波纹动画
    fun loadRippleAnimation() {
        if (rippleDrawable == null) {
            APNGDrawable.fromResourceAsync(context, R.raw.livecommon_multi_link_voice_playing)
                .subscribe(object : APNGDrawableSubscribe() {
                    override fun onDrawableNext(t: APNGDrawable?) {
                        super.onDrawableNext(t)
                        // The result is dropped if the hosting activity is already destroyed, so
                        // no views of a finished screen are touched.
                        if (ActivityUtils.isActivityDestroyed(context)) {
                            return
                        }

                        // 播放一次
                        t?.setLoopLimit(1)
                        // 动画结束后清除水波纹
                        t?.addAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                super.onAnimationEnd(drawable)
                                // Clearing the view is what lets the next refreshRipple see a
                                // different drawable and replay the ripple.
                                ivRipple?.setImageDrawable(null)
                            }
                        })

                        rippleDrawable = t
                        refreshRipple()
                    }
                })
        } else {
            refreshRipple()
        }
    }

    // 设置头像，和对应的头像框
    fun setAvatar(avatarStr: String, avatarFrame: String?) {
        // The frame is applied first and does not depend on the avatar load succeeding.
        setAvatarFrame(avatarFrame)
        GlideApp.with(context).load(avatarStr).skipMemoryCache(true).transform(CropCircleWithBorderTransformation(1f.dp, R.color.lux_c12.color))
            .into(ivAvatar)

        // 背景图提前做里缩放处理
        val halfScreen = LuxScreenUtil.getScreenWidth() / 2
        // Example: a 1080 px wide screen decodes the background at 540 x 810 before the blur runs,
        // keeping the blur input small.
        val threeQuarterScreen = LuxScreenUtil.getScreenWidth() * 3 / 4

        GlideApp.with(context)
            .load(avatarStr)
            .apply(
                RequestOptions()
                    .optionalTransform(CenterCrop())
                    .decode(Bitmap::class.java)
                    .override(halfScreen, threeQuarterScreen)
            )
            .transform(LinkBlurTransformation())
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    viewBg.setImageDrawable(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // On failure a fallback background resource is set, rather than an image
                    // drawable.
                    viewBg.setBackgroundResource(R.drawable.livecommon_accompany_no_camera_bg)
                }
            })
    }

    /**
     * 设置头像框
     */
    fun setAvatarFrame(avatarFrame: String?) {
        // A null or blank frame clears the view, so an avatar without a frame does not keep the
        // previous one.
        if (avatarFrame.isNullOrBlank()) {
            ivAvatarFrame.setImageDrawable(null)
        } else {
            ivAvatarFrame.loadString(avatarFrame)
        }
    }

    // 添加表情
    fun setStick(stickPath: String) {
        // Cancelling the earlier load ensures that only the latest path reaches ivStick.
        stickDisposable?.dispose()
        stickDisposable = ImageLoaderNew.loadDrawable(File(stickPath))
            .subscribeWith(object : SimpleSubscriber<Drawable>() {
                override fun onResult(success: Boolean, t: Drawable?) {
                    // Failures and non-APNG drawables are ignored, so the previous sticker keeps
                    // playing.
                    if (success && t != null && t is APNGDrawable) {
                        // The old sticker is stopped before the new one is rewound and started.
                        stickDrawable?.stop()
                        stickDrawable = t
                        stickDrawable?.reset()
                        stickDrawable?.setLoopLimit(0)
                        stickDrawable?.start()

                        ivStick.setImageDrawable(stickDrawable)
                    }
                }
            })
    }

    // 移除表情
    fun clearStick() {
        stickDisposable?.dispose()
        stickDisposable = null
        stickDrawable?.stop()
        stickDrawable = null

        ivStick.setImageDrawable(null)
    }

    companion object {
        private const val BASE_WIDTH = 187

        /**
         * This is half the screen width measured against a 187-wide reference. It is computed once
         * when the companion loads and shared by all instances.
         */
        private val unitScale: Float = LuxScreenUtil.getScreenWidth() / 2f / BASE_WIDTH
    }
}
