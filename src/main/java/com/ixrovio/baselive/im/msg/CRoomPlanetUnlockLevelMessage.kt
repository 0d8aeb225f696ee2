package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11578 adding nothing to its base class.
 */
class CRoomPlanetUnlockLevelMessage : AbsCRoomMessage(11578)
