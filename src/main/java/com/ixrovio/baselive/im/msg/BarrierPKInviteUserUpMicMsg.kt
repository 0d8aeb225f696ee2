package com.ixrovio.baselive.im.msg

/**
 * Room message of type 10302 with no fields beyond its base class.
 */
class BarrierPKInviteUserUpMicMsg : AbsCRoomMessage(10302)
