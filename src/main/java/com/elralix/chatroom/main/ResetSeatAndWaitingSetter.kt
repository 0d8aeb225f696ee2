/*
 * Resets the seat at the command's seatIndex for every receiver of the command. When the message's
 * uid is the current user, it also sets userWaitingType and userWaitingIndex to 0. A null model
 * skips both steps and is returned as null.
 */
package com.elralix.chatroom.main

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.im.CMDModel
import com.elralix.chatroom.im.message.CRoomCommandMessage
import com.elralix.chatroom.usermanage.UserManageHelper
import com.velvatra.pattern.Setter

class ResetSeatAndWaitingSetter(private val cmdModel: CMDModel, private val message: CRoomCommandMessage) : Setter<CRoomInfoModel> {

    override fun set(model: CRoomInfoModel?): CRoomInfoModel? {
        AppMethodBeat.i(11199)
        model?.getSeatByIndex(cmdModel.seatIndex)?.apply {
            reset()
        }
        // The waiting state only belongs to the user this command targets
        if (UserManageHelper.isCurrentUser(message.uid)) {
            model?.userWaitingType = 0
            model?.userWaitingIndex = 0
        }
        AppMethodBeat.o(11199)
        return model
    }
}
