package com.elralix.chatroom.widget

import android.content.Context
import android.util.AttributeSet
import com.qmuiteam.qmui.alpha.QMUIAlphaButton

/**
 * Button that dims while pressed or disabled.
 */
class AlphaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : QMUIAlphaButton(context, attrs, defStyleAttr)
