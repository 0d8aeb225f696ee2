/*
 * Parcelable response pairing a pass flag with an exam H5 URL, compared and hashed on both fields.
 */
package com.ixrovio.usercenter.data.response

import kotlinx.android.parcel.Parcelize

import android.os.Parcelable

@Parcelize
data class PlayNaturalInfo(val isPass: Boolean,
                           val examH5Url: String): Parcelable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayNaturalInfo) return false
        if (isPass != other.isPass) return false
        if (examH5Url != other.examH5Url) return false
        return true
    }

    override fun hashCode(): Int {
        // The flag hashes as 1 or 0, so when it is false the result is just the URL's hash.
        var result = if (isPass) 1 else 0
        result = 31 * result + examH5Url.hashCode()
        return result
    }

}
