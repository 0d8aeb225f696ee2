/*
 * Shows a white rounded card with an icon, title, content text and an action button as a floating
 * notice over the current activity. It reuses the base window's cycle of sliding in, waiting and
 * sliding out. The base class calls createView once to inflate the layout and bindNotice after the
 * view is attached, and bindModel then fills the card from the model. Only an upward swipe on the
 * card or the action button can end the notice early.
 */
package com.ixrovio.notification.floatnotify

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ixrovio.app.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.notification.LimitAmountPushModel
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder

class LimitAmountPushWindow(context: Context) : NotifyWindow<LimitAmountPushModel>(context.applicationContext) {
    override fun bindNotice(data: LimitAmountPushModel?) {
        bindModel(data)
    }

    @SuppressLint("InflateParams")
    @Suppress("DEPRECATION")
    override fun createView(): View {
        val view = LayoutInflater.from(context.applicationContext).inflate(
                R.layout.container_layout_limit_amount_push, null
        )
        // The card is pushed down by the status bar height plus 10dp, because the window starts at
        // the very top of the screen and the card would otherwise sit under the bar.
        view.findViewById<View>(R.id.alertRoot)?.apply {
            val lp = layoutParams as? FrameLayout.LayoutParams
            lp?.apply {
                topMargin = getStatusBarHeight(view.context) + LuxScreenUtil.dp2px(10F)
                layoutParams = this
            }
        }
        return view
    }

    /**
     * This is 68dp of card plus the 10dp gap, and the base class adds the status bar height to get
     * the hidden offset. At a density of 3 with a 72px bar, that is 204 + 30 + 72 = 306px.
     */
    override fun getHeight(): Int {
        return LuxScreenUtil.dp2px(68F) + LuxScreenUtil.dp2px(10F)
    }

    override fun getDuration(): Long {
        return 4000L
    }

    fun bindModel(model: LimitAmountPushModel?) {
        if (model == null) {
            return
        }
        setTopOffset(100)
        val view = getRootView()
        view.findViewById<View>(R.id.alertRoot)?.apply {
            background = LuxShapeBuilder()
                    .cornerRadius(radius = 16.dp())
                    .solidColor(Color.parseColor("#FFFFFF"))
                    .build()
        }
        view.findViewById<YppImageView>(R.id.imgIcon)?.apply {
            loadString(model.icon ?: "")
        }
        view.findViewById<TextView>(R.id.tvTitle)?.apply {
            text = model.title ?: ""
        }
        view.findViewById<TextView>(R.id.tvContent)?.apply {
            text = model.content ?: ""
        }
        view.findViewById<TextView>(R.id.tvAction)?.apply {
            // A null or empty button text falls back to the default label.
            text = model.btnText?.run { takeIf { isNotEmpty() } } ?: "去设置"
            background = LuxShapeBuilder()
                    .cornerRadius(radius = 7.dp())
                    .gradientColors(intArrayOf(Color.parseColor("#3394FF"), Color.parseColor("#8854FF")))
                    .build()
            // The route opens only when the scheme is non-empty, and in either case dismiss
            // removes the notice at once without the hide animation.
            setOnClickListener {
                val scheme = model.scheme
                if (!TextUtils.isEmpty(scheme)) {
                    RouterUtils.navigate(scheme!!)
                }
                dismiss()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun handGesture(rootView: View) {
        // Unlike the base class, this detects only scrolls, and on the card itself when it exists,
        // so taps never reach onTap.
        val target = rootView.findViewById<View>(R.id.alertRoot) ?: rootView
        val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                onScroll2(distanceY)
                return true
            }
        })
        target.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            true
        }
    }

    override fun onTap() {
        // Taps are ignored
    }

}
