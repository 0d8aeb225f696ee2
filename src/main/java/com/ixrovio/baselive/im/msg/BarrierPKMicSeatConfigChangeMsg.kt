package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11527 that adds nothing to its base class.
 */
class BarrierPKMicSeatConfigChangeMsg : AbsCRoomMessage(11527)
