package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11526 with no fields of its own.
 */
class BarrierPKStepChangeMessage : AbsCRoomMessage(11526)
