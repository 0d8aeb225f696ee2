/*
 * Renders a gift's level-up panel from a PresentBasisInfo, whose levelUpPopup decides what is
 * shown. Callers reach setData directly or through bind. Both leave the view untouched when the
 * info or its levelUpPopup is null. setData picks one of two states. A maxed gift shows only the
 * current level and a name line. An upgradeable gift adds the next level, a progress bar and the
 * count still needed. An optional activity banner is shown or hidden separately, and both level
 * labels share one lazily loaded asset typeface.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.UserGuardNotify
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.router.RouterManager
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class GiftUpgradeView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx, attrs, defStyleAttr), GiftDetailContainerView.BaseGiftDetailView {

    /**
     * The font is read from assets on the first access to typeface and then reused for every later
     * bind; Kotlin's default lazy is synchronized, so it is created once.
     */
    private val typefaceDelegate = lazy {
        AppMethodBeat.i(15080)
        AppMethodBeat.i(15081)
        val typeface =
            Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf")
        AppMethodBeat.o(15081)
        AppMethodBeat.o(15080)
        return@lazy typeface
    }

    private val typeface: Typeface
        get() {
            AppMethodBeat.i(15083)
            val value = typefaceDelegate.value
            AppMethodBeat.o(15083)
            return value
        }

    init {
        AppMethodBeat.i(15088)
        // Attaches the layout's children to this view, so every findViewById in setData searches
        // them; this must run before setData.
        View.inflate(context, R.layout.layout_gift_level_up, this)
        AppMethodBeat.o(15088)
    }

    fun setData(presentBasisInfo: PresentBasisInfo?) {
        AppMethodBeat.i(15084)
        presentBasisInfo?.apply {
            levelUpPopup?.apply {
                // The max state sets the current level to 14sp and hides the next-level image,
                // label and progress bar. The other branch sets all three back to VISIBLE, so a
                // view rebound from a maxed gift to an upgradeable one shows them again.
                if (isMax) {
                    ImageLoader.loadWithDefaultGift(
                        currentImgUrl,
                        findViewById<ImageView>(R.id.gift_img_current)
                    )
                    findViewById<TextView>(R.id.text_level_current).apply {
                        text = currentLevel
                        setTypeface(this@GiftUpgradeView.typeface)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }
                    findViewById<TextView>(R.id.text_count_diff).apply {
                        text = buildGiftNameSpan(presentBasisInfo.giftTitle)
                    }
                    findViewById<TextView>(R.id.text_level_next).apply {
                        visibility = View.GONE
                    }
                    findViewById<ImageView>(R.id.gift_img_next).apply {
                        visibility = View.GONE
                    }
                    findViewById<ProgressBar>(R.id.upgrade_progress).apply {
                        visibility = View.GONE
                    }
                } else {
                    ImageLoader.loadWithDefaultGift(
                        currentImgUrl,
                        findViewById<ImageView>(R.id.gift_img_current)
                    )
                    // The size is set to 10sp here, not the 14sp of the max branch, so a reused
                    // view takes the size of whichever state it last bound.
                    findViewById<TextView>(R.id.text_level_current).apply {
                        text = currentLevel
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                        setTypeface(this@GiftUpgradeView.typeface)
                    }
                    val textLevelNext =
                        findViewById<TextView>(R.id.text_level_next).apply {
                            text = nextLevel
                            setTypeface(this@GiftUpgradeView.typeface)
                        }
                    ImageLoader.loadWithDefaultGift(
                        nextImgUrl,
                        findViewById<ImageView>(R.id.gift_img_next)
                    )
                    // For example, updatePercent 3 gives 5 and 42 stays 42. Both 0 and null give
                    // 0, because only 1..5 is lifted and the elvis supplies 0 for null.
                    findViewById<ProgressBar>(R.id.upgrade_progress).apply {
                        // small percentages are raised to 5 so the progress stays visible
                        (if (updatePercent != null && updatePercent in (1..5)) 5 else updatePercent ?: 0).also {
                            progress = it
                        }
                    }
                    findViewById<TextView>(R.id.text_count_diff).apply {
                        text = buildCountDiffSpan(countDiff)
                    }
                    textLevelNext.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.gift_img_next).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.upgrade_progress).visibility =
                        View.VISIBLE
                }

                // TextUtils.isEmpty is true for null and for an empty string, so the banner and
                // its description appear only for a non-empty URL; otherwise both are set GONE.
                if (!TextUtils.isEmpty(activityBannerUrl)) {
                    findViewById<ImageView>(R.id.gift_img_activity).apply {
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.text_activity_desc).apply {
                        visibility = View.VISIBLE
                    }
                    ImageLoader.loadWithDefaultGift(
                        activityBannerUrl,
                        findViewById<ImageView>(R.id.gift_img_activity)
                    )
                    findViewById<TextView>(R.id.text_activity_desc).apply {
                        text = activityDesc
                    }
                    // Each bind installs a new listener, replacing the previous one. A click opens
                    // activityClickUrl through RouterManager and reports the click to
                    // AutoTrackerHelper.
                    findViewById<ImageView>(R.id.gift_img_activity).setOnClickListener {
                        AppMethodBeat.i(15079)
                        RouterManager.openRouterLink(activityClickUrl)
                        AutoTrackerHelper.trackViewOnClick(it)
                        AppMethodBeat.o(15079)
                    }
                } else {
                    findViewById<ImageView>(R.id.gift_img_activity).apply {
                        visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.text_activity_desc).apply {
                        visibility = View.GONE
                    }
                }
            }
        }
        AppMethodBeat.o(15084)
    }

    /**
     * Builds the hint in three segments, each followed by its foreground color: white text, the
     * countDiff value in the highlight color, then white text again.
     */
    private fun buildCountDiffSpan(countDiff: Int?): SpannableStringBuilder {
        AppMethodBeat.i(15085)
        val builder = SpanUtils()
            .append("再打赏 ")
            .setForegroundColor(Color.parseColor("#FFFFFFFF"))
            .append((countDiff == null).chooseValue("0", countDiff.toString()))
            .setForegroundColor(Color.parseColor("#FFFFCF38"))
            .append(" 个升级礼物特效")
            .setForegroundColor(Color.parseColor("#FFFFFFFF"))
            .create()
        AppMethodBeat.o(15085)
        return builder
    }

    /**
     * Builds the full-level message in five alternating segments, with the gift name and the
     * full-level words in the highlight color. A null giftName appends an empty string, leaving
     * only the surrounding text.
     */
    private fun buildGiftNameSpan(giftName: String?): SpannableStringBuilder {
        AppMethodBeat.i(15086)
        val builder = SpanUtils()
            .append("您的礼物 ")
            .setForegroundColor(Color.parseColor("#FFFFFFFF"))
            .append(giftName ?: "")
            .setForegroundColor(Color.parseColor("#FFFFCF38"))
            .append(" 已经")
            .setForegroundColor(Color.parseColor("#FFFFFFFF"))
            .append(" 满级 ")
            .setForegroundColor(Color.parseColor("#FFFFCF38"))
            .append("啦~")
            .setForegroundColor(Color.parseColor("#FFFFFFFF"))
            .create()
        AppMethodBeat.o(15086)
        return builder
    }

    override fun getDetailView(): View {
        return this
    }

    /**
     * Only info is used; notify and container are ignored, and a null info keeps the previous
     * content.
     */
    override fun bind(
        info: PresentBasisInfo?,
        notify: UserGuardNotify?,
        container: ChatRoomContainer?
    ) {
        AppMethodBeat.i(15087)
        info?.let { setData(it) }
        AppMethodBeat.o(15087)
    }
}
