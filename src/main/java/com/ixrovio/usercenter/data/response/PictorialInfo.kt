/*
 * Parcelable response model holding a light count, a timestamp, an optional list of GiftBookItem
 * entries and a scheme string, all nullable with defaults of 0 or null. Equality and hashing are
 * written out by hand over the same four fields, so two instances are equal exactly when every
 * field matches.
 */
package com.ixrovio.usercenter.data.response

import kotlinx.android.parcel.Parcelize

import android.os.Parcelable

@Parcelize
data class PictorialInfo (val lightCount: Int? = 0,
                          val newPictorialTime: Long? = 0,
                          val pictorialList: List<GiftBookItem>? = null,
                          val scheme: String? = null) : Parcelable{
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PictorialInfo) return false

                if (lightCount != other.lightCount) return false
                if (newPictorialTime != other.newPictorialTime) return false
                if (pictorialList != other.pictorialList) return false
                if (scheme != other.scheme) return false

                return true
        }

        override fun hashCode(): Int {
                // A null field adds 0; each later field multiplies the running result by 31 before
                // adding its own hash.
                var result = lightCount?.hashCode() ?: 0
                result = 31 * result + (newPictorialTime?.hashCode() ?: 0)
                result = 31 * result + (pictorialList?.hashCode() ?: 0)
                result = 31 * result + (scheme?.hashCode() ?: 0)
                return result
        }

}
