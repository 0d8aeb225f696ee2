/*
 * Asks the handler's driver for room models; a null driver or a null result yields a new default
 * instance.
 */
package com.elralix.chatroom.main

import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomInfoModel

fun IMMessageHandler.getRoomCreateModel() = driver?.getRoomCreateModel() ?: CRoomCreateModel()

fun IMMessageHandler.getRoomInfoModel() = driver?.getRoomInfoModel() ?: CRoomInfoModel()
