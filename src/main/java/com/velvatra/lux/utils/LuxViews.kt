package com.velvatra.lux.utils

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/*
 * View helpers: visibility, margins and padding.
 */

/**
 * VISIBLE when true, else GONE.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visible(visible: Boolean) = setVisible(visible)

@JvmName("visibleView")
fun visible(view: View?, visible: Boolean) {
    view?.setVisible(visible)
}

fun View.visibleIf(visible: Boolean) = setVisible(visible)

fun View.visibleOrGone(visible: Boolean) = setVisible(visible)

fun View.setVisibleOrGone(visible: Boolean) = setVisible(visible)

@JvmName("setViewVisibleOrGone")
fun setVisibleOrGone(view: View?, visible: Boolean) {
    view?.setVisible(visible)
}

fun View.showOrHide(show: Boolean) = setVisible(show)

fun View.showIf(show: Boolean) = setVisible(show)

/**
 * Shows the view when show is true and then runs block on it; hides it otherwise.
 */
fun <T : View> T.showIf(show: Boolean, block: T.() -> Unit) {
    setVisible(show)
    if (show) block()
}

fun View.toggleVisibility(visible: Boolean) = setVisible(visible)

fun View.changeVisibility(visible: Boolean) = setVisible(visible)

fun View.show(show: Boolean = true) = setVisible(show)

/**
 * GONE when true, else VISIBLE.
 */
fun View.gone(gone: Boolean) = setVisible(!gone)

fun View.hide(hide: Boolean) = setVisible(!hide)

/**
 * INVISIBLE (keeping its space) when true, else VISIBLE.
 */
fun View.invisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun isShow(view: View?): Boolean = view?.visibility == View.VISIBLE

private inline fun View.updateMargins(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.block()
    layoutParams = params
}

fun View.setMarginTop(margin: Int) = updateMargins { topMargin = margin }

fun View.setTopMargin(margin: Int) = setMarginTop(margin)

/** Pushes the view down by offset pixels (e.g. the status bar height under a full-screen window). */
fun View.setTopOffset(offset: Int) = setMarginTop(offset)

fun View.setMarginBottom(margin: Int) = updateMargins { bottomMargin = margin }

/** Keeps the view this far above the bottom edge (a pendant above the chat area). */
fun View.applySpace(space: Int) = setMarginBottom(space)

fun View.setMarginLeft(margin: Int) = updateMargins { leftMargin = margin }

fun View.leftMargin(margin: Int) = setMarginLeft(margin)

fun View.setMarginRight(margin: Int) = updateMargins { rightMargin = margin }

fun View.updateMarginEnd(margin: Int) = updateMargins { marginEnd = margin }

/** The gap after the view, e.g. an avatar before its text. */
fun View.exMargin(margin: Int) = updateMarginEnd(margin)

fun setLeftMargin(view: View?, margin: Int) {
    view?.setMarginLeft(margin)
}

fun getTopMargin(view: View?): Int = (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

fun getLeftMargin(view: View?): Int = (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

fun View.setPaddingTop(padding: Int) = setPadding(paddingLeft, padding, paddingRight, paddingBottom)

fun View.setPaddingStart(padding: Int) = setPaddingRelative(padding, paddingTop, paddingEnd, paddingBottom)

fun setLeftPadding(view: View?, padding: Int) {
    view?.setPadding(padding, view.paddingTop, view.paddingRight, view.paddingBottom)
}

fun View.paddingLeft(padding: Int) = setPadding(padding, paddingTop, paddingRight, paddingBottom)

fun View.paddingTop(padding: Int) = setPaddingTop(padding)

fun View.paddingRight(padding: Int) = setPadding(paddingLeft, paddingTop, padding, paddingBottom)

fun View.paddingBottom(padding: Int) = setPadding(paddingLeft, paddingTop, paddingRight, padding)

/**
 * The same padding on all four sides.
 */
fun View.applyPadding(padding: Int) = setPadding(padding, padding, padding, padding)

/**
 * Width and height both set to size px.
 */
fun View.setSize(size: Int) {
    val params = layoutParams ?: return
    params.width = size
    params.height = size
    layoutParams = params
}

/**
 * The text look of LuxTextView on a plain TextView: no font padding, centred vertically.
 */
fun TextView.applyLuxTextStyle() {
    includeFontPadding = false
    gravity = (gravity and Gravity.VERTICAL_GRAVITY_MASK.inv()) or Gravity.CENTER_VERTICAL
}

object LuxViews {

    /**
     * Whether the soft keyboard covers part of the activity's window: the visible frame is shorter
     * than the root view by more than a quarter of the root view.
     */
    @JvmStatic
    fun isKeyboardShown(activity: Activity?): Boolean {
        val rootView = activity?.window?.decorView ?: return false
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val heightDiff = rootView.height - rect.bottom
        return heightDiff > rootView.height / 4
    }

    @JvmStatic
    fun isKeyboardShowing(activity: Activity?): Boolean = isKeyboardShown(activity)
}

/**
 * A one-pixel line along the bottom edge, drawn as the view's foreground; false removes it.
 */
fun View.setDividerShow(show: Boolean) {
    foreground = if (show) {
        LayerDrawable(arrayOf(ColorDrawable(0x1A000000))).apply {
            setLayerGravity(0, Gravity.BOTTOM or Gravity.FILL_HORIZONTAL)
            setLayerHeight(0, 1)
        }
    } else {
        null
    }
}

/**
 * Sets the layout size to the pair's width and height, in pixels.
 */
fun View.resizeSize(size: Pair<Int, Int>) {
    layoutParams = layoutParams?.apply { width = size.first; height = size.second } ?: ViewGroup.LayoutParams(size.first, size.second)
}
