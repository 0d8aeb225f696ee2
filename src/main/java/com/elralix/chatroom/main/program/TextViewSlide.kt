/*
 * This text view always reports itself as focused, so TextView behaviour that depends on focus,
 * such as marquee scrolling, runs without real focus.
 */
package com.elralix.chatroom.main.program

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class TextViewSlide @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    override fun isFocused(): Boolean {
        return true
    }
}
