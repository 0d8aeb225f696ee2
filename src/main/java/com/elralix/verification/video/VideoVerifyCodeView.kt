/*
 * Shows a code string as a horizontal row of fixed-size boxes, one bold centred character per box.
 * setText clears the row and creates one TextView per character from the current style fields, so
 * style changes only apply to later setText calls. Example: "482" gives three 56dp boxes, each
 * with 10dp margins on both sides, for 228dp in total and 20dp between neighbours.
 */
package com.elralix.verification.video

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.elralix.verification.R
import com.velvatra.lux.utils.asDrawable
import com.velvatra.lux.utils.dp

class VideoVerifyCodeView : LinearLayout {

    var itemWidth = 56.dp
    var itemHeight = 56.dp

    var textColor = Color.WHITE
    var textSize = 30.dp
    val itemDividerWidth = 10.dp
    /**
     * The same Drawable instance is assigned to every box; null leaves the boxes without a
     * background.
     */
    var itemBackground: Drawable? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        itemBackground = R.drawable.verify_video_code_bg.asDrawable()
    }

    fun setText(code: String) {
        // An empty code leaves the row empty.
        removeAllViews()
        code.forEach {
            addCharView(it)
        }
    }

    private fun addCharView(char: Char) {
        val textView = TextView(context)
        textView.text = char.toString()
        textView.setTextColor(textColor)
        textView.gravity = Gravity.CENTER
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        val textLp = LayoutParams(itemWidth, itemHeight)
        textLp.leftMargin = itemDividerWidth
        textLp.rightMargin = itemDividerWidth
        itemBackground?.let { textView.background = it }
        addView(textView, textLp)
    }
}
