/*
 * Feeds a wheel view from a list of H5City entries, one row per entry. The parent class inflates
 * the item layout; getItem then writes the entry's name into its text view, while getItemText
 * returns empty text. A null list gives zero items.
 */
package com.velvatra.android.h5ext.dialog.addresspicker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elralix.ui.widget.spinnerwheel.adapters.AbstractWheelTextAdapter
import com.velvatra.h5container.R

class SpinnerWheelAdapter(context: Context?, private val dataSource: List<H5City>?) :
    AbstractWheelTextAdapter(context, R.layout.dialog_picker_item_text, 0) {
    init {
        setItemTextResource(R.id.member_count_tv)
    }

    override fun getItemsCount(): Int {
        return if (dataSource != null) dataSource!!.size else 0
    }

    override fun getItemText(index: Int): CharSequence {
        return ""
    }

    override fun getItem(index: Int, cachedView: View?, parent: ViewGroup?): View {
        val view = super.getItem(index, cachedView, parent)
        val chatListTitle = view.findViewById<TextView>(R.id.member_count_tv)
        if (dataSource != null) {
            val data = dataSource[index]
            chatListTitle.text = data.name
        }
        return view
    }
}
