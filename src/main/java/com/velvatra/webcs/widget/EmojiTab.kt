/*
 * A checkable tab cell that centres a 30dp icon over a selector background and exposes its checked
 * flag as state_checked, so the selector can draw it. A click does not change the flag. It only
 * reports the tab to checkListener, and the owner decides which tab to check by calling
 * setChecked.
 */
package com.velvatra.webcs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout

import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.webcs.R

class EmojiTab : LinearLayout, Checkable, View.OnClickListener {
    private var imageView: ImageView
    private var checked = false
    var checkListener: OnEmojiTabCheckListener? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        imageView = ImageView(context)
        LayoutParams(LuxScreenUtil.dpToPx(30f), LuxScreenUtil.dpToPx(30f)).apply {
            gravity = Gravity.CENTER
            // Both the child's layout gravity and this layout's own gravity are set, so the icon
            // is centred on both axes.
            this@EmojiTab.gravity = Gravity.CENTER
            addView(imageView, this)
        }
        setBackgroundResource(R.drawable.webcs_emoji_tab_selector)
        setOnClickListener(this)
    }

    /**
     * Goes through setChecked, so the drawable state is refreshed as well.
     */
    override fun toggle() {
        isChecked = !isChecked
    }

    fun setImageRes(res: Int) {
        imageView.setImageResource(res)
    }

    override fun onClick(v: View) {
        checkListener?.onTabClick(this)
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun setChecked(checked: Boolean) {
        // The drawable state is rebuilt only when the value actually changes.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is requested so that state_checked fits. mergeDrawableStates writes into
        // that array in place, so the returned base array already contains it.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeStates(drawableState, CHECKED_STATE)
        }
        return drawableState
    }

    private fun mergeStates(baseStates: IntArray, stateSet: IntArray): IntArray {
        return View.mergeDrawableStates(baseStates, stateSet)
    }

    /**
     * Implemented by the owner to react to taps. The tab passes itself so the owner can read its
     * tag.
     */
    interface OnEmojiTabCheckListener {
        fun onTabClick(emojiTab: EmojiTab)
    }

    companion object {
        private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }
}
