/*
 * A text view that shows one of two strings depending on a checked flag. Its text is colored by
 * pressed, selected or default state. setChecked copies the flag into isSelected, so the color
 * list shows checkedColor while the view is checked. setColors rebuilds that list each time it is
 * called, and every constructor applies the default colors after the superclass is initialized.
 */
package com.velvatra.webcs.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.velvatra.lux.utils.getColor
import com.velvatra.webcs.R

class CheckableIconText : IconTextView {

    private var checked = false
    private var unselectedText: String? = null
    private var selectedText: String? = null

    /**
     * Property initializers run before the constructor bodies, so applyTextColors in each
     * constructor sees these defaults.
     */
    @ColorInt
    private var pressedColor: Int = getColor(R.color.lux_c20)
    @ColorInt
    private var checkedColor: Int = getColor(R.color.lux_c20)

    @ColorInt
    private var normalColor: Int = getColor(R.color.lux_c4)

    constructor(context: Context) : super(context) {
        applyTextColors()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyTextColors()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyTextColors()
    }


    fun setTexts(unSelectStr: String?, selectStr: String?) {
        unselectedText = unSelectStr
        selectedText = selectStr
        // Picks the string for the current state, so calling it after setChecked still shows the
        // right one.
        text = if (checked) selectStr else unSelectStr
    }

    fun setChecked(checked: Boolean) {
        // Returning early means an unchanged state never reassigns the text, so setChecked(false)
        // on a new view leaves any existing text in place.
        if (this.checked == checked) return
        this.checked = checked
        text = if (this.checked) {
            selectedText
        } else {
            unselectedText
        }
        // The color list has no checked-state entry, so the selected state is what switches the
        // color.
        isSelected = this.checked
    }

    fun setColors(@ColorInt pressedColor: Int, @ColorInt checkedColor: Int, @ColorInt normalColor: Int) {
        this.pressedColor = pressedColor
        this.checkedColor = checkedColor
        this.normalColor = normalColor
        applyTextColors()
    }

    private fun applyTextColors() {
        // ColorStateList uses the first entry that matches, so pressed wins over selected, and the
        // empty set matches anything and must come last.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )

        val colors = intArrayOf(
            pressedColor,
            checkedColor,
            normalColor
        )
        val stateListDrawable = ColorStateList(states, colors)
        setTextColor(stateListDrawable)
    }
}
