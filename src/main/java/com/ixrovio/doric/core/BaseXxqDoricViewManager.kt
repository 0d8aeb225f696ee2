/*
 * Base for view managers that place a DoricPanel inside a host view. Subclasses choose the parent
 * types they accept and how to bind the panel. createLayoutParams turns a ComponentLayout's dp
 * sizes, alignment and margins into LayoutParams of the host's own class. When PatchDispatcher
 * reports support, its result is returned instead of that local computation.
 */
package com.ixrovio.doric.core

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.extension.floatOrZero
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.doric.entity.ComponentLayout
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

import pub.doric.DoricPanel

abstract class BaseXxqDoricViewManager {

    /** 接受的parentType */
    abstract fun acceptsParentType(parentType: String): Boolean

    /** 绑定DoricPanel */
    abstract fun bindPanel(rootView: ViewGroup?, doricPanel: DoricPanel, jsData: ComponentLayout)

    /** 创建LayoutParams */
    @Suppress("UNCHECKED_CAST")
    fun createLayoutParams(doricRootView: ViewGroup, componentLayout: ComponentLayout): ViewGroup.LayoutParams = PatchDispatcher.dispatch(arrayOf<Any?>(doricRootView, componentLayout), this, false, 10276, 0).takeIf { it.isSupported }?.result as? ViewGroup.LayoutParams
            ?: run {
                // Every branch yields a MarginLayoutParams subtype, which lets the block after
                // this when set all four margins.
                val lp = when (doricRootView) {
                    is ConstraintLayout -> {
                        ConstraintLayout.LayoutParams(LuxScreenUtil.dp2px(componentLayout.width.floatOrZero()), LuxScreenUtil.dp2px(componentLayout.height.floatOrZero()))
                                .apply {
                                    // A case below matches when OR-ing in that Gravity constant
                                    // leaves alignInt unchanged, meaning all of the constant's
                                    // bits are already set. Cases are tried in order, so LEFT
                                    // (0x03) and RIGHT (0x05) are checked before CENTER_HORIZONTAL
                                    // (0x01), whose bit both of them contain.
                                    val alignInt: Int = componentLayout.alignment.intOrZero()
                                    // Example: alignment 0x11 (CENTER) gives 0x13 for LEFT and
                                    // 0x15 for RIGHT, so neither matches. It gives 0x11 for
                                    // CENTER_HORIZONTAL, which matches, so start and end are both
                                    // pinned.
                                    when (alignInt) {
                                        alignInt or Gravity.LEFT -> startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                        alignInt or Gravity.RIGHT -> endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                        alignInt or Gravity.CENTER_HORIZONTAL -> {
                                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                        }
                                        else -> startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                    }
                                    // Vertical pass: 0x11 matches only CENTER_VERTICAL (0x10), so
                                    // top and bottom are both pinned. Alignment 0 matches nothing
                                    // in either when, so the else branches pin start and top,
                                    // leaving the panel at the top-start corner.
                                    when (alignInt) {
                                        alignInt or Gravity.TOP -> topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                        alignInt or Gravity.BOTTOM -> bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                        alignInt or Gravity.CENTER_VERTICAL -> {
                                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                        }
                                        else -> topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                    }
                                }
                    }
                    is LinearLayout -> {
                        // LinearLayout and generic parents get size and margins only; the
                        // alignment value is not applied to them.
                        LinearLayout.LayoutParams(LuxScreenUtil.dp2px(componentLayout.width.floatOrZero()), LuxScreenUtil.dp2px(componentLayout.height.floatOrZero()))
                    }
                    is FrameLayout -> {
                        FrameLayout.LayoutParams(LuxScreenUtil.dp2px(componentLayout.width.floatOrZero()), LuxScreenUtil.dp2px(componentLayout.height.floatOrZero()))
                                .also {
                                    // FrameLayout uses the alignment integer directly as its
                                    // gravity.
                                    it.gravity = componentLayout.alignment.intOrZero()
                                }
                    }
                    else -> {
                        ViewGroup.MarginLayoutParams(LuxScreenUtil.dp2px(componentLayout.width.floatOrZero()), LuxScreenUtil.dp2px(componentLayout.height.floatOrZero()))
                    }
                }
                // apply returns lp itself, so these params become the method's result.
                lp.apply {
                    leftMargin = LuxScreenUtil.dp2px(componentLayout.margin.left.intOrZero())
                    rightMargin = LuxScreenUtil.dp2px(componentLayout.margin.right.intOrZero())
                    topMargin = LuxScreenUtil.dp2px(componentLayout.margin.top.intOrZero())
                    bottomMargin = LuxScreenUtil.dp2px(componentLayout.margin.bottom.intOrZero())
                }
            }

}
