/*
 * Holds one quality option: label, id, level, frame rate, bit rate, resolution, short names, a
 * selected flag and an icon URL. It writes these to a Parcel in a fixed order, and CREATOR
 * rebuilds the object by reading them back in that same order. Any added or reordered field has to
 * change in both writeToParcel and createFromParcel. PatchDispatcher can answer first and skip the
 * body.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 文件功能：类清晰度
 */
data class QualityChoice(
        var label: String?, //标签
        var id: Long?,  //清晰度Id
        var level: Long?,
        var fps: String?,  //帧数
        var rate: String?, //brate
        var resolution: String?,    //分辨率
        var desc: String?, //分辨率简称
        var remark: String?, //清晰度简称
        var isChoice: Boolean = false, //是否已经选中
        var iconUrl: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 877, 4).isSupported) {
            return
        }
        AppMethodBeat.i(62008)
        parcel.writeString(label)
        // A nullable Long is written as an int flag and then the value. For example, id = 5 gives
        // 1 then 5L, while null gives only 0, so the reader knows whether a long follows.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        } else {
            parcel.writeInt(0)
        }
        if (level != null) {
            parcel.writeInt(1)
            parcel.writeLong(level!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(fps)
        parcel.writeString(rate)
        parcel.writeString(resolution)
        parcel.writeString(desc)
        parcel.writeString(remark)
        // isChoice is sent as an int, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (isChoice) 1 else 0)
        parcel.writeString(iconUrl)
        AppMethodBeat.o(62008)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QualityChoice> {
            override fun createFromParcel(parcel: Parcel): QualityChoice {
                val dispatch = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 876, 0)
                if (dispatch.isSupported) {
                    return dispatch.result as QualityChoice
                }
                AppMethodBeat.i(61973)
                // Arguments are evaluated left to right, so the reads follow the write order:
                // label, id flag and value, level flag and value, five strings, the isChoice int,
                // then iconUrl.
                val qualityChoice = QualityChoice(
                        parcel.readString(),
                        if (parcel.readInt() != 0) parcel.readLong() else null,
                        if (parcel.readInt() != 0) parcel.readLong() else null,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readString())
                AppMethodBeat.o(61973)
                return qualityChoice
            }

            override fun newArray(size: Int): Array<QualityChoice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
