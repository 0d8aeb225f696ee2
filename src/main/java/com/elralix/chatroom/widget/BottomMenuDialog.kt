/*
 * A bottom sheet menu whose rows are plain TextViews built in code, with no XML layout.
 * BottomMenuBuilder collects items in order, and build hands the list to a new dialog.
 * onCreateView then turns each item into one 50dp row. Each row sets its own color, text size and
 * enabled state.
 */
package com.elralix.chatroom.widget

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet with one row per menu item, in the order added. Tapping an enabled row closes the
 * sheet and runs the item's listener; a disabled row is only a hint.
 */
class BottomMenuDialog : BottomSheetDialogFragment() {

    /**
     * Set only by the builder; a dialog made any other way, or recreated by the system, has no
     * rows.
     */
    private var items: List<Item> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Items and their listeners are not kept across recreation, so a recreated sheet closes itself.
        if (savedInstanceState != null && items.isEmpty()) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        // 50dp in pixels: at density 3.0 a row is 150 px tall.
        val rowHeight = (50 * context.resources.displayMetrics.density).toInt()
        for (item in items) {
            val row = TextView(context)
            row.text = item.title
            row.setTextColor(item.textColor)
            // TextView.setTextSize takes sp, so the default of 16 means 16sp.
            row.textSize = item.textSize.toFloat()
            row.gravity = Gravity.CENTER
            row.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight)
            // A disabled row gets no click listener, so tapping it does nothing and the sheet
            // stays open.
            if (item.enable) {
                // The sheet is dismissed before the item's listener runs; allowing state loss lets
                // the tap close it even after state is saved.
                row.setOnClickListener { v ->
                    dismissAllowingStateLoss()
                    item.listener?.onClick(v)
                }
            }
            root.addView(row)
        }
        return root
    }

    fun show(manager: FragmentManager?) {
        // Showing commits a fragment transaction, which throws once state is saved, so the call is
        // dropped instead.
        if (manager == null || manager.isStateSaved) {
            return
        }
        show(manager, javaClass.simpleName)
    }

    private class Item(val title: String, val textColor: Int, val enable: Boolean, val textSize: Int, val listener: View.OnClickListener?)

    /**
     * 构造器
     */
    class BottomMenuBuilder {

        private val items = ArrayList<Item>()

        fun addItem(title: String, listener: View.OnClickListener?): BottomMenuBuilder {
            return addItem(title, Color.BLACK, listener)
        }

        fun addItem(title: String, textColor: Int, listener: View.OnClickListener?): BottomMenuBuilder {
            // Defaults: enabled, 16sp text.
            return addItem(title, textColor, true, 16, listener)
        }

        /**
         * Another name for the three-argument addItem.
         */
        fun addMenuItem(title: String, textColor: Int, listener: View.OnClickListener?): BottomMenuBuilder {
            return addItem(title, textColor, listener)
        }

        fun addItem(title: String, textColor: Int, enable: Boolean, textSize: Int, listener: View.OnClickListener?): BottomMenuBuilder {
            items.add(Item(title, textColor, enable, textSize, listener))
            return this
        }

        fun build(): BottomMenuDialog {
            val dialog = BottomMenuDialog()
            // Hands over the builder's list object itself.
            dialog.items = items
            return dialog
        }
    }
}
