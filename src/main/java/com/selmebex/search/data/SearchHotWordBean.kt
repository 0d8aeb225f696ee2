/*
 * A home-list item that carries a mutable hot-word list, which stays null until set; its
 * constructor sets a fixed item type but not a span size.
 */
package com.selmebex.search.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo

import kotlinx.android.parcel.Parcelize

@Parcelize
class SearchHotWordBean : HomeItemInfo(){
    init {
        AppMethodBeat.i(25873);
        homeItemType = 243
        AppMethodBeat.o(25873);
    }
    var hotWordList : MutableList<com.selmebex.search.data.response.SearchHotWordInfo>? = null
}
