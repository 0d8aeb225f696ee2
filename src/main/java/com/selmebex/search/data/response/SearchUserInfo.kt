/*
 * Search-result user with profile strings, follow state, gender, optional labels and optional live
 * status. The parcel layout is fixed: avatar, uid, follow int, username, universeNo, gender, then
 * a label block and finally the status parcelable. CREATOR reads those slots back in the same
 * order. The three status helpers delegate to userStatusInfo and report false when it is absent.
 */
package com.selmebex.search.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.UserStatusInfo

data class SearchUserInfo(
    var avatar: String,
    var uid: String,
    var isFollow: Boolean,
    var username: String,
    var universeNo: String,
    var gender: Int,
    var labelList: ArrayList<LabelInfo>?,
    var userStatusInfo: UserStatusInfo? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchUserInfo> =
            object : Parcelable.Creator<SearchUserInfo> {

                // The four strings are unwrapped with !!, so a parcel carrying null for any of
                // them throws a NullPointerException. The follow flag is decoded from an int, with
                // any nonzero value meaning true.
                override fun createFromParcel(source: Parcel): SearchUserInfo? {
                    AppMethodBeat.i(26765)
                    val result = SearchUserInfo(
                        source.readString()!!, source.readString()!!, source.readInt() != 0, source.readString()!!,
                        source.readString()!!, source.readInt(),
                        if (source.readInt() != 0) {
                            val size = source.readInt()
                            // The list is presized to the count that was read. For example, flag 1
                            // and size 2 reads two LabelInfo records, while flag 1 and size 0
                            // yields an empty list rather than null.
                            ArrayList<LabelInfo>(size).apply {
                                repeat(size) {
                                    // Items carry no class name, so they are read field by field
                                    // directly to match the writer's direct writeToParcel calls.
                                    add(LabelInfo(source.readInt(), source.readString()!!))
                                }
                            }
                        } else null, source.readParcelable(SearchUserInfo::class.java.classLoader)
                    )
                    AppMethodBeat.o(26765)
                    return result

                }

                override fun newArray(size: Int): Array<SearchUserInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }


    override fun describeContents(): Int {
        return 0
    }

    fun isLivingOrLinking(): Boolean {
        AppMethodBeat.i(26768)
        // A missing userStatusInfo makes this return false rather than null; isLiving and
        // isLinking follow the same rule.
        val result = userStatusInfo?.isLivingOrLinking() ?: false
        AppMethodBeat.o(26768)
        return result
    }

    fun isLiving(): Boolean {
        AppMethodBeat.i(26771)
        val result = userStatusInfo?.isLiving() ?: false
        AppMethodBeat.o(26771)
        return result
    }

    fun isLinking(): Boolean {
        AppMethodBeat.i(26773)
        val result = userStatusInfo?.isLinking() ?: false
        AppMethodBeat.o(26773)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(26819)
        parcel.writeString(avatar)
        parcel.writeString(uid)
        parcel.writeInt(if (isFollow) 1 else 0)
        parcel.writeString(username)
        parcel.writeString(universeNo)
        parcel.writeInt(gender)
        // A leading 1 marks a present list followed by its size and items, a lone 0 a null one.
        if (labelList != null) {
            parcel.writeInt(1)
            val size = labelList!!.size
            parcel.writeInt(size)
            repeat(size) {
                labelList!![it].writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // Written last, with its class name, so that readParcelable with this class's loader can
        // rebuild it. A null status is written as null and read back as null.
        parcel.writeParcelable(userStatusInfo, flags)
        AppMethodBeat.o(26819)
    }
}
