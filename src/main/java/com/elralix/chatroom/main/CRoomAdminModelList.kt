/*
 * Wraps a read-only list of room admin models, visible module-internally.
 */
package com.elralix.chatroom.main

import com.elralix.chatroom.entity.CRoomAdminModel

internal data class CRoomAdminModelList(
        val adminModels: List<CRoomAdminModel>
)
