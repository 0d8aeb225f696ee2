/*
 * Turns a chat message's label list into a row of small badge views and keeps a running pixel
 * width of everything it added. setMessage clears old children and the width, stores the message's
 * richFormat flag, then passes each label to createLabelView. createLabelView picks a builder by
 * type code and adds that label's width plus a 4dp gap to totalWidth. richFormat must be set
 * before building, because every size choice reads it and rich format uses the smaller sizes;
 * getLabelWidth reports the sum until clearLabels or recycle resets it.
 */
package com.ixrovio.live.liveroom.common.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.user.model.CommonLabelBean
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.FansMaterialProvider
import com.ixrovio.live.liveroom.common.view.labelview.NobleView
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.fix.MemLeakRecyclerListener
import com.mivomex.common.util.fix.MemLeakUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp2px
import com.velvatra.util.base.ScreenUtil

class UserLabelLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), MemLeakRecyclerListener {

    private val paint by lazy { Paint() }
    private val rect by lazy { Rect() }
    /**
     * Sum in pixels of every added label and its gap; only clearLabels resets it, so calling
     * createLabelView without clearing first keeps adding to the old total.
     */
    private var totalWidth = 0
    private val labels = mutableListOf<UserLabel>()
    private var richFormat = false

    companion object {
        /**
         * Returns the noble label width in dp units, not pixels, using the same numbers as
         * createNobleView: 42 or 38, scaled for level 8, e.g. 42 * 1.3846154 = 58.15, truncated to
         * 58, and 38 gives 52.
         */
        fun calcLabelSize(
            nobleLevel: Int,
            richFormat: Boolean
        ): Int {
            var scale = 1F
            if (nobleLevel == 8) scale = 1.3846154F
            val width = (if (!richFormat) 42 else 38) * scale
            return width.toInt()
        }
    }

    fun getLabelWidth(): Int = totalWidth

    /**
     * Integer dp to pixels through ScreenUtil; calcFansLabelWidth uses the float dp2px extension
     * instead, but only compares it against itself.
     */
    fun dpToPx(dp: Int) = ScreenUtil.dp2px(dp)

    /**
     * Clearing first drops the previous message's views and width, so a reused layout does not
     * stack labels; a null labelList leaves the row empty with width 0.
     */
    fun setMessage(item: AbsCRoomMessage) {
        clearLabels()
        richFormat = item.richFormat
        item.labelList?.forEach {
            // Types with no builder return null and are skipped without adding width.
            createLabelView(it.type, it.param)?.let { labelView ->
                addView(labelView)
            }
        }
    }


    // Builds the view for a label type code and adds its width (plus margin) to the total.
    fun createLabelView(type: Int, labelBean: CommonLabelBean?): View? {
        // Each branch builds its view in also and adds its width and the 4dp gap; type 11 does its
        // own width accounting inside createNobleView.
        return when (type) {
            0 -> {
                // Example: plain format adds 14 + 4 = 18dp, rich format 12 + 4 = 16dp.
                createSuperIcon().also {
                    totalWidth += if (!richFormat) dpToPx(14) else dpToPx(
                        12
                    )
                    totalWidth += dpToPx(4)
                }
            }

            1, 2 -> {
                createUrlIconView(labelBean?.url).also {
                    totalWidth += dpToPx(if (!richFormat) 35 else 30)
                    totalWidth += dpToPx(4)
                }
            }

            // The fans width depends on the measured club name text, so it is computed by
            // calcFansLabelWidth rather than a fixed size.
            3 -> {
                createFansView(labelBean).also {
                    totalWidth += calcFansLabelWidth(labelBean)
                    totalWidth += dpToPx(4)
                }
            }

            4 -> {
                createIconView(ResourceUtil.getDrawable(R.drawable.base_live_tag_owner)).also {
                    totalWidth += if (!richFormat) dpToPx(14) else dpToPx(
                        12
                    )
                    totalWidth += dpToPx(4)
                }
            }

            5 -> {
                createIconView(ResourceUtil.getDrawable(R.drawable.base_live_tag_administer)).also {
                    totalWidth += if (!richFormat) dpToPx(14) else dpToPx(
                        12
                    )
                    totalWidth += dpToPx(4)
                }
            }

            6, 7, 8 -> {
                createMedalView(labelBean?.url).also {
                    totalWidth += dpToPx(if (!richFormat) 18 else 16)
                    totalWidth += dpToPx(4)
                }
            }

            17, 18 -> {
                createTagView(labelBean?.url).also {
                    totalWidth += dpToPx(if (!richFormat) 47 else 40)
                    totalWidth += dpToPx(4)
                }
            }

            // No width is added here because createNobleView already adds it.
            11 -> {
                createNobleView(labelBean)
            }

            else -> {
                null
            }
        }
    }

    fun calcFansLabelWidth(labelBean: CommonLabelBean?): Int {
        // With no bean or an empty club name the label counts as 0 width, so only the 4dp gap is
        // added for it.
        if (resources == null || TextUtils.isEmpty(labelBean?.fansClubName) || labelBean == null) return 0
        val medalIconSize = if (richFormat) dp2px(12F) else dp2px(14F)

        val typeString = labelBean.fansLevel?.toString()
        val style = labelBean.medalCode

        // && binds tighter than ||, so the wider base applies to a "king" medal at level 7, 8 or
        // 9, or a "gorgeous" medal at level 9; other medals use the narrower base, e.g. 23dp for a
        // 14dp icon.
        val labelWidth = when {
            style.stringOrEmpty().contains("king")
                    && ("7" == typeString || "8" == typeString || "9" == typeString)
                    || style.stringOrEmpty().contains("gorgeous")
                    && "9" == typeString -> when (medalIconSize) {
                dp2px(12F) -> dp2px(22F)
                dp2px(14F) -> dp2px(26F)
                dp2px(16F) -> dp2px(31F)
                else -> dp2px(22F)
            }
            medalIconSize == dp2px(12F) -> dp2px(19F)
            medalIconSize == dp2px(14F) -> dp2px(23F)
            medalIconSize == dp2px(16F) -> dp2px(28F)
            else -> dp2px(19F)
        }

        // Both branches measure the club name at the sp_9 text size; rich format adds 2dp after
        // the text and plain adds 4dp, e.g. rich, plain medal, name 30px wide: dp2px(19) + 30 +
        // dp2px(2).
        return if (richFormat) {
            paint.textSize = resources.getDimension(com.ixrovio.live.R.dimen.sp_9)
            paint.getTextBounds(
                labelBean.fansClubName,
                0,
                labelBean.fansClubName?.length ?: throw NullPointerException(),
                rect
            )
            labelWidth + rect.width() + dp2px(2F)
        } else {
            paint.textSize = resources.getDimension(com.ixrovio.live.R.dimen.sp_9)
            paint.getTextBounds(
                labelBean.fansClubName,
                0,
                labelBean.fansClubName?.length ?: throw NullPointerException(),
                rect
            )
            labelWidth + rect.width() + dp2px(4F)
        }
    }

    /**
     * Square medal, 18dp plain or 16dp rich, matching the width createLabelView adds for types 6
     * to 8.
     */
    fun createMedalView(url: Any?): YppImageView {
        return YppImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = createMedalLayoutParams()
            setPlaceholderRes(R.drawable.live_icon_placeholder_for_medal)
            load(url)
        }
    }

    fun createMedalLayoutParams(): LayoutParams {
        return if (!richFormat) {
            LayoutParams(dpToPx(18), dpToPx(18)).apply { rightMargin = dpToPx(4) }
        } else {
            LayoutParams(
                dpToPx(16),
                dpToPx(16)
            ).apply { rightMargin = dpToPx(4) }
        }
    }

    fun createIconView(drawable: Drawable?): YppImageView {
        return YppImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = createIconLayoutParams()
            loadDrawable(drawable)
        }
    }

    fun createIconLayoutParams(): LayoutParams {
        return if (!richFormat) {
            LayoutParams(dpToPx(14), dpToPx(14)).apply { rightMargin = dpToPx(4) }
        } else {
            LayoutParams(
                dpToPx(12),
                dpToPx(12)
            ).apply { rightMargin = dpToPx(4) }
        }
    }

    /**
     * The medal size chosen here drives both the view's own sizing and which label image
     * FansMaterialProvider returns; a null fansLevel turns into the string "null" through
     * toString.
     */
    fun createFansView(labelBean: CommonLabelBean?): FansMemberView {
        val fansView = FansMemberView(context, null)
        val medalIconSize = if (richFormat) dp2px(12F) else dp2px(14F)
        fansView.applyLabelSize(
            labelBean?.medalCode,
            labelBean?.fansLevel.toString(),
            medalIconSize
        )
        fansView.layoutParams = createFansLayoutParams(labelBean?.fansClubName)
        fansView.setFansMemberInfo(
            FansMaterialProvider.instance.getLabelUrl(
                labelBean?.medalCode,
                labelBean?.fansLevel.toString(),
                if (richFormat) 12 else 14
            ),
            labelBean?.fansClubName,
            labelBean?.fansLevel,
            medalIconSize
        )
        // Stores the label type code 3 on the view as its tag.
        fansView.tag = 3
        return fansView
    }

    /**
     * Wide tag image, 35x14dp or 30x12dp, with a placeholder shown until the url loads.
     */
    fun createUrlIconView(url: Any?): YppImageView {
        val urlView = YppImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = createUrlLayoutParams()
            setPlaceholderRes(R.drawable.live_icon_placeholder_for_tag)
            load(url)
        }
        return urlView
    }

    fun createUrlLayoutParams(): LayoutParams {
        return if (!richFormat) {
            LayoutParams(
                dpToPx(35),
                dpToPx(14)
            ).apply { rightMargin = dpToPx(4) }
        } else {
            LayoutParams(
                dpToPx(30),
                dpToPx(12)
            ).apply { rightMargin = dpToPx(4) }
        }
    }

    /**
     * Same as the url icon but 47 or 40dp wide, matching what createLabelView adds for types 17
     * and 18.
     */
    fun createTagView(url: Any?): YppImageView {
        val tagView = YppImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = createTagLayoutParams()
            setPlaceholderRes(R.drawable.live_icon_placeholder_for_tag)
            load(url)
        }
        return tagView
    }

    fun createTagLayoutParams(): LayoutParams {
        return if (!richFormat) {
            LayoutParams(
                dpToPx(47),
                dpToPx(14)
            ).apply { rightMargin = dpToPx(4) }
        } else {
            LayoutParams(
                dpToPx(40),
                dpToPx(12)
            ).apply { rightMargin = dpToPx(4) }
        }
    }

    /**
     * Wrap-content size, so the view sizes itself from its content; its width for totalWidth comes
     * from calcFansLabelWidth instead.
     */
    fun createFansLayoutParams(name: String?): LayoutParams {
        return LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            rightMargin = dpToPx(4)
        }
    }

    fun createSuperIcon(): ImageView {
        val superIcon = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.base_live_icon_super)
            layoutParams = createSuperLayoutParams()
        }
        return superIcon
    }

    /**
     * Unlike the other builders, these params set no right margin.
     */
    fun createSuperLayoutParams(): LayoutParams {
        return if (!richFormat) {
            LayoutParams(
                dpToPx(14),
                dpToPx(14)
            )
        } else {
            LayoutParams(
                dpToPx(12),
                dpToPx(12)
            )
        }
    }

    /**
     * setViewResource receives raw dp numbers, while totalWidth converts the same scaled width
     * through dpToPx; e.g. rich format at level 8 passes 52 by 16 and adds dpToPx(52) + dpToPx(4).
     */
    fun createNobleView(label: CommonLabelBean?): View {
        val width: Int
        val height: Int
        val nobleView = NobleView(context)
        // Level 8 nobles get a wider label
        if (!richFormat) {
            width = 42
            height = 18
            nobleView.setViewResource(
                (width * (if (label?.nobleLevel == 8) 1.3846154F else 1F)).toInt(),
                height,
                4F,
                label?.url
            )
        } else {
            width = 38
            height = 16
            nobleView.setViewResource(
                (width * (if (label?.nobleLevel == 8) 1.3846154F else 1F)).toInt(),
                height,
                4F,
                label?.url
            )
        }
        totalWidth += if (!richFormat) dpToPx((width * if (label?.nobleLevel == 8) 1.3846154F else 1F).toInt()) else dpToPx(
            (width * if (label?.nobleLevel == 8) 1.3846154F else 1F).toInt()
        )
        totalWidth += dpToPx(4)
        return nobleView
    }

    /**
     * Each child goes through MemLeakUtil before removal, then the width and label list are reset
     * so the next setMessage starts from zero.
     */
    fun clearLabels() {
        children.forEach {
            MemLeakUtil.clearViewLeak(it)
        }
        removeAllViews()
        totalWidth = 0
        labels.clear()
    }

    /**
     * Recycling through MemLeakRecyclerListener does the same cleanup as clearLabels.
     */
    override fun recycle() {
        clearLabels()
    }


}
