/*
 * Data-binding adapters that turn layout attributes into view state. One maps a boolean to shown
 * or removed, and the other pushes toolbar text, colors, click listeners and the divider line onto
 * a BxToolbar. Both wrap their work in AppMethodBeat.i/o calls with the same id.
 */
package com.bx.bxui

import android.view.View
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import com.bx.bxui.common.BxToolbar
import com.bx.soraka.trace.core.AppMethodBeat

object BindAdapters {
    @BindingAdapter("visibleGone")
    @JvmStatic
    fun setVisibleGone(view: View, visibility: Boolean) {
        AppMethodBeat.i(26381)
        // False maps to GONE rather than INVISIBLE, so the view also gives up its layout space.
        view.visibility = if (visibility) View.VISIBLE else View.GONE
        AppMethodBeat.o(26381)
    }

    /**
     * With requireAll = false, binding runs this when any subset of the attributes is set. Unset
     * nullable arguments arrive as null, and the Boolean showLine arrives as false.
     */
    @BindingAdapter(
        "title",
        "titleColor",
        "leftText",
        "leftTextColor",
        "leftClick",
        "rightText",
        "rightTextColor",
        "rightClick",
        "showLine",
        requireAll = false
    )
    @JvmStatic
    fun bindToolbar(
        toobar: BxToolbar,
        title: String?,
        @ColorInt titleColor: Int?,
        leftText: String?,
        @ColorInt leftTextColor: Int?,
        leftClick: View.OnClickListener?,
        rightText: String?,
        @ColorInt rightTextColor: Int?,
        rightClick: View.OnClickListener?,
        showLine: Boolean
    ) {
        AppMethodBeat.i(26380)
        title?.let {
            toobar.setTitle(it)
        }
        titleColor?.let {
            toobar.setTitleColor(it)
        }
        // A missing left text is not skipped like the other optional values. It falls back to the
        // iconfont back glyph string, so the left button always shows something.
        if (leftText == null) {
            toobar.leftButtonText.text =
                toobar.context.getString(R.string.iconfont_new_back)
        } else {
            toobar.leftButtonText.text = leftText
        }
        leftTextColor?.let {
            toobar.setLeftButtonColor(it)
        }
        // The listeners are set on every call, even when the bound value is null.
        toobar.setLeftButtonListener(leftClick)
        rightText?.let {
            toobar.rightButtonText.text = it
        }
        rightTextColor?.let {
            toobar.setRightButtonColor(it)
        }
        toobar.setRightButtonListener(rightClick)
        toobar.setLineVisible(showLine)
        AppMethodBeat.o(26380)
    }
}
