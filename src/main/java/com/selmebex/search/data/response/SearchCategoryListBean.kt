/*
 * Category entry extending HomeItemInfo with an id, name, selection flag and second-level category
 * list.
 */
package com.selmebex.search.data.response

import com.google.gson.annotations.SerializedName
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import kotlinx.android.parcel.Parcelize

@Parcelize
class SearchCategoryListBean : HomeItemInfo() {
    var id: String? = null
    var name: String? = null
    var selected: Boolean? = false

    /**
     * Gson fills this from the JSON key "list"; it stays null when absent.
     */
    @SerializedName("list")
    var categoryList: List<CategorySecondInfo>? = null
}
