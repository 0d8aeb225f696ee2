package com.selmebex.search.view

import android.content.Context
import android.util.AttributeSet

/**
 * The flow layout of the search history and hot word items: QMUI's QMUIFloatLayout under the name
 * the layouts use.
 */
class QMUIFloatLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : com.qmuiteam.qmui.widget.QMUIFloatLayout(context, attrs)
