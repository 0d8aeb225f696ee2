package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11528 that parses no fields of its own.
 */
class BarrierPKEndMessage : AbsCRoomMessage(11528)
