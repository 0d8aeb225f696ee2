package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11472 that adds nothing to its base class.
 */
class CRoomGiftUpdateMessage : AbsCRoomMessage(11472)
