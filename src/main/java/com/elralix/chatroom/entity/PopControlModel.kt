package com.elralix.chatroom.entity

/**
 * Base of the models that ask the room to pop a panel (see PopControlData).
 */
open class PopControlModel
