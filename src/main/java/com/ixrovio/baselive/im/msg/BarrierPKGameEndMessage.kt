package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11525 adding no fields to its base class.
 */
class BarrierPKGameEndMessage : AbsCRoomMessage(11525)
