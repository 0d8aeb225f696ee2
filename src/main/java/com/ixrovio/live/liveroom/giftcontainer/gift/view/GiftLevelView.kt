/*
 * Shows a gift's level strip: the gift icon, the current level badge, an optional activity banner,
 * and then either a full-level message or the next level's icon, remaining count and progress.
 * GiftLevelTipManager inflates it from a ViewStub and calls onLevelChanged with each GiftLevel.
 * showView and hideView only change visibility. onLevelChanged also stores the activity link that
 * the banner's click handler reads later, so a tap follows the most recent level received. The
 * rounded backgrounds come from createBackground.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.common.view.MarqueeRichView
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftLevel
import com.mivomex.common.util.ImageLoader
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

/**
 * desc   : 礼物等级信息栏
 */
class GiftLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), GiftLevelTipManager.GiftLevelObserver {
    /**
     * Updated on every level change and read only when the activity image is tapped. It is kept
     * non-null so navigation always receives a string.
     */
    private var activityLink = ""

    init {
        AppMethodBeat.i(6159)
        // Inflates the tip layout into this view itself, so the findViewById calls below search
        // its own children.
        LayoutInflater.from(context).inflate(R.layout.live_gift_level_tip_layout, this)
        layoutParams = LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ScreenUtil.dp2px(52.0f)
        )
        initViews()
        AppMethodBeat.o(6159)
    }

    private fun initViews() {
        AppMethodBeat.i(6156)
        background = createBackground(8.0f, R.color.live_F5545454)
        findViewById<View>(R.id.vLevelBg).background = createBackground(4.0f, R.color.live_72222222)
        // The handler reads activityLink at tap time, not when the listener is set, so later level
        // updates change where a tap goes.
        findViewById<YppImageView>(R.id.ivGiftActivity).setOnClickListener {
            // 跳转活动页
            RouterUtils.navigate(activityLink)
            AutoTrackerHelper.trackViewOnClick(it)
        }
        AppMethodBeat.o(6156)
    }

    /**
     * 隐藏view
     *
     */
    fun hideView() {
        AppMethodBeat.i(6156)
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
        AppMethodBeat.o(6156)
    }

    /**
     * 显示view
     *
     */
    fun showView() {
        AppMethodBeat.i(6156)
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        AppMethodBeat.o(6156)
    }

    /**
     * 根据礼物等级信息更新view
     *
     */
    override fun onLevelChanged(giftLevel: GiftLevel) {
        AppMethodBeat.i(6157)
        activityLink = giftLevel.activityLink ?: ""
        // 礼物图标
        ImageLoader.loadImage(giftLevel.currentLevelIcon,
            findViewById(R.id.ivGiftIcon))
        // 当前等级
        if (-1 != getLevelIconRes(giftLevel.currentLevel)) {
            findViewById<ImageView>(R.id.ivGiftLevel).apply {
                setImageResource(getLevelIconRes(giftLevel.currentLevel))
            }
        }
        val ivActivity = findViewById<YppImageView>(R.id.ivGiftActivity)
        // isEmpty is true for both null and empty strings, so the banner is hidden in either case.
        if (TextUtils.isEmpty(giftLevel.activityImg)) {
            ivActivity.visibility = View.GONE
        } else {
            ivActivity.visibility = View.VISIBLE
            ImageLoader.loadImage(giftLevel.activityImg,
                ivActivity)
        }
        // 连续赠送次数如果已满
        if (giftLevel.levelGiftStatus == 1) {
            findViewById<MarqueeRichView>(R.id.rctFullGrade).apply {
                visibility = View.VISIBLE
                text = giftLevel.fullLevelDepict
            }
            hideNextLevelViews()
        } else {
            findViewById<MarqueeRichView>(R.id.rctFullGrade).apply {
                visibility = View.GONE
            }
            findViewById<TextView>(R.id.tvGiftCount).apply {
                visibility = View.VISIBLE
                updateCountText(giftLevel)
            }
            findViewById<ImageView>(R.id.ivGiftNextIcon).apply {
                visibility = View.VISIBLE
                ImageLoader.loadImage(giftLevel.nextLevelIcon,
                    findViewById(R.id.ivGiftNextIcon))
            }
            findViewById<ProgressBar>(R.id.proGiftPercent).apply {
                visibility = View.VISIBLE
                progress = giftLevel.levelProgress
            }
            findViewById<View>(R.id.vNextLevelBg).apply {
                visibility = View.VISIBLE
                background = createBackground(4.0f, R.color.live_72222222)
            }
            // 下一级等级
            if (getLevelIconRes(giftLevel.nextLevel) != -1) {
                findViewById<ImageView>(R.id.ivGiftNextLevel).apply {
                    visibility = View.VISIBLE
                    setImageResource(getLevelIconRes(giftLevel.nextLevel))
                }
            }
        }
        AppMethodBeat.o(6157)
    }

    private fun updateCountText(giftLevel: GiftLevel) {
        AppMethodBeat.i(6157)
        val tvNextCount = findViewById<TextView>(R.id.tvGiftCount)
        // Both numbers are passed as strings, so nextLevel 4 and countDiff 20 become "4" and "20"
        // in the resource template.
        tvNextCount.text = resources.getString(
            R.string.live_gift_upgrade_diff_count,
            giftLevel.nextLevel.toString(),
            giftLevel.countDiff.toString()
        )
        AppMethodBeat.o(6157)
    }

    /**
     * Maps levels 1 to 7 to badge drawables and returns -1 for any other level, such as 0 or 8.
     * Callers treat -1 as no badge.
     */
    private fun getLevelIconRes(level: Int): Int {
        return when (level) {
            1 -> R.drawable.live_gift_level_one
            2 -> R.drawable.live_gift_level_two
            3 -> R.drawable.live_gift_level_three
            4 -> R.drawable.live_gift_level_four
            5 -> R.drawable.live_gift_level_five
            6 -> R.drawable.live_gift_level_six
            7 -> R.drawable.live_gift_level_seven
            else -> -1
        }
    }

    /**
     * Hides every next-level part. ivGiftNextLevel stays hidden until a later non-full update
     * arrives with a next level from 1 to 7.
     */
    private fun hideNextLevelViews() {
        AppMethodBeat.i(6156)
        findViewById<TextView>(R.id.tvGiftCount).visibility = View.GONE
        findViewById<ProgressBar>(R.id.proGiftPercent).visibility = View.GONE
        findViewById<ImageView>(R.id.ivGiftNextIcon).visibility = View.GONE
        findViewById<ImageView>(R.id.ivGiftNextLevel).visibility = View.GONE
        findViewById<View>(R.id.vNextLevelBg).visibility = View.GONE
        AppMethodBeat.o(6156)
    }

    /**
     * 创建背景
     */
    private fun createBackground(radius: Float, colorRes: Int): GradientDrawable {
        AppMethodBeat.i(6158)
        val background = GradientDrawable()
        background.setColor(ResourceUtil.getColor(colorRes))
        background.cornerRadius = ScreenUtil.dp2px(radius).toFloat()
        AppMethodBeat.o(6158)
        return background
    }
}
