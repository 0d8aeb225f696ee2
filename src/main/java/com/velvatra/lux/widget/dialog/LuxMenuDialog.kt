/*
 * A bottom-anchored menu dialog fragment is built from a Builder that holds all styling, texts and
 * callbacks. During initViews it copies the Builder's listener, fills a header and fills the
 * content area with either a custom view or a styled LuxFilterTagGroup. After layout, it pads the
 * content down by the header's height. setupWindow then sizes the window to full width and a
 * fraction of the screen height, with a Builder-defined dim. Header buttons and tag clicks all
 * report through the same LuxMenuListener.
 */
package com.velvatra.lux.widget.dialog

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import com.velvatra.lux.R
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.resDimen
import com.velvatra.lux.widget.LuxIconFont
import com.velvatra.lux.widget.dialog.menudialog.LuxMenuListener
import com.velvatra.lux.widget.filtertab.LuxFilterTagGroup
import kotlinx.android.synthetic.main.lux_menu_dialog_layout.*

class LuxMenuDialog(private var builder: Builder? = null) : LuxBaseDialogFragment() {
    // Lives in the companion, so every instance shares it; despite its name it scales the dialog
    // height, not the width.
    companion object {
        private var widthRatio = 0.75f
    }

    // Assigned only in initViews, from the Builder, so it stays null until the view is built or
    // when no Builder was given.
    var listener: LuxMenuListener? = null
        private set

    // Falls back to 0.5 only when there is no Builder; a Builder without an explicit value
    // supplies its own default of 0.6.
    fun getDimAmount(): Float {
        return builder?.dimAmount ?: 0.5f
    }

    // Pairs with the bottom-in/bottom-out window animation so the sheet slides from the bottom
    // edge.
    fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    // Copies every tag style value from the Builder onto the group; with no Builder, the group is
    // left untouched and gets no click handler.
    fun bindTagGroup(tagGroup: LuxFilterTagGroup) {
        builder?.run {
            tagGroup.setTagSelectedColor(tagSelectedColor)
            tagGroup.setTagNormalColor(tagNormalColor)
            tagGroup.setTextColors(this.tagBackgroundColor, tagTextColor)
            tagGroup.setTextSize(tagTextSize)
            tagGroup.setHorizontalSpace(horizontalSpace)
            tagGroup.setVerticalSpace(verticalSpace)
            tagGroup.setTagHeight(tagHeight)
            tagGroup.setSpanCount(spanCount)
            tagGroup.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            // Converters and tags are applied only when set, so a null value leaves whatever the
            // group already had.
            simpleTagConvert?.run {
                tagGroup.setSimpleTagConvert(this)
            }
            tagConvert?.run {
                tagGroup.setTagConvert(this)
            }
            tags?.run {
                tagGroup.setTags(this)
            }
            // The listener is read when the click happens, not when it is bound, so a later
            // assignment is still seen.
            tagGroup.setOnTagClick(object : LuxFilterTagGroup.OnTagClick{
                override fun onTagClicked(pos: Int) {
                    this@LuxMenuDialog.listener?.onItemClick(pos)
                }

            })
        }
    }

    // Fills the default header layout; each lookup is null-checked, so a layout missing any of
    // these ids simply skips that part.
    fun handleHeader(headerView: View) {
        builder?.run {
            // The apply block returns the TextView itself, or null if the id is absent, so the
            // color and size below run only for a found view.
            with(headerView.findViewById<TextView>(R.id.luxMenuDialogHeaderTitle)) {
                this?.apply {
                    text = title
                    val paint = this.findViewById<TextView>(R.id.luxMenuDialogHeaderTitle)
                    val tv = paint!!.getPaint()
                    tv.setFakeBoldText(titleBold)
                }
            }?.run {
                setTextColor(titleColor)
                // Builder sizes are already in pixels, hence the PX unit rather than SP.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
            }
            with(headerView.findViewById<TextView>(R.id.luxMenuDialogHeaderSubTitle)) {
                this?.apply {
                    // An empty subtitle collapses the row entirely instead of leaving a blank
                    // line.
                    visibility = if (subTitle.isEmpty()) View.GONE else View.VISIBLE
                    text = subTitle
                    val paint = this.findViewById<TextView>(R.id.luxMenuDialogHeaderSubTitle)
                    val tv = paint!!.getPaint()
                    tv.setFakeBoldText(subTitleBold)
                }
            }?.run {
                setTextColor(subTitleColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize.toFloat())
            }

            with(headerView.findViewById<LuxIconFont>(R.id.luxMenuDialogHeaderLeft)) {
                this?.run {
                    //设置字体原则上iconFont
                    fontRes?.let {
                        // The font path is consulted only when a font resource is also set; being
                        // applied second, it is the font left in effect.
                        setFont(it)
                        builder?.fontPath?.let { fontPath ->
                            setFont(fontPath)
                        }
                    }
                    // A string resource takes precedence; the plain leftText is used only when
                    // leftTextRes is null.
                    leftTextRes?.let {
                        setText(it)
                    } ?: kotlin.run {
                        setText(builder?.leftText)
                    }
                }
                this
            }?.run {
                setTextColor(leftColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize.toFloat())

                headerView.findViewById<LuxIconFont>(R.id.luxMenuDialogHeaderLeft)?.paint?.run {
                    this.isFakeBoldText = leftBold
                }
                // The left header button reports onConfirm.
                setOnClickListener {
                    this@LuxMenuDialog.listener?.onConfirm()
                }
            }

            with(headerView.findViewById<LuxIconFont>(R.id.luxMenuDialogHeaderRight)) {
                this?.run {
                    //设置字体原则上iconFont
                    fontRes?.let {
                        setFont(it)
                        builder?.fontPath?.let { fontPath ->
                            setFont(fontPath)
                        }
                    }
                    // Same precedence as the left side: rightTextRes wins over rightText.
                    rightTextRes?.let {
                        setText(it)
                    } ?: kotlin.run {
                        setText(builder?.rightText)
                    }
                }
                this
            }?.run {
                setTextColor(rightColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize.toFloat())

                headerView.findViewById<LuxIconFont>(R.id.luxMenuDialogHeaderRight)?.paint?.run {
                    this.isFakeBoldText = rightBold
                }
                // The right header button reports onCancel.
                setOnClickListener {
                    this@LuxMenuDialog.listener?.onCancel()
                }
            }
        }
    }

    fun getDialogHeight(): Int {
        // For example, a 2000 px screen height times 0.75 gives a 1500 px dialog height.
        val re = (LuxScreenUtil.getScreenHeight(context) * widthRatio).toInt()
        return re
    }

    fun getDialogWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun canceledOnTouchOutside(): Boolean {
        // Without a Builder, taps outside the panel dismiss the dialog.
        return builder?.canceledOnTouchOutside ?: true
    }

    override fun getLayoutId(): Int {
        return R.layout.lux_menu_dialog_layout
    }

    // Order matters: the listener is copied before the header and tag group are wired, and the
    // root click handler is set last.
    override fun initViews(view: View) {
        builder?.run {
            this@LuxMenuDialog.listener = this.listener
            // only the default header layout is filled from the builder; a custom header is used as is
            (customHeaderView ?: LayoutInflater.from(context).inflate(
                R.layout.lux_menu_dialog_header_layout, null
            )?.apply {
                handleHeader(this)
            })?.run {
                // Clearing first keeps a re-run of initViews from stacking a second header.
                menuDialogHeader.removeAllViews()
                // consume header clicks so they don't reach the root view's dismiss handler
                setOnClickListener { }
                menuDialogHeader.addView(this)
            }

            // A custom content view replaces the tag group's container children; the tag group is
            // configured only when no custom content exists.
            customContentView?.run {
                menuDialogContent.removeAllViews()
                menuDialogContent.addView(this)
            } ?: kotlin.run {
                bindTagGroup(menuDialogTagGroup)
            }
        }

        // keep the content below the header once the header has been measured
        menuDialogHeader.post {
            // The posted block runs after layout, when the header height is known; the check skips
            // it if the views are gone by then.
            if (menuDialogContent != null && menuDialogHeader != null) {
                menuDialogContent.setPadding(
                    0,
                    menuDialogHeader.height,
                    0,
                    0
                )
            }
        }

        // The root view fills the window, so a click that no child consumes counts as an outside
        // tap.
        view.setOnClickListener {
            if (canceledOnTouchOutside()) {
                dismiss()
            }
        }
    }

    // Reassigning the modified attributes is what makes the window apply the new dim, gravity and
    // size.
    override fun setupWindow(window: Window?) {
        if (window != null) {
            window.attributes?.run {
                dimAmount = getDimAmount()
                gravity = getGravity()
                height = getDialogHeight()
                width = getDialogWidth()
                window.attributes = this
            }
        }
    }

    override fun windowAnimations(): Int {
        return LuxBaseDialogFragment.WINDOW_ANIM_BOTTOM_IN_BOTTOM_OUT
    }

    // Holds every setting the dialog reads; all defaults are resolved once, when the Builder is
    // constructed.
    class Builder {

        var spanCount = 3

        /**
         * Spacing and size fields are stored in pixels, converted from dp at construction.
         */
        var paddingLeft = dpToPx(16f)

        var paddingTop = dpToPx(12f)

        var paddingRight = dpToPx(16f)

        var paddingBottom = dpToPx(28f)

        var horizontalSpace = dpToPx(12f)

        var verticalSpace = dpToPx(16f)

        var tagHeight = dpToPx(30f)

        var tagTextSize = resDimen(R.dimen.lux_f14)

        var tagSelectedColor = resColor(R.color.lux_c20_c)

        var tagNormalColor = resColor(R.color.lux_c9)

        var tagBackgroundColor = resColor(R.color.lux_c2)

        var tagTextColor = resColor(R.color.lux_c20)

        var simpleTagConvert : LuxFilterTagGroup.LuxSimpleTagConvert? = null

        var tagConvert : LuxFilterTagGroup.LuxTagConvert? = null

        /**
         * Left untyped, so whatever element type is passed goes straight to the tag group's
         * setTags.
         */
        var tags : List<*>? = null

        @ColorInt
        var rightColor: Int = resColor(R.color.lux_c20)

        @FontRes
        var fontRes: Int? = null

        var fontPath: String? = null

        @StringRes
        var rightTextRes: Int? = null

        var rightBold = false

        var rightTextSize: Int = resDimen(R.dimen.lux_f16)

        var rightText: String = ""

        @ColorInt
        var leftColor: Int = resColor(R.color.lux_c5)

        var leftBold = false

        @StringRes
        var leftTextRes: Int? = null

        var leftTextSize: Int = resDimen(R.dimen.lux_f16)

        var leftText: String = ""

        var subTitleBold = false

        var subTitleSize = resDimen(R.dimen.lux_f12)

        @ColorInt
        var subTitleColor: Int = resColor(R.color.lux_c5)

        var subTitle = ""

        var titleBold = false

        @ColorInt
        var titleColor: Int = resColor(R.color.lux_c2)

        var titleSize: Int = resDimen(R.dimen.lux_f16)

        var title: String = ""

        var customHeaderView: View? =  null

        var customContentView: View? = null

        var listener: LuxMenuListener? = null

        /**
         * Also gates the root-view click in initViews, not just the window's own outside-touch
         * behavior.
         */
        var canceledOnTouchOutside: Boolean = true

        /**
         * The window dim used when a Builder is present; the dialog's 0.5 fallback applies only
         * with no Builder.
         */
        var dimAmount: Float = 0.6f
    }
}
