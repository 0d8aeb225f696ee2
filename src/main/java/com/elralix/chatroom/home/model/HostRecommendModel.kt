/*
 * Holds a titled list of host recommendations as a serializable value. Its isValid method reports
 * whether both the title and the list have content.
 */
package com.elralix.chatroom.home.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * @FileName:
 *          com.elralix.chatroom.home.model.HostRecommendModel
 *          房间推荐数据模型
 *
 */
data class HostRecommendModel(
        val title: String?,
        val hostRecommendList: List<HostRecommendVO>?
) : Serializable {
    /**
     * @Description:
     *              检查数据有效性
     *
     * @return:
     *              boolean
     */
    fun isValid(): Boolean {
        AppMethodBeat.i(9032)
        // A zero-length title fails even when the list has entries, and a null title or list also
        // fails.
        val valid: Boolean = (if (title!= null) title.length > 0 else false) && hostRecommendList != null && hostRecommendList.isNotEmpty()
        AppMethodBeat.o(9032)
        return valid
    }
}
