/*
 * Shows a small popup with compile and delete items next to a view. The constructor inflates the
 * layout, fixes the window size and makes it outside-touchable. Tapping either item first
 * dismisses the popup and then runs the block stored by setOnCompile or setOnDelete, so a block
 * set after the popup opens still applies, and an unset one leaves only the dismiss. showNearView
 * picks which arrow to show and then opens the window below the anchor.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.streaming.R
import com.mivomex.common.util.ResourceUtil

class CustomBarrageMenu(context: Context) {

    private var popupWindow: PopupWindow? = null
    private var topArrow: AppCompatImageView? = null
    private var bottomArrow: AppCompatImageView? = null
    private var onCompile: (() -> Unit)? = null
    private var onDelete: (() -> Unit)? = null

    init {
        val view = View.inflate(context, R.layout.stm_custom_barrage_menu, null)
        popupWindow = PopupWindow(view)
        popupWindow?.width = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_98)
        popupWindow?.height = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_93)
        popupWindow?.isOutsideTouchable = true
        // With outside touches enabled, a background is set so that a tap outside the window
        // dismisses it.
        popupWindow?.setBackgroundDrawable(ColorDrawable())
        topArrow = view.findViewById(R.id.ivTopArrow)
        bottomArrow = view.findViewById(R.id.ivBottomArrow)
        view.findViewById<View>(R.id.tvCompile).setOnClickListener {
            popupWindow?.dismiss()
            onCompile?.invoke()
        }
        view.findViewById<View>(R.id.tvDelete).setOnClickListener {
            popupWindow?.dismiss()
            onDelete?.invoke()
        }
    }

    fun setOnCompile(compileBlock: () -> Unit) {
        onCompile = compileBlock
    }

    fun setOnDelete(deleteBlock: () -> Unit) {
        onDelete = deleteBlock
    }

    fun showNearView(locationView: View) {
        val contentHeight = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_334) +
                ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_15)
        // Uses the bottom of the anchor's parent, not of the anchor itself; when the parent is not
        // a ViewGroup this value is null.
        val locationViewBottom = (locationView.parent as? ViewGroup)?.bottom
        val menuWindowHeight = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_98)
        // Not enough room below the anchor: the menu's bottom arrow is shown instead of the top one
        val showTop = contentHeight - locationViewBottom.intOrZero() < menuWindowHeight
        // For example, a content height of 349 and a parent bottom of 300 leave a gap of 49, which
        // is under a menu height of 98, so showTop is true.
        bottomArrow?.visibleOrGone(showTop)
        topArrow?.visibleOrGone(!showTop)
        popupWindow?.showAsDropDown(locationView, -ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_12), 0)
        popupWindow?.isFocusable = true
    }
}
