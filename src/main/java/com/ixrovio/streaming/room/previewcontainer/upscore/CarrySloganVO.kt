/*
 * Carries an audit success flag and a reject toast text across an Android Parcel. The Boolean is
 * stored as the int 1 or 0, followed by the nullable string, and createFromParcel reads them back
 * in that same order.
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @description 捞人评分标语
 */
class CarrySloganVO constructor(
    var auditSuccess: Boolean = false,
    var auditRejectToast: String?
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CarrySloganVO> = object : Parcelable.Creator<CarrySloganVO> {
            override fun createFromParcel(parcel: Parcel): CarrySloganVO {
                val result = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 2826, 0)
                if (result.isSupported) {
                    return result.result as CarrySloganVO
                }
                return AppMethodBeat.i(97413).run {
                    // Any nonzero int reads as true, so a stored 1 gives auditSuccess true and 0
                    // gives false.
                    CarrySloganVO(
                        parcel.readInt() != 0,
                        parcel.readString()
                    ).also { AppMethodBeat.o(97413) }
                }
            }

            override fun newArray(size: Int): Array<CarrySloganVO?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatcher reports the call as supported, nothing is written here and the
        // parcel is left to that path.
        if (PatchDispatcher.dispatch(arrayOf(parcel, java.lang.Integer.valueOf(flags)), this, false, 2827, 0).isSupported) {
            return
        }
        AppMethodBeat.i(97415)
        parcel.writeInt(if (auditSuccess) 1 else 0)
        parcel.writeString(auditRejectToast)
        AppMethodBeat.o(97415)
    }
}
