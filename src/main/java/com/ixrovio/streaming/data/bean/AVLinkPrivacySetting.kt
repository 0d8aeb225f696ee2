/*
 * Holds a privacy setting made of an optional level, two optional flags and an optional list of
 * levels, and makes it parcelable. writeToParcel and CREATOR.createFromParcel share one int layout
 * in which each field is preceded by a 1/0 presence flag, so the two must change together and keep
 * the same field order. equals, hashCode and toString are written out by hand and cover all four
 * fields. Each of these methods first calls PatchDispatcher.dispatch and returns its result when
 * isSupported is true.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class AVLinkPrivacySetting(
    var anchorLevel: Int?,//主播等級
    var sameunion: Boolean?,//是否是同一個工會
    var myfollow: Boolean?,//是否關注我
    var anchorLevelList:ArrayList<Int>?//主播等级集合
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout for each field is a flag int, then the value only when the flag is 1. For
     * example, anchorLevel=null, sameunion=true, myfollow=null and anchorLevelList=[3, 5] write 0,
     * 1, 1, 0, 1, 2, 3, 5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 736, 4).isSupported) {
            return
        }
        AppMethodBeat.i(53170)
        if (null != anchorLevel) {
            parcel.writeInt(1)
            parcel.writeInt(anchorLevel!!)
        } else {
            parcel.writeInt(0)
        }
        if (null != sameunion) {
            parcel.writeInt(1)
            // Booleans are stored as 1 for true and 0 for false, and they are read back with != 0.
            parcel.writeInt(if (sameunion!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (null != myfollow) {
            parcel.writeInt(1)
            parcel.writeInt(if (myfollow!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        // The list is written as its size followed by each element, so an empty list gives 1, 0
        // and stays distinct from null, which gives a lone 0.
        if (null != anchorLevelList) {
            parcel.writeInt(1)
            parcel.writeInt(anchorLevelList!!.size)
            anchorLevelList!!.forEach {
                parcel.writeInt(it)
            }
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(53170)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AVLinkPrivacySetting> {
            override fun createFromParcel(parcel: Parcel): AVLinkPrivacySetting {
                val patchRes = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 735, 0)
                if (patchRes.isSupported) {
                    return patchRes.result as AVLinkPrivacySetting
                }
                AppMethodBeat.i(53143)
                // Each read consumes the presence flag first. The second readInt runs only when
                // the flag is nonzero, which matches the conditional write.
                val anchorLevel = if (parcel.readInt() != 0) parcel.readInt() else null
                val sameUnion = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                val myFollow_ = if (parcel.readInt() != 0) (parcel.readInt() != 0) else null
                var _anchorLevelList:ArrayList<Int>? = null
                if (parcel.readInt() != 0) {
                    val len = parcel.readInt()
                    _anchorLevelList = ArrayList(len)
                    for (i in 0 until len) {
                        _anchorLevelList.add(parcel.readInt())
                    }
                }

                val res=AVLinkPrivacySetting(anchorLevel, sameUnion, myFollow_,_anchorLevelList)
                AppMethodBeat.o(53143)
                return res
            }

            override fun newArray(size: Int): Array<AVLinkPrivacySetting?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun equals(other: Any?): Boolean {
        val patchRes = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 736, 3)
        if (patchRes.isSupported) {
            return patchRes.result as Boolean
        }
        // Every return after AppMethodBeat.i is preceded by AppMethodBeat.o with the same id, so
        // any new exit path needs the same pairing.
        AppMethodBeat.i(53167)
        if (this === other) {
            AppMethodBeat.o(53167)
            return true
        }

        if (other !is AVLinkPrivacySetting) {
            AppMethodBeat.o(53167)
            return false
        }

        if (anchorLevel != other.anchorLevel)  {
            AppMethodBeat.o(53167)
            return false
        }
        if (sameunion != other.sameunion) {
            AppMethodBeat.o(53167)
            return false
        }
        if (myfollow != other.myfollow) {
            AppMethodBeat.o(53167)
            return false
        }
        // Lists are compared element by element and in order, so [3, 5] and [5, 3] are unequal.
        if (anchorLevelList != other.anchorLevelList) {
            AppMethodBeat.o(53167)
            return false
        }

        AppMethodBeat.o(53167)
        return true
    }

    override fun hashCode(): Int {
        val patchRes = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 736, 2)
        if (patchRes.isSupported) {
            return patchRes.result as Int
        }
        AppMethodBeat.i(53165)
        // Combines the four fields with the multiplier 31, and a null field contributes 0, so
        // objects that are equal under equals get the same hash.
        var result = anchorLevel?.hashCode() ?: 0
        result = 31 * result + (sameunion?.hashCode() ?: 0)
        result = 31 * result + (myfollow?.hashCode() ?: 0)
        result = 31 * result + (anchorLevelList?.hashCode() ?: 0)
        AppMethodBeat.o(53165)
        return result
    }

    override fun toString(): String {
        val patchRes = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 736, 1)
        if (patchRes.isSupported) {
            return patchRes.result as String
        }
        AppMethodBeat.i(53164)
        var result=""
        result+="AVLinkPrivacySetting(anchorLevel="
        result+="$anchorLevel, "
        result+="sameunion=$sameunion, "
        result+="myfollow=$myfollow, "
        result+="anchorLevelList=$anchorLevelList)"
        AppMethodBeat.o(53164)
        return result
    }
}
