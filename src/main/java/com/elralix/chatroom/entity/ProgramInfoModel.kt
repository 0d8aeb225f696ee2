/*
 * Holds one programme slot's title, time text and play flag, and nests ProgramCombine, which
 * groups a list of Programme entries under a list name and a collect flag.
 */
package com.elralix.chatroom.entity

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

/**
 * @description : 音频直播间，下拉弹窗制式选择 model
 */
class ProgramInfoModel : CRoomModel(), Serializable {
    var title: String? = null
    var timeDesc: String? = null
    /**
     * Inferred as Int from 0, not Boolean.
     */
    var isPlay = 0


    class ProgramCombine : CRoomModel(), Serializable {
        /**
         * The setter only stores the new name, wrapped in AppMethodBeat calls, and the default
         * stays until it is called.
         */
        var fmListName = "节目单"
            set(value) {
                AppMethodBeat.i(10322)//method:fmListName_set
                field = value
                AppMethodBeat.o(10322)//method:fmListName_set
            }
        var isCollect = 0
        var modelArr: List<Programme>? = null
    }
}
