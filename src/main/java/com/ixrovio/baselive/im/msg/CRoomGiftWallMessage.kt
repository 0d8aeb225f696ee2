package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11571 adding nothing to its base class.
 */
class CRoomGiftWallMessage : AbsCRoomMessage(11571)
