package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11553 with no fields of its own.
 */
class DiamondRedPacketMessage : AbsCRoomMessage(11553)
