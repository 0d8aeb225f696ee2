/*
 * Holds a serializable song recommendation block with a title, subtitle and song list, and checks
 * whether it has enough content.
 */
package com.elralix.chatroom.home.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class SongRecommendModel(val title: String?,
                              val subTitle: String?,
                              val songRecommendList: List<SongRecommendVO>?): Serializable {

    fun isValid(): Boolean {
        AppMethodBeat.i(9054)
        // Since && binds tighter than ||, this is false when the list is null or empty, or when
        // both texts are missing.
        if (title.isNullOrEmpty() && subTitle.isNullOrEmpty() || songRecommendList.isNullOrEmpty()) {
            AppMethodBeat.o(9054)
            return false
        }
        AppMethodBeat.o(9054)
        return true
    }
}
