/*
 * Carries a nullable token and a nullable prefix so they can cross Android Parcel boundaries.
 * writeToParcel writes token and then prefix, and CREATOR reads them back in the same order. Each
 * method first asks PatchDispatcher; when the reply is supported, it returns at once, and
 * otherwise the body runs between paired AppMethodBeat calls with one id.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

@Keep
class QiniuToken(var token: String?, var prefix: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(dest, flags), this, false, 875, 0).isSupported) {
            return
        }
        AppMethodBeat.i(61564)
        dest.run {
            writeString(token)
            writeString(prefix)
        }
        AppMethodBeat.o(61564)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QiniuToken> = object : Parcelable.Creator<QiniuToken> {
            override fun newArray(size: Int): Array<QiniuToken?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): QiniuToken {
                val dispatch = PatchDispatcher.dispatch(arrayOf(source), this, false, 874, 0)
                if (dispatch.isSupported) {
                    return dispatch.result as QiniuToken
                }
                AppMethodBeat.i(61468)
                // Kotlin evaluates arguments left to right, so the first readString becomes token
                // and the second becomes prefix, matching the write order.
                val qiniuToken = QiniuToken(source.readString(), source.readString())
                AppMethodBeat.o(61468)
                return qiniuToken
            }
        }
    }
}
