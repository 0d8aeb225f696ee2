/*
 * A home-list item that holds an optional keyword list and a hot-word flag; its constructor sets a
 * fixed span size and item type.
 */
package com.selmebex.search.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.mivomex.common.database.KeywordInfo

import kotlinx.android.parcel.Parcelize

@Parcelize
class SearchHistoryBean : HomeItemInfo(){
    init {
        AppMethodBeat.i(25860);
        spanSize = 2
        homeItemType = 242
        AppMethodBeat.o(25860);
    }
    var keyWordList : List<KeywordInfo>? = null

    // 是否有热搜
    var hasHotWord : Boolean = false
}
