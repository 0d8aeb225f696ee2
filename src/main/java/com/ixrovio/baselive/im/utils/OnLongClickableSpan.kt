/*
 * Adds a long-press callback to ClickableSpan; SpanClickListener calls it.
 */
package com.ixrovio.baselive.im.utils

import android.text.style.ClickableSpan
import android.view.View

/**
 * 描   述: 支持长按的ClickableSpan
 */
abstract class OnLongClickableSpan : ClickableSpan() {
    abstract fun onLongClick(widget: View?)
}
