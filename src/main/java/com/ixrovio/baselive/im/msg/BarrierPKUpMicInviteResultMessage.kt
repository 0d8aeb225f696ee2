package com.ixrovio.baselive.im.msg

/**
 * Room message of type 10303, declaring no fields of its own.
 */
class BarrierPKUpMicInviteResultMessage : AbsCRoomMessage(10303)
