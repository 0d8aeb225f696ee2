package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11536 with no fields of its own.
 */
class CRoomGiftWallLightenMessage : AbsCRoomMessage(11536)
