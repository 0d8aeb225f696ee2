package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11579 with no fields beyond its base.
 */
class CRoomPlanetSuperLevelMessage : AbsCRoomMessage(11579)
