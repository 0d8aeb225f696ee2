package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11406 adding nothing to its base class.
 */
class GiftHighestMessage : AbsCRoomMessage(11406)
