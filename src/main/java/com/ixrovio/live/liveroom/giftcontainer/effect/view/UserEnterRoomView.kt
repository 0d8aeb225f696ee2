/*
 * Shows the default room-entry banner for a `CRoomEnterMessage`: a user label, a bold name
 * followed by " 来了", and a background panel that slides across the screen. `showEnterEffect` fills
 * the label and text first. It then picks a background: a loaded special-panel image when
 * `dynamicEnterSpecial.baseImg` is present, otherwise a level-based gradient. Next it sizes the
 * panel to the measured text and starts `UserEnterRoomAnim`. The stored `nextAction` callback runs
 * when the entry animation ends, or at once if the special image fails to load. Every method first
 * asks `PatchDispatcher.dispatch`, and when the result reports `isSupported` it returns that
 * result instead of running its own body.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.entity.EnterRoomEffectStatus
import com.ixrovio.live.liveroom.common.view.UserLabelLayout
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil

/**
 * Description: [LiveUserEnterView]的默认实现，显示普通的房间进入特效。
 */
class UserEnterRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveUserEnterView(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated into this view here, so every later `findViewById` call depends on
     * this having run first.
     */
    init {
        View.inflate(context, R.layout.live_user_enter_room_layout, this)
    }

    /**
     * 显示的用户名称，超出可用宽度时截断
     */
    private fun getDisplayUsername(msg: CRoomEnterMessage): String {
        // If the dispatcher handles the call, its result is returned as-is and none of the width
        // logic below runs.
        val redirect = PatchDispatcher.dispatch(arrayOf<Any>(msg), this, false, 6148, 3)
        if (redirect.isSupported) {
            return redirect.result as String
        }
        val text = msg.username
        if (text.isNullOrEmpty()) {
            return ""
        }

        // This paint is used only by `ellipsize` below, with the same 14sp size that the width
        // estimate assumes.
        val paint = TextPaint()
        paint.textSize = QMUIDisplayHelper.sp2px(context, 14).toFloat()

        // The label is placed beside the text, so its width is taken out of the space left for the
        // name.
        val labelWidth = findViewById<UserLabelLayout>(R.id.userLabel).getLabelWidth()
        // 文本区域最大宽度
        val maxTextWidth = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_288) - labelWidth - ResourceUtil.getDimensionPixelSize2(
            R.dimen.qb_px_28
        )

        // 本文默认宽度=文本长度*fontSize
        val textWidthDefault = LuxScreenUtil.dp2px(text.length * 14f)
        // The length-based estimate only decides whether to ellipsize. For example, a 10-character
        // name is estimated at `dp2px(140f)`. Only if that exceeds `maxTextWidth` is the name cut
        // to fit, measured with the real paint.
        return when {
            // 如果文本宽度大于最大区域宽度，则截取
            maxTextWidth < textWidthDefault -> {
                TextUtils.ellipsize(msg.username, paint, maxTextWidth.toFloat(), TextUtils.TruncateAt.END).toString()
            }
            // 如果文本宽度不大于最大区域宽度，则直接显示
            maxTextWidth >= textWidthDefault -> {
                text
            }
            else -> {
                text
            }
        }
    }

    /**
     * 用于日志输出的进房参数
     */
    private fun getEnterParams(msg: CRoomEnterMessage): Map<String, String> {
        val redirect = PatchDispatcher.dispatch(arrayOf<Any>(msg), this, false, 6148, 4)
        if (redirect.isSupported) {
            return redirect.result as Map<String, String>
        }
        // A `LinkedHashMap` keeps the log output in insertion order: `uid`, `username`,
        // `specialFlag`.
        val params = LinkedHashMap<String, String>()
        params["uid"] = msg.uid.stringOrEmpty()
        params["username"] = msg.username.stringOrEmpty()
        params["specialFlag"] = msg.dynamicEnterSpecial?.baseImg.stringOrEmpty()
        return params
    }

    /**
     * 构建进房提示文本
     */
    private fun buildEnterText(msg: CRoomEnterMessage): CharSequence {
        val redirect = PatchDispatcher.dispatch(arrayOf<Any>(msg), this, false, 6148, 2)
        if (redirect.isSupported) {
            return redirect.result as CharSequence
        }
        val spanUtils = com.mivomex.common.util.SpanUtils()
        // The name passes through `getDisplayUsername`, so it may already be ellipsized before it
        // is styled here.
        return spanUtils
            .append(getDisplayUsername(msg))
            .setBold().append(" 来了")
            .setForegroundColor(ResourceUtil.getColor(R.color.lux_c12_80))
            .create()
    }

    /**
     * The label must be filled before its width is read for the text offset. `layoutPanelToText`
     * must run after the text is set and before `animateIn`.
     */
    fun showEnterEffect(message: CRoomEnterMessage, nextAction: () -> Unit) {
        val redirect = PatchDispatcher.dispatch(arrayOf<Any>(message, nextAction), this, false, 6148, 0)
        if (redirect.isSupported) {
            return
        }
        // `nextAction` is stored on the view so that `UserEnterRoomAnim.onEnterEnd` can invoke it
        // later.
        this.nextAction = nextAction
        userEnterAnim = UserEnterRoomAnim(this)

        // 头像和标签
        findViewById<UserLabelLayout>(R.id.userLabel).setMessage(message)

        // 进房文字
        val topMargin = findViewById<UserLabelLayout>(R.id.userLabel).getLabelWidth() + ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_3)
        // A leading space as wide as the label plus `qb_px_3` pushes the text past the label area.
        SpanUtils().apply {
            appendSpace(topMargin)
            append(buildEnterText(message))
        }.also {
            findViewById<TextView>(R.id.tvEnterRoom).text = it.create()
        }

        // 加载背景图，如果存在特殊身份面版，则显示特殊面版
        if (!message.dynamicEnterSpecial?.baseImg.isNullOrEmpty()) {
            val baseImage = message.dynamicEnterSpecial?.baseImg
            loadPoint9Drawable(
                baseImage,
                LiveUserEnterView.EnterBgStretch.NORMAL,
                object : SimpleSubscriber<Drawable?>() {
                    override fun onResult(result: Boolean, any: Drawable?) {
                        handleImageResult(result, any)
                    }

                    private fun handleImageResult(result: Boolean, drawable: Drawable?) {
                        val redirect = PatchDispatcher.dispatch(arrayOf<Any?>(result, drawable), this, false, 6147, 0)
                        if (redirect.isSupported) {
                            return
                        }
                        // On success the panel is sized to the text before the image is applied
                        // and the animation starts.
                        if (result && drawable != null) {
                            LogUtil.d("[UserEnterRoomView][loadSourceSuccess]：${getEnterParams(message)}")
                            layoutPanelToText()
                            findViewById<ImageView>(R.id.tvEnterRoomNine).background = drawable
                            userEnterAnim?.animateIn()
                        } else {
                            LogUtil.d("[UserEnterRoomView][loadSourceError]：${getEnterParams(message)}")
                            // On failure no animation plays. The `nextAction` of the view with id
                            // `userEnterRoomView` is invoked directly so the caller can continue.
                            findViewById<UserEnterRoomView>(R.id.userEnterRoomView).nextAction?.invoke()
                        }
                    }
                }
            )
        } else {
            /**
             * 否则显示普通面版
             */
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                LiveColorHelper.getVipGradientColors(message.level)
            ).apply {
                // The gradient colors come from the user's level, and the corners are rounded by
                // `margin_fourteen`.
                cornerRadius = ResourceUtil.getDimensionPixelSize2(R.dimen.margin_fourteen).toFloat()
                findViewById<TextView>(R.id.tvEnterRoom).background = this
                layoutPanelToText()
                userEnterAnim?.animateIn()
            }
        }
    }

    /**
     * 进房动画：从屏幕宽度处进入，向左移出屏幕
     */
    inner class UserEnterRoomAnim(view: View?) : LiveUserEnterAnim(view) {

        /**
         * The banner stays on screen for 1000 ms between entering and exiting.
         */
        override fun getStayDuration(): Long = 1000L

        override fun getStartTranslationX(): Float {
            val redirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6146, 0)
            return if (redirect.isSupported) {
                redirect.result as Float
            } else {
                // The banner starts one screen width to the right, fully off screen.
                LuxScreenUtil.getScreenWidth().toFloat()
            }
        }

        /**
         * The end position is the negative screen width, so the banner leaves fully off the left
         * edge.
         */
        override fun getEndTranslationX(): Float {
            val redirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6146, 1)
            return if (redirect.isSupported) {
                redirect.result as Float
            } else {
                -(LuxScreenUtil.getScreenWidth().toFloat())
            }
        }

        /**
         * This is not an override; it just returns a fixed scale of 1.
         */
        fun getEndScale(): Float {
            return 1f
        }

        /**
         * Clearing both backgrounds keeps a reused view from showing the previous panel. The
         * effect status is then reset to (`false`, 0), and a relayout is requested.
         */
        override fun onExitStart() {
            val redirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6146, 2)
            if (redirect.isSupported) {
                return
            }
            findViewById<ImageView>(R.id.tvEnterRoomNine).background = null
            findViewById<TextView>(R.id.tvEnterRoom).background = null
            //设置房间里面的状态，表示动画播放完了
            Provider.provide(EnterRoomEffectStatus(false, 0))
            //通知重新布局
            LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
        }

        override fun onEnterEnd() {
            val redirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6146, 3)
            if (redirect.isSupported) {
                return
            }
            // The parent's entry-end handling runs first, then the stored `nextAction`.
            super.onEnterEnd()
            this@UserEnterRoomView.nextAction?.invoke()
        }
    }

    /**
     * 根据进房文字的实际宽度设置面板的布局参数
     */
    private fun layoutPanelToText() {
        val redirect = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6148, 1)
        if (redirect.isSupported) {
            return
        }
        // 测量字体显示宽度
        findViewById<TextView>(R.id.tvEnterRoom).measure(0, 0)
        // `measure(0, 0)` passes UNSPECIFIED specs, so `measuredWidth` is the full unwrapped text
        // width, including the leading space.
        val textWidth = findViewById<TextView>(R.id.tvEnterRoom).measuredWidth
        val textHeight = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_28)
        // The panel takes the measured text width and a fixed height of `qb_px_28`.
        val params = ConstraintLayout.LayoutParams(textWidth, textHeight)
        // `MATCH_CONSTRAINT` and `PARENT_ID` are both 0 in `ConstraintLayout`. So these three
        // lines anchor the top, end and bottom to the parent.
        params.topToTop = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        params.endToEnd = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        params.bottomToBottom = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        findViewById<RelativeLayout>(R.id.tvEnterRoomPanel).layoutParams = params
    }
}
