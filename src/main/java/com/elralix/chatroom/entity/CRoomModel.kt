package com.elralix.chatroom.entity

import java.io.Serializable

/**
 * Base of the chat room's data models parsed from the server.
 */
open class CRoomModel : Serializable
