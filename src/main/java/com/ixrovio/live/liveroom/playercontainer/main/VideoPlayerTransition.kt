/*
 * Shows a full-size overlay while a live video loads: a blurred copy of the avatar image as
 * backdrop, a round avatar, a name and an animated loading graphic, placed higher in landscape
 * than in portrait. show fills in and reveals the overlay and schedules autoHideTask to hide it
 * after ten seconds. hide, hideWithDelay and that task all end in the same hiding branch. Child
 * views are looked up once through findCachedView and kept in viewCache. Each entry point returns
 * early when PatchDispatcher reports the call as supported.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import jp.wasabeef.glide.transformations.BlurTransformation

class VideoPlayerTransition @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(102717)
        // Inflates the layout into this view itself, so the child ids used below are found with
        // findViewById on this view.
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_player_transition, this, true)
        // 消费点击事件，不向下层传递
        setOnClickListener {

        }
        // Starts hidden until show is called; hiding later uses GONE instead.
        visibility = View.INVISIBLE
        AppMethodBeat.o(102717)
    }


    @JvmField
    val autoHideTask = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7235, 0).isSupported) {
                return
            }
            AppMethodBeat.i(102710)
            hideWithDelay(0)
            AppMethodBeat.o(102710)
        }
    }
    @JvmField
    var viewCache: HashMap<Int, View>? = null


    /**
     * Looks in viewCache first and falls back to findViewById, storing the result. A null lookup
     * is stored too, but get returns null again, so that id is searched each time.
     */
    fun findCachedView(id: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 7236, 4)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(102719)
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (null == view) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }

        AppMethodBeat.o(102719)
        return view
    }


    /**
     * 隐藏动画
     */
    fun hideWithDelay(delay: Long = 0) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(delay), this, false, 7236, 2).isSupported) {
            return
        }
        AppMethodBeat.i(102714)
        // The handler is null while the view is not attached; the cancel is then skipped, and a
        // positive delay posts nothing.
        handler?.removeCallbacks(autoHideTask)

        // 确保消失
        if (delay > 0) {
            handler?.postDelayed(autoHideTask, delay)
        } else {
            (findCachedView(R.id.ivVideoLoading) as YppImageView).setImageDrawable(null)
            (findCachedView(R.id.flVideoLoading) as FrameLayout).visibility = View.GONE
            visibility = View.GONE
        }
        AppMethodBeat.o(102714)
    }

    fun hide() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7236, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102711)
        hideWithDelay(0)
        AppMethodBeat.o(102711)
    }

    fun show(isLandscape: Boolean, avatar: String, name: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isLandscape, avatar, name), this, false, 7236, 1).isSupported) {
            return
        }
        AppMethodBeat.i(102712)
        (findCachedView(R.id.ivVideoLoading) as YppImageView).setImageDrawable(null)
        (findCachedView(R.id.flVideoLoading) as FrameLayout).visibility = View.VISIBLE
        // Landscape margins are 62, 68 and 134 dp and portrait margins are 148, 154 and 220 dp. In
        // both cases the avatar sits 6 dp and the tips 72 dp below the loading image.
        if (isLandscape) {
            (findCachedView(R.id.ivVideoLoading) as YppImageView).run {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = LuxScreenUtil.dp2px(62F)
            }
            (findCachedView(R.id.ivVideoAvatar) as YppImageView).run {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = LuxScreenUtil.dp2px(68F)
            }
            (findCachedView(R.id.llVideoTips) as LinearLayout).run {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = LuxScreenUtil.dp2px(134F)
            }
        } else {
            (findCachedView(R.id.ivVideoLoading) as YppImageView).run {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = LuxScreenUtil.dp2px(148F)
            }
            (findCachedView(R.id.ivVideoAvatar) as YppImageView).run {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = LuxScreenUtil.dp2px(154F)
            }
            (findCachedView(R.id.llVideoTips) as LinearLayout).run {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = LuxScreenUtil.dp2px(220F)
            }

        }

        (findCachedView(R.id.ivVideoCover) as YppImageView).let {
            // Blurs with radius 25 after downsampling by 2, using the avatar URL as the backdrop
            // image.
            val multi = MultiTransformation(BlurTransformation(25,2))
            GlideApp.with(it).load(avatar).apply(RequestOptions.bitmapTransform(multi)).into(it)
        }

        (findCachedView(R.id.ivVideoAvatar) as YppImageView)
                .setCircleType(1)
                .loadString(avatar)

        findCachedView(R.id.tvVideoName).let {
            (it as TextView).text = name
        }
        (findCachedView(R.id.ivVideoLoading) as YppImageView?)
                ?.loadResourceId(R.raw.live_sequence_video_loading)

        // Cancelling before posting restarts the ten-second timer on each show call.
        handler?.removeCallbacks(autoHideTask)
        handler?.postDelayed(autoHideTask, 10000)// 10秒后自动隐藏
        visibility = View.VISIBLE
        AppMethodBeat.o(102712)
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7236, 3).isSupported) {
            return
        }
        AppMethodBeat.i(102716)
        // Drops any pending auto-hide so it does not run after the view leaves the window.
        handler?.removeCallbacks(autoHideTask)
        super.onDetachedFromWindow()
        AppMethodBeat.o(102716)
    }


}
