/*
 * Parcelable category record whose equality and hash depend on categoryId alone.
 */
package com.ixrovio.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Category(
    /**
     * 品类名称
     */
    var name: String?,
    /**
     * 品类id
     */
    var categoryId: String?,
    /**
     * 封面策略
     */
    var coverStrategy: String?
) : Parcelable {

    /**
     * 只按品类id判断是否相同
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Category) return false
        // Null ids compare equal, so two categories without an id match each other.
        return categoryId == other.categoryId
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, which keeps hashCode consistent with equals.
        return categoryId?.hashCode() ?: 0
    }
}
