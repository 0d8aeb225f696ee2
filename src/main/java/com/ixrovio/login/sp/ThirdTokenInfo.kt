/*
 * Holds a third-party login's union type and id token as a parcelable value, and reports it as not
 * valid when either one is null or empty.
 */
package com.ixrovio.login.sp

import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ThirdTokenInfo(
        val unionType: String?,
        val idToken: String?
) : Parcelable {
    fun isNotValid(): Boolean {
        AppMethodBeat.i(16649);
        var notValid = unionType == null || unionType?.isEmpty() == true || idToken == null || idToken?.isEmpty() == true
        AppMethodBeat.o(16649);
        return notValid
    }
}
