package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11577 that declares no fields of its own.
 */
class CRoomPlanetMissionFinishMessage : AbsCRoomMessage(11577)
