/*
 * Parcelable search redirect holding a scheme, leading words, text, a content id and an optional
 * int type. writeToParcel and CREATOR must stay in step on the layout: four strings in constructor
 * order, then a flag int, then the type only when the flag is 1.
 */
package com.selmebex.search.data.response

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

class SearchResultRedirectInfo(val scheme: String? = null,
                               val leadingWords: String? = null,
                               val text: String? = null,
                               val arthurContentId: String? = null,
                               val type: Int? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(26757)
        parcel.writeString(scheme)
        parcel.writeString(leadingWords)
        parcel.writeString(text)
        parcel.writeString(arthurContentId)
        // A leading 1 marks a present type, a lone 0 a null one.
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeInt(type)
        } else {
            parcel.writeInt(0)
        }
        AppMethodBeat.o(26757)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchResultRedirectInfo> {
            // Kotlin evaluates arguments left to right, so the four readString calls consume the
            // strings in write order before the flag is read. For example, flag 1 followed by 7
            // gives type 7, while flag 0 gives a null type and reads nothing more.
            override fun createFromParcel(parcel: Parcel): SearchResultRedirectInfo? {
                AppMethodBeat.i(26740)
                val result = SearchResultRedirectInfo(parcel.readString(), parcel.readString(), parcel.readString()
                        , parcel.readString()
                        , if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                })
                AppMethodBeat.o(26740)
                return result
            }

            // Returns an all-null array of the requested length, as Parcelable.Creator expects for
            // typed arrays.
            override fun newArray(size: Int): Array<SearchResultRedirectInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
