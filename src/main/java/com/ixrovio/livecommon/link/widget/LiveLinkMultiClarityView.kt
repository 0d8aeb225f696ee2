/*
 * Shows a seat's avatar for a voice link and clears it for any other link mode. In voice mode it
 * draws a round avatar with a border, a blurred copy of the same image as the background, an
 * optional frame image and a ripple animation that plays once. setLinkInfo, setLinkModel and
 * updateAvatarFrame store the URLs and the mode, then call refreshAvatarViews, which either draws
 * all of this or calls release. Child views are found once by id and kept in a map. The ripple
 * drawable is loaded in the background and then reused until release drops it.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkModel
import com.ixrovio.livecommon.link.utils.LinkBlurTransformation
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.DynamicDrawableUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.apng.APNGDrawableSubscribe
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.hide
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

abstract class LiveLinkMultiClarityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {
    /**
     * Subclasses decide what a seat style value changes; nothing in this class calls it.
     */
    abstract fun setSeatStyle(seatStyle: Int)

    /**
     * Set only when the background APNG load finishes, and set to null by release.
     * updateRippleDrawable compares it by identity with what ivRipple currently shows.
     */
    private var animDrawable: APNGDrawable? = null
    var seatLSStyle: Int = 0
    /**
     * Created on the first lookup and never cleared, so the cached views stay in use for the life
     * of the inflated layout.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Starts in video mode, so refreshAvatarViews releases the views until a voice mode is set.
     */
    private var linkModel: Int? = LinkModel.VIDEO.linkModel
    /**
     * Kept across release so that switching back to voice mode can reload it; only reset sets it
     * to null.
     */
    var avatarUrl: String? = null
    var avatarFrameUrl: String? = null

    companion object {
        /**
         * Computed once, from half the screen width over 187. For example, a 1080 px screen gives
         * 540 / 187 ≈ 2.888.
         */
        private val avatarWidthRatio = LuxScreenUtil.getScreenWidth() / 2F / 187F

        fun getAvatarWidthRatio(): Float {
            // When the dispatcher marks the call as supported, its result is returned and the body
            // is skipped. Every method in both files begins this way.
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 8049, 0)
            if (result.isSupported) {
                return result.result as Float
            }
            // The i/o pair wraps the body with the same number, and each return path closes it.
            AppMethodBeat.i(40925)
            val ratio = avatarWidthRatio
            AppMethodBeat.o(40925)
            return ratio
        }

        /**
         * Computed once, from a third of the screen width over 125. A 1080 px screen gives 360 /
         * 125 = 2.88.
         */
        private val avatarHeightRatio = LuxScreenUtil.getScreenWidth() / 3F / 125F

        fun getAvatarHeightRatio(): Float {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 8049, 1)
            if (result.isSupported) {
                return result.result as Float
            }
            AppMethodBeat.i(40926)
            val ratio = avatarHeightRatio
            AppMethodBeat.o(40926)
            return ratio
        }
    }

    init {
        View.inflate(context, R.layout.livecommon_multi_link_clarity_view, this)
    }

    /**
     * Returns the cached view, or calls findViewById and stores the result. A cached null counts
     * as a miss, so the lookup runs again next time.
     */
    open fun getCachedView(id: Int): View? {
        val result = PatchDispatcher.dispatch(arrayOf(id), this, false, 8054, 10)
        if (result.isSupported) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!![id] ?: findViewById<View>(id).also {
            viewCache!![id] = it
        }
    }

    /**
     * Voice mode calls hide(false), which undoes the hide(true) that release ends with, and then
     * reloads both the avatar and the frame from the stored URLs.
     */
    private fun refreshAvatarViews() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8054, 6).isSupported) {
            return
        }
        if (LinkModel.isVoice(linkModel)) {
            hide(false)
            setAvatar(avatarUrl)
            setAvatarFrame(avatarFrameUrl)
        } else {
            release()
        }
    }

    /**
     * Restarts and attaches the drawable only if ivRipple shows something else. After
     * onAnimationEnd has cleared the view, its null drawable no longer matches, so the single loop
     * plays again.
     */
    private fun updateRippleDrawable() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8054, 7).isSupported) {
            return
        }
        // This cast is nullable, so a missing view compares as null. The cast on the next line
        // assumes the view exists.
        val view = getCachedView(R.id.ivRipple) as AppCompatImageView?
        if (view?.drawable != animDrawable) {
            animDrawable?.apply { reset(); start() }
            (getCachedView(R.id.ivRipple) as AppCompatImageView).setImageDrawable(animDrawable)
        }
    }

    /**
     * Does nothing for a null or empty URL, or when the activity is destroyed. Otherwise it starts
     * two Glide loads of the same URL: a round crop with a 1 dp border into ivClarityAvatar, and a
     * blurred copy into viewBg.
     */
    protected fun setAvatar(avatar: String?) {
        if (PatchDispatcher.dispatch(arrayOf(avatar), this, false, 8054, 9).isSupported) {
            return
        }
        if (avatar.isNullOrEmpty() || ActivityUtils.isActivityDestroyed(context)) {
            return
        }
        //圆角头像
        GlideApp.with(context)
                .load(avatar)
                .skipMemoryCache(true)
                .transform(CropCircleWithBorderTransformation(dpToPx(1F), getResColor(R.color.lux_c12))) // 添加描边
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        if (PatchDispatcher.dispatch(arrayOf(resource, transition), this, false, 8052, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(40931)
                        DynamicDrawableUtils.displayDrawable(getCachedView(R.id.ivClarityAvatar) as YppImageView, resource)
                        AppMethodBeat.o(40931)
                    }
                })
        //模糊背景
        val hostParent = parent as? ConstraintLayout
        // The blur target size comes from the parent's layout params, not from its measured size.
        // A non-ConstraintLayout parent or missing params gives 0 through intOrZero.
        val hostLp = hostParent?.layoutParams
        val requestOption = RequestOptions()
                .optionalTransform(CenterCrop())
                .override(hostLp?.width.intOrZero(), hostLp?.height.intOrZero())
                .decode(Bitmap::class.java)

        // This load's callbacks check the activity again, because they can arrive after it has
        // been destroyed.
        GlideApp.with(context)
                .load(avatar)
                .apply(requestOption)
                .transform(LinkBlurTransformation())
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        if (PatchDispatcher.dispatch(arrayOf(resource, transition), this, false, 8053, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(40935)
                        if (ActivityUtils.isActivityDestroyed(context)) {
                            AppMethodBeat.o(40935)
                            return
                        }

                        (getCachedView(R.id.viewBg) as AppCompatImageView).setImageDrawable(resource)
                        AppMethodBeat.o(40935)
                    }

                    // On failure a background resource is set. Any image drawable already on
                    // viewBg stays in place.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (PatchDispatcher.dispatch(arrayOf(errorDrawable), this, false, 8053, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(40937)
                        if (ActivityUtils.isActivityDestroyed(context)) {
                            AppMethodBeat.o(40937)
                            return
                        }

                        (getCachedView(R.id.viewBg) as AppCompatImageView).setBackgroundResource(R.drawable.livecommon_accompany_no_camera_bg)
                        AppMethodBeat.o(40937)
                    }
                })

        // Set right away, before either load finishes, and cleared again by release.
        getCachedView(R.id.vGuide)!!.background = ColorDrawable(getResColor(R.color.lux_c1_40))
    }

    /**
     * When the stored avatarFrameUrl is null or blank, the frame image is cleared. Otherwise the
     * argument is passed to YppImageView.load.
     */
    protected fun setAvatarFrame(avatarFrame: String?) {
        if (PatchDispatcher.dispatch(arrayOf(avatarFrame), this, false, 8054, 8).isSupported) {
            return
        }
        if (avatarFrameUrl.isNullOrBlank()) {
            (getCachedView(R.id.ivClarityAvatarFrame) as YppImageView).setImageDrawable(null)
        } else {
            (getCachedView(R.id.ivClarityAvatarFrame) as YppImageView).load(avatarFrame)
        }
    }

    /**
     * The first call starts a background APNG load, and later calls only refresh the ripple. Until
     * a load finishes, animDrawable stays null, so each call made in that window starts its own
     * load and the last to finish is kept.
     */
    open fun loadVoicePlayingAnimation() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8054, 5).isSupported) {
            return
        }
        if (animDrawable == null) {
            APNGDrawable.fromResourceAsync(context, R.raw.livecommon_multi_link_voice_playing)
                    .subscribe(object : APNGDrawableSubscribe() {
                        // Forwards to onDrawableNext with a cast, so the setup below runs from a
                        // single place.
                        override fun onNext(apngDrawable: Any?) {
                            AppMethodBeat.i(40930)
                            onDrawableNext(apngDrawable as APNGDrawable?)
                            AppMethodBeat.o(40930)
                        }

                        override fun onDrawableNext(apngDrawable: APNGDrawable?) {
                            if (PatchDispatcher.dispatch(arrayOf(apngDrawable), this, false, 8051, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(40929)
                            super.onDrawableNext(apngDrawable)
                            if (ActivityUtils.isActivityDestroyed(context)) {
                                AppMethodBeat.o(40929)
                                return
                            }

                            // Limits the animation to one loop. Its end callback clears ivRipple
                            // so that the next updateRippleDrawable sees a difference and plays it
                            // again.
                            apngDrawable?.setLoopLimit(1)
                            apngDrawable?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                override fun onAnimationEnd(drawable: Drawable?) {
                                    if (PatchDispatcher.dispatch(arrayOf(drawable), this, false, 8050, 0).isSupported) {
                                        return
                                    }
                                    AppMethodBeat.i(40927)
                                    super.onAnimationEnd(drawable)
                                    val view = getCachedView(R.id.ivRipple) as AppCompatImageView?
                                    view?.setImageDrawable(null)
                                    AppMethodBeat.o(40927)
                                }
                            })
                            // Stored before updateRippleDrawable runs, because that method
                            // compares the view against this field.
                            animDrawable = apngDrawable
                            updateRippleDrawable()
                            AppMethodBeat.o(40929)
                        }
                    })
        } else {
            updateRippleDrawable()
        }
    }

    /**
     * Stops and drops the ripple drawable, so the next loadVoicePlayingAnimation loads it again.
     * It then clears the four image views and the guide background and hides the view. The stored
     * URLs are kept.
     */
    open fun release(seatEmpty: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf(seatEmpty), this, false, 8054, 4).isSupported) {
            return
        }
        animDrawable?.stop()
        animDrawable = null

        (getCachedView(R.id.ivClarityAvatar) as YppImageView).setImageDrawable(null)
        (getCachedView(R.id.ivClarityAvatarFrame) as YppImageView).setImageDrawable(null)
        (getCachedView(R.id.viewBg) as AppCompatImageView).setImageDrawable(null)
        (getCachedView(R.id.ivRipple) as AppCompatImageView).setImageDrawable(null)
        getCachedView(R.id.vGuide)!!.background = null
        hide(true)
    }

    /**
     * Clears the URLs before release, so a later switch to voice mode has nothing to load until
     * new URLs are set.
     */
    open fun reset() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8054, 3).isSupported) {
            return
        }
        avatarUrl = null
        avatarFrameUrl = null
        release()
    }

    /**
     * Both URLs are stored before setLinkModel, because the refresh that it triggers reads them.
     */
    open fun setLinkInfo(linkModel: Int?, avatar: String?, avatarFrameUrl: String?) {
        if (PatchDispatcher.dispatch(arrayOf(linkModel, avatar, avatarFrameUrl), this, false, 8054, 1).isSupported) {
            return
        }
        this.avatarUrl = avatar
        this.avatarFrameUrl = avatarFrameUrl
        setLinkModel(linkModel)
    }

    /**
     * Runs the whole refresh, so in voice mode the avatar and the blurred background are reloaded
     * along with the frame.
     */
    open fun updateAvatarFrame(avatarFrameUrl: String?) {
        if (PatchDispatcher.dispatch(arrayOf(avatarFrameUrl), this, false, 8054, 2).isSupported) {
            return
        }
        this.avatarFrameUrl = avatarFrameUrl
        refreshAvatarViews()
    }

    open fun setLinkModel(linkMode: Int?) {
        if (PatchDispatcher.dispatch(arrayOf(linkMode), this, false, 8054, 0).isSupported) {
            return
        }
        this.linkModel = linkMode
        refreshAvatarViews()
    }
}
