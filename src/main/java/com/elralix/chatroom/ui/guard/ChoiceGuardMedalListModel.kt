package com.elralix.chatroom.ui.guard

import java.io.Serializable

/**
 * The guard medals the user can choose from, as the room driver provides them; a take-off entry
 * comes first when there are any.
 */
class ChoiceGuardMedalListModel : Serializable {
    var list: List<ChoiceGuardMedalModel>? = null
}
