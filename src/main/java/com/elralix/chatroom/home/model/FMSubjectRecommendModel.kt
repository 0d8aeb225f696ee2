/*
 * Serializable titled group of subject recommendations, with a check that it has enough content to
 * show.
 */
package com.elralix.chatroom.home.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class FMSubjectRecommendModel(
        val title: String?,
        // 推荐列表
        val fmSubjectRecList: List<FMSubjectRecommendVO>?
) : Serializable {

    fun isValid() : Boolean{
        // AppMethodBeat.i and AppMethodBeat.o use the same id, 9021, around the check.
        AppMethodBeat.i(9021)
        // valid only with a non-empty title and a non-empty list
        val result = title?.let {
            if (it.isNotEmpty()) {
                // A null list, like a null or empty title, gives false rather than throwing.
                fmSubjectRecList?.let { list -> !list.isEmpty() } ?: false
            } else {
                false
            }
        } ?: false
        AppMethodBeat.o(9021)
        return result
    }
}
