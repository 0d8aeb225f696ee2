/*
 * Parcelable holder for a nullable token string and a nullable prefix string. writeToParcel writes
 * token and then prefix. Creator.createFromParcel reads two strings in that same order into the
 * constructor, so changing either order would swap the fields. CREATOR is built once in the
 * companion init.
 */
package com.ixrovio.login.data.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

@Keep
class QiniuToken(
        var token: String?,
        var prefix: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, Integer.valueOf(flags)), this, false, 11254, 0).isSupported) {
            return
        }
        AppMethodBeat.i(15709)
        parcel.writeString(token)
        parcel.writeString(prefix)
        AppMethodBeat.o(15709)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<QiniuToken>

        init {
            AppMethodBeat.i(15712)
            CREATOR = Creator()
            AppMethodBeat.o(15712)
        }
    }

    class Creator : Parcelable.Creator<QiniuToken> {
        /**
         * If the dispatch reports isSupported, its result is cast and returned, and the parcel is
         * not read here.
         */
        override fun createFromParcel(parcel: Parcel): QiniuToken {
            var patchProxyResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 11253, 0)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as QiniuToken
            }
            AppMethodBeat.i(15699)
            val qiniuToken = QiniuToken(
                    parcel.readString(),
                    parcel.readString())
            AppMethodBeat.o(15699)
            return qiniuToken
        }

        override fun newArray(size: Int): Array<QiniuToken?> {
            // The array has the requested size, with every slot null.
            return arrayOfNulls(size)
        }
    }
}
