package com.elralix.chatroom.entity

import java.io.Serializable

class UserManageModel : CRoomModel(), Serializable {
    /**
     * Both fields may be null despite the empty-string defaults.
     */
    var functionId: String? = ""
    var functionName: String? = ""
}
