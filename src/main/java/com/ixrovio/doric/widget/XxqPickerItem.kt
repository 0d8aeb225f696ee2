/*
 * Wraps one string as a parcelable picker row, and the wheel displays that string as the row's
 * text.
 */
package com.ixrovio.doric.widget

import android.os.Parcelable

import com.velvatra.lux.component.picker.wheelview.interfaces.LuxPickerViewData

import kotlinx.android.parcel.Parcelize

@Parcelize
class XxqPickerItem(var pickStr: String = "") : Parcelable, LuxPickerViewData {


    override fun getPickerViewText(): String {
        return pickStr
    }
}
