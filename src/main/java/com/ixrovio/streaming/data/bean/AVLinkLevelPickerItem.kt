/*
 * Wraps a single level number as a picker wheel entry that can also be sent through a Parcel.
 * getPickerViewText supplies the label the picker shows, and writeToParcel and CREATOR pass the
 * level back and forth as one int.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.component.picker.wheelview.interfaces.LuxPickerViewData

class AVLinkLevelPickerItem(var level: Int = 0) : LuxPickerViewData, Parcelable {
    /**
     * Level 0 yields the fixed label 不限制, and any other level yields the number plus the suffix 级,
     * so 5 gives "5级". When PatchDispatcher.dispatch reports isSupported, its result is returned
     * in place of this text.
     */
    override fun getPickerViewText(): String {
        val patchRes = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 734, 0)
        if (patchRes.isSupported) {
            return patchRes.result as String
        }
        AppMethodBeat.i(52945)
        val result=if(level==0)"不限制" else level.toString()+"级"

        AppMethodBeat.o(52945)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 734, 1).isSupported) {
            return
        }
        AppMethodBeat.i(53137)
        parcel.writeInt(level)
        AppMethodBeat.o(53137)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AVLinkLevelPickerItem> = object : Parcelable.Creator<AVLinkLevelPickerItem> {
            override fun createFromParcel(parcel: Parcel): AVLinkLevelPickerItem {
                val patchRes = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 733, 0)
                if (patchRes.isSupported) {
                    return patchRes.result as AVLinkLevelPickerItem
                }
                AppMethodBeat.i(52942)
                // Reads back the single int written by writeToParcel, so the layout must stay one
                // int in both places.
                val des=AVLinkLevelPickerItem(parcel.readInt())
                AppMethodBeat.o(52942)
                return des
            }

            override fun newArray(i: Int): Array<AVLinkLevelPickerItem?> {
                return arrayOfNulls(i)
            }
        }
    }
}
