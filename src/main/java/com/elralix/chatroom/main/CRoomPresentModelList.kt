/*
 * Holds a list of present tabs that can be replaced by reassigning it.
 */
package com.elralix.chatroom.main

import com.elralix.chatroom.entity.present.PresentTabVO

data class CRoomPresentModelList(var tabs: List<PresentTabVO>)
