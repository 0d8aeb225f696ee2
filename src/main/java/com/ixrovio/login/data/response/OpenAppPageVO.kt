/*
 * Carries page-opening data, three optional ints and two optional strings, across Parcel
 * boundaries. writeToParcel writes each nullable int as a presence flag followed by its value,
 * then the two strings. Creator.createFromParcel reads the same sequence in the same order to
 * rebuild the object, so both methods must change together. CREATOR is set once, to a Creator, in
 * the companion init.
 */
package com.ixrovio.login.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class OpenAppPageVO(
        // 用户身份
        var userIdentity: Int? = null,
        // 职业 类型
        var userType: Int? = null,
        // 物理页跳转的二级页面
        var carryPageCategoryId: Int? = null,
        // 主scheme
        var scheme: String? = null,
        // 混合页面finish之后的scheme
        var finishScheme: String? = null
) : Parcelable {

    /**
     * Only the 0 flag is written for a null int. For example, userIdentity=3, userType=null and
     * carryPageCategoryId=7 give 1,3,0,1,7 before the strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // If the dispatch reports isSupported, nothing is written to the parcel.
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, Integer.valueOf(flags)), this, false, 11252, 0).isSupported) {
            return
        }
        AppMethodBeat.i(15689)
        userIdentity?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        userType?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        carryPageCategoryId?.also {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(scheme)
        parcel.writeString(finishScheme)
        AppMethodBeat.o(15689)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OpenAppPageVO>

        init {
            AppMethodBeat.i(15692)
            CREATOR = Creator()
            AppMethodBeat.o(15692)
        }
    }

    class Creator : Parcelable.Creator<OpenAppPageVO> {
        override fun createFromParcel(parcel: Parcel): OpenAppPageVO {
            var patchProxyResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 11251, 0)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as OpenAppPageVO
            }
            AppMethodBeat.i(15246)
            // Each flag read decides whether the next int is consumed, and a 0 flag yields null
            // without reading a value. Arguments are evaluated left to right, so this order
            // mirrors writeToParcel.
            val openAppPageVO = OpenAppPageVO(
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString()
            )
            AppMethodBeat.o(15246)
            return openAppPageVO
        }

        override fun newArray(size: Int): Array<OpenAppPageVO?> {
            return arrayOfNulls(size)
        }
    }
}
