/*
 * Drives the shark-tooth selection panel as a fragment: initData3 scales the game panel and title
 * views from the screen width (374 wide, 375 tall per 374 of width), starts the looping idle
 * animation and hands any stored clicked states and the tooth click listener to ToothMapView. The
 * host then calls highlightTooth, enableTouch or disableTouch, and ends a round with
 * playSelectAnimation or showPassPanel. Both paths finish by calling dismissListener, either when
 * the animation ends or after a 2000 ms delay on the shared handler. resetViews restores the first
 * screen and cancels that delay. setClickedList and setToothClickListener must be called before
 * initData3, because it reads them only there.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * 大鲨鱼牙齿选择页
 */
class SharkToothSelectFragment() : BaseFragment(), View.OnTouchListener {

    /**
     * Set by setClickedList and read only in initData3. Null entries are treated as not clicked.
     */
    private var clickedList: Array<out Boolean?>? = null

    fun interface ToPopupDismissListener {
        fun onDismiss()
    }

    companion object {
        /**
         * The bundle is empty, so the fragment takes no arguments; all state is set through the
         * setters.
         */
        fun newInstance(): SharkToothSelectFragment {
            AppMethodBeat.i(92221)
            val bundle = Bundle()
            val fragment = SharkToothSelectFragment()
            fragment.arguments = bundle
            AppMethodBeat.o(92221)
            return fragment
        }
    }

    override fun needToolBar() = false

    override fun getLayoutId() = R.layout.stm_layout_shark_game_panel

    /**
     * 第一屏UI的初始化代码
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initData3() {
        AppMethodBeat.i(92261)
        screenWidth = LuxScreenUtil.getScreenWidth()
        // The panel is slightly taller than it is wide, for example a width of 748 gives a height
        // of (748 * 375 / 374) = 750.
        val screenHeight = (screenWidth * 375.0f / 374.0f).toInt()
        val gamePanelId = R.id.gamePanel

        // The changed params are assigned back because setLayoutParams is what makes the view
        // request a new layout.
        val relativeLayout = view?.findViewById<RelativeLayout>(gamePanelId)
            ?.layoutParams
        if (relativeLayout != null) {
            relativeLayout.width = screenWidth
            relativeLayout.height = screenHeight
            view?.findViewById<RelativeLayout>(gamePanelId)
                ?.layoutParams = relativeLayout
        }
        // With onTouch always returning true, the panel consumes every touch that reaches it
        // directly.
        view?.findViewById<RelativeLayout>(gamePanelId)
            ?.setOnTouchListener(this)

        view?.findViewById<YppImageCloudView>(R.id.playImg)
            ?.loadResourceLooped(R.raw.stm_shark_game_select_play, 0)
        view?.findViewById<YppImageView>(R.id.sharkStatic)
            ?.visibility = View.VISIBLE

        // Sizes are scaled from a 374-unit design width. For example, screenWidth 748 gives a
        // scale of 2, a title of 320x72 and a top margin of 76.
        val base = 374f
        val scale: Float = screenWidth / base
        val itemWidth: Float = 160f * scale
        val width = itemWidth.toInt()
        val height: Int = (36f * scale).toInt()

        val titleImgResourceId: Int = R.id.titleImg
        setViewLayout(view?.findViewById<ImageView>(titleImgResourceId), width, height, (38f * scale).toInt())

        val titleImgContextId: Int = R.id.titleContext
        // measure(0, 0) uses an UNSPECIFIED spec, so measuredWidth is the text's natural width at
        // its current size.
        view?.findViewById<TextView>(titleImgContextId)?.measure(0, 0)
        var oldTextWidth: Float? = view?.findViewById<TextView>(titleImgContextId)?.measuredWidth?.toFloat()
        // A zero width falls back to itemWidth, which makes scaleText 1 and avoids dividing by
        // zero. A missing view divides by 1.
        if (oldTextWidth == 0f) {
            oldTextWidth = itemWidth
        }
        val scaleText = itemWidth / (oldTextWidth?: 1.0f)


        setViewLayout(view?.findViewById<TextView>(titleImgContextId), width, (scale * 24f).toInt(), 0)
        // The text is scaled so that its natural width fills itemWidth. For example, a natural
        // width of 200 px with itemWidth 320 gives 12 * 1.6 = 19.2 sp.
        view?.findViewById<TextView>(titleImgContextId)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * scaleText)

        clickedList?.let {
            // The Boolean? array becomes a non-null array with the same indexes, where only true
            // stays true.
            view?.findViewById<ToothMapView>(R.id.toothMapView)?.updateClickedList(Array(it.size) { i -> it[i] == true })
        }
        // The listener is read only here, so setting it later reaches the map only on the next
        // initData3.
        view?.findViewById<ToothMapView>(R.id.toothMapView)
            ?.setOnToothClickListener(toothClickListener)
        AppMethodBeat.o(92261)
    }

    override fun onDetach() {
        AppMethodBeat.i(92244)
        super.onDetach()
        // Drops any dismiss still pending from showPassPanel, so it cannot fire after the fragment
        // leaves its host.
        handler.removeCallbacksAndMessages(null)
        AppMethodBeat.o(92244)
    }

    /**
     * 设置整个View的大小
     *
     * @param view        view
     * @param width       宽度
     * @param height      高度
     * @param topMaginStr 顶部距离
     */
    fun setViewLayout(view: View?, width: Int, height: Int, topMaginStr: Int) {
        AppMethodBeat.i(92268)
        val convertView = view?.layoutParams
        val convertViewRelativeLayout: RelativeLayout.LayoutParams? =
            convertView as? RelativeLayout.LayoutParams
        convertViewRelativeLayout?.width = width
        convertViewRelativeLayout?.height = height
        convertViewRelativeLayout?.topMargin = topMaginStr
        view?.layoutParams = convertViewRelativeLayout
        AppMethodBeat.o(92268)
    }


    //回到第一屏UI
    @SuppressLint("CheckResult")
    fun resetViews() {
        AppMethodBeat.i(92250)
        view?.findViewById<ImageView>(R.id.titleImg)
            ?.visibility = View.VISIBLE
        view?.findViewById<ToothMapView>(R.id.toothMapView)
            ?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.titleContext)
            ?.visibility = View.VISIBLE

        view?.findViewById<YppImageCloudView>(R.id.playImg)
            ?.replaceListener(null)
        view?.findViewById<YppImageCloudView>(R.id.playImg)
            ?.loadResourceLooped(R.raw.stm_shark_game_select_play, 0)
        view?.findViewById<YppImageView>(R.id.sharkStatic)?.visibility = View.VISIBLE
        view?.findViewById<ToothMapView>(R.id.toothMapView)
            ?.setIntercept(false)
        handler.removeCallbacksAndMessages(null)
        AppMethodBeat.o(92250)
    }

    /**
     * 高亮第Index颗牙
     */
    fun highlightTooth(index: Int) {
        AppMethodBeat.i(92248)
        view?.findViewById<ToothMapView>(R.id.toothMapView)
            ?.highlightTooth(index)
        AppMethodBeat.o(92248)
    }

    /**
     * 启用touch
     */
    fun enableTouch() {
        AppMethodBeat.i(92254)
        view?.findViewById<ToothMapView>(R.id.toothMapView)
            ?.setIntercept(false)
        AppMethodBeat.o(92254)
    }

    /**
     * 禁用touch
     */
    fun disableTouch() {
        AppMethodBeat.i(92251)
        view?.findViewById<ToothMapView>(R.id.toothMapView)
            ?.setIntercept(true)
        AppMethodBeat.o(92251)
    }

    /**
     * Called from four places: a failed load, the end of the one-shot APNG, a non-APNG result, and
     * 2000 ms after showPassPanel.
     */
    private var dismissListener: ToPopupDismissListener? = null
    private var toothClickListener: ToothMapView.OnToothClickListener? = null

    fun setDismissListener(dismissListener: ToPopupDismissListener?) {
        this.dismissListener = dismissListener
    }

    fun setToothClickListener(listener: ToothMapView.OnToothClickListener) {
        AppMethodBeat.i(92256)
        this.toothClickListener = listener
        AppMethodBeat.o(92256)
    }

    fun getDismissListener(): ToPopupDismissListener? {
        return this.dismissListener
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment. It is
     * shared by showPassPanel, resetViews and onDetach.
     */
    private var handler: Handler = Handler()


    //渲染完整的选牙齿动画
    fun playSelectAnimation() {
        AppMethodBeat.i(92264)
        view?.findViewById<YppImageCloudView>(R.id.playImg)?.replaceListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                AppMethodBeat.i(92227)
                dismissListener?.onDismiss()
                AppMethodBeat.o(92227)
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                AppMethodBeat.i(92232)
                view?.findViewById<ImageView>(R.id.titleImg)
                    ?.visibility = View.GONE
                view?.findViewById<ToothMapView>(R.id.toothMapView)
                    ?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.titleContext)
                    ?.visibility = View.GONE
                view?.findViewById<YppImageView>(R.id.sharkStatic)
                    ?.visibility = View.GONE

                // Only an APNG can report its end. Any other drawable dismisses at once.
                val apngDrawable = resource as? APNGDrawable
                if (apngDrawable != null) {
                    // reset restarts the frames. setLoopLimit(1) makes the animation play once, so
                    // onAnimationEnd fires exactly when it finishes.
                    apngDrawable.reset()
                    apngDrawable.addAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable?) {
                            AppMethodBeat.i(92224)
                            super.onAnimationEnd(drawable)
                            // Callbacks are cleared before dismissing, so a later end on the same
                            // drawable cannot dismiss a second time.
                            apngDrawable.clearAnimationCallbacks()
                            dismissListener?.onDismiss()
                            AppMethodBeat.o(92224)
                        }
                    })
                    apngDrawable.setLoopLimit(1)
                } else {
                    dismissListener?.onDismiss()
                }
                AppMethodBeat.o(92232)
                return false
            }
        })

        view?.findViewById<YppImageCloudView>(R.id.playImg)
            ?.loadResourceOnce(R.raw.stm_shark_game_play_select_failed)

        AppMethodBeat.o(92264)
    }

    /**
     * 显示pass界面
     */
    fun showPassPanel() {
        AppMethodBeat.i(92265)
        view?.findViewById<View>(R.id.passPanel)
            ?.visibility = View.VISIBLE
        view?.findViewById<ToothMapView>(R.id.toothMapView)?.setIntercept(true)
        // The dismiss is delayed 2000 ms and can be cancelled through the handler by resetViews or
        // onDetach.
        handler.postDelayed({
            AppMethodBeat.i(92237)
            dismissListener?.onDismiss()
            AppMethodBeat.o(92237)
        }, 2000)
        AppMethodBeat.o(92265)
    }

    fun setClickedList(clickedList: Array<out Boolean?>) {
        AppMethodBeat.i(92258)
        this.clickedList = clickedList
        AppMethodBeat.o(92258)
    }

    /**
     * Written in initData3 and holds 0 until then.
     */
    var screenWidth: Int = 0

    override fun onDestroyView() {
        AppMethodBeat.i(92277)
        super.onDestroyView()

        AppMethodBeat.o(92277)
    }
}
