/*
 * In-memory helper state shared through one lazily created instance. Here startCateId and popupVO
 * are set together and cleared together.
 */
package com.ixrovio.streaming.screen.common.utils.data

import com.ixrovio.live.liveroom.common.data.bean.PopupData
import com.ixrovio.streaming.data.bean.CategoryInfo

class HelperRepository private constructor() {

    var index: Int = 0
    var enabled: Boolean = false
    var category: CategoryInfo? = null
    var startCateId = 0
    var popupVO: PopupData? = null


    /**
     * Clears only startCateId and popupVO. Index, enabled and category keep their values.
     */
    fun reset() {
        startCateId = 0
        popupVO = null
    }

    fun setStartCateIdAndPopup(startCateId: Int, popupVO: PopupData?) {
        this.startCateId = startCateId
        this.popupVO = popupVO
    }

    companion object {
        val inst by lazy { HelperRepository() }
    }
}
