/*
 * Hosts a cloud-game render view above a collapsible barrage message panel and a gift banner, and
 * forwards its calls to those child views. setAspectRatio sizes the render container to the screen
 * width, and createRenderLayoutParams sizes the render view itself. Both read the aspectRatio
 * field and the crop offsets in the companion object, so the ratio has to be set before a render
 * view is added. The companion caches one parsed config object that decides whether the picture is
 * cropped. The toggle button and expandPanel share the expanded flag with the slide animation.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tencent.tcr.sdk.api.view.TcrRenderView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.gamecontainer.barragegame.BarrageGameBannerView
import com.ixrovio.livecommon.chatmessage.LiveCommonChatView
import com.ixrovio.streaming.R
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dimen
import com.velvatra.lux.utils.setVisible
import com.velvatra.util.base.JsonUtil

import kotlin.jvm.JvmOverloads

import kotlinx.android.synthetic.main.stm_barrage_game_container.view.*

/**
 * 云游戏弹幕游戏容器
 */
class BarrageGameContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {
    /**
     * 云游戏画面比例
     */
    private var aspectRatio = 0f

    /**
     * 消息列表展开状态
     */
    private var expanded = true

    init {
        inflate(context, R.layout.stm_barrage_game_container, this)
        setBackgroundResource(R.color.transparent)
        setupToggleListener()
        setAspectRatio(9f / 16f)
    }

    private fun setupToggleListener() {
        ivMsgSwitch.setOnClickListener {

            // The direction comes from expanded as it is at click time: an expanded panel slides
            // down by 170.dimen(), and a collapsed one slides back to 0.
            val animator = if (expanded) {
                ObjectAnimator.ofFloat(llBarrageGame, View.TRANSLATION_Y, 170.dimen())
            } else {
                ObjectAnimator.ofFloat(llBarrageGame, View.TRANSLATION_Y, 0f)
            }.apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        // This runs after expanded has already been flipped, so a panel that has
                        // just collapsed gets the unfold icon.
                        if (expanded) {
                            ivMsgSwitch.setImageResource(R.drawable.livecommon_barrage_game_msg_pack_up_icon)
                        } else {
                            ivMsgSwitch.setImageResource(R.drawable.livecommon_barrage_game_msg_unfold_icon)
                        }
                    }
                })
                duration = 200
            }

            animator.start()
            // The flag flips right away, not when the animation ends, so a second tap during the
            // 200 ms reverses the slide.
            expanded = !expanded
        }
    }

    fun addRenderView(renderView: TcrRenderView?) {
        // The view is added only when CommonUtils.removeFromParent returns true.
        if (CommonUtils.removeFromParent(renderView)) {
            cloudRenderContainer.addView(renderView, createRenderLayoutParams())
        }
    }

    /**
     * 设置比例
     */
    fun setAspectRatio(aspectRatio: Float, renderView: TcrRenderView? = null) {
        // The field starts at 0, so the 9f / 16f call in init always gets past this check.
        if (this.aspectRatio == aspectRatio) return
        this.aspectRatio = aspectRatio
        cloudRenderContainer.apply {
            val layoutParams = this.layoutParams as LayoutParams
            layoutParams.width = LuxScreenUtil.getScreenWidth()
            // For example, a screen width of 1080 at a ratio of 0.5625 gives 1920, or 1815 when
            // crop is on and 105 is subtracted.
            layoutParams.height =
                    (layoutParams.width / this@BarrageGameContainer.aspectRatio - getCropHeightOffset()).toInt()
            this.layoutParams = layoutParams
        }
        // The container size alone does not change an existing render view, so it gets new params
        // built from the new ratio.
        renderView?.run {
            layoutParams = createRenderLayoutParams()
        }
    }

    /**
     * 获取云游戏画面LayoutParams定义
     */
    private fun createRenderLayoutParams(): FrameLayout.LayoutParams {
        val renderWidth = LuxScreenUtil.getScreenWidth()
        val renderHeight = renderWidth / aspectRatio

        return FrameLayout.LayoutParams(renderWidth, renderHeight.toInt()).apply {
            gravity = Gravity.TOP
            // With crop on and a width of 1080 at 9:16, the view is 1920 tall and starts 63 above
            // the container. It ends 42 past the container's 1815 height.
            topMargin = -getCropTopOffset()
        }
    }

    /**
     * 游戏加载状态
     */
    fun hideGameLoading() {
        barrageGameLoading.hide()
    }

    fun showGameIcon(gameIcon: String, reconnect: Boolean) {
        barrageGameLoading.show(gameIcon, reconnect)
    }

    fun setMessageAdapter(adapter: RecyclerView.Adapter<BaseViewHolder>) {
        barrageGameMsgList.setMessageAdapter(adapter)
    }

    fun addItemDecoration(decoration: RecyclerView.ItemDecoration) {
        barrageGameMsgList.addDecoration(decoration)
    }

    // The result is the list's isAtBottom value.
    fun isMessageListVisible() = barrageGameMsgList.isAtBottom()

    fun setMessagesHidden(hide: Boolean) {
        barrageGameMsgList.setNewMessageButtonHidden(hide)
    }

    fun clearMessages() {
        // This only scrolls the list to the bottom.
        barrageGameMsgList.scrollToBottom()
    }

    fun trimMessages(size: Int) {
        // size is passed on as the target of a smooth scroll.
        barrageGameMsgList.smoothScrollToEnd(size)
    }

    /**
     * 重置面板状态并清空云游戏画面
     */
    fun expandPanel() {
        // The flag, icon and translation are set directly with no animation, so the panel ends up
        // expanded.
        this.expanded = true
        ivMsgSwitch.setImageResource(R.drawable.livecommon_barrage_game_msg_pack_up_icon)
        llBarrageGame.setTranslationY(0f)
        // This removes the render view and then hides the whole container.
        cloudRenderContainer.removeAllViews()
        setVisible(false)
    }

    /**
     * 触摸事件派发(消息列表区域内的事件同时转发给云游戏画面)
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A touch inside the message list also reaches the game picture, and normal dispatch still
        // runs afterward.
        if (barrageGameMsgList.isPointInView(ev.rawX, ev.rawY)) {
            cloudRenderContainer.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun showGiftDescImages(images: List<String>?) {
        // A null or empty list hides the banner, and any other list fills it and shows it.
        if (images.isNullOrEmpty()) {
            giftDescBanner.visibleOrGone(false)
        } else {
            giftDescBanner.setData(images)
            giftDescBanner.visibleOrGone(true)
        }
    }

    private fun View?.isPointInView(x: Float, y: Float): Boolean {
        // The check uses screen coordinates and the measured size, and the edges count as inside.
        if (this == null) return false
        val location = IntArray(2)
        getLocationOnScreen(location)
        val viewX = location[0]
        val viewY = location[1]

        val left = viewX
        val top = viewY
        val right = viewX + measuredWidth
        val bottom = viewY + measuredHeight

        return (y in top.toFloat()..bottom.toFloat() && x in left.toFloat()..right.toFloat())
    }

    companion object {

        /**
         * The value stays null until a parse succeeds, so a failed parse is tried again on the
         * next call.
         */
        private var giftImageConfig: RewardGiftImageConfig? = null

        /**
         * 获取云游戏容器高度偏移量
         */
        fun getCropHeightOffset() = if (loadGiftImageConfig()?.crop.booleanOrFalse()) 105 else 0
        /**
         * This reads the JSON config string once and parses it into RewardGiftImageConfig. A
         * missing crop value counts as false.
         */
        private fun loadGiftImageConfig(): RewardGiftImageConfig? {
            if (giftImageConfig == null) {
                giftImageConfig = JsonUtil.fromJsonClass(
                        ConfigService.getInstance().getString("kCloudGameTipImageConfig", ""),
                        RewardGiftImageConfig::class.java)
            }
            return giftImageConfig
        }

        /**
         * 获取云游戏容器顶部偏移量
         */
        fun getCropTopOffset() = if (loadGiftImageConfig()?.crop.booleanOrFalse()) 63 else 0
    }
}
