package com.ixrovio.baselive.im.msg

/**
 * Room message of type 10304; it declares no fields or overrides.
 */
class BarrierPKMicSeatChangeMessage : AbsCRoomMessage(10304)
