/*
 * Holds one feature entry as a Parcelable data class for passing between Android components.
 * Equality and hashing compare all five fields, and isNewFeature reads the flag.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FeatureInfo(
    /**
     * 0表示旧功能
     * 1表示新功能
     */
    var newFeature: Int,
    val icon: String?,
    val name: String?,
    val scheme: String?,
    val type: Int,
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureInfo) return false

        if (newFeature != other.newFeature) return false
        if (icon != other.icon) return false
        if (name != other.name) return false
        if (scheme != other.scheme) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = newFeature
        // A null icon, name or scheme adds 0, so entries that differ only in null fields still
        // hash consistently.
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (scheme?.hashCode() ?: 0)
        result = 31 * result + type
        return result
    }

    /**
     * Only exactly 1 counts as new; 0 or any other value, such as 2, gives false.
     */
    fun isNewFeature(): Boolean {
        return newFeature == 1
    }
}
