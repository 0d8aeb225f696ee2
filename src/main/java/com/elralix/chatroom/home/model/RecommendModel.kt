/*
 * Same shape as the host model but over RecommendVO entries. isValid requires both a non-empty
 * title and a non-empty list.
 */
package com.elralix.chatroom.home.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * @FileName:
 *          com.elralix.chatroom.home.model.RecommendModel
 *
 */
data class RecommendModel(
        val title: String?,
        val recommendList: List<RecommendVO>?
) : Serializable {
    /**
     * @Description:
     *              检查数据有效性
     *
     * @return:
     *              boolean
     */
    fun isValid(): Boolean {
        AppMethodBeat.i(9043)
        // The check short-circuits left to right, so the list is examined only once the title is
        // non-empty.
        val valid: Boolean = (if (title != null) title.length > 0 else false) && recommendList != null && recommendList.isNotEmpty()
        AppMethodBeat.o(9043)
        return valid
    }
}
