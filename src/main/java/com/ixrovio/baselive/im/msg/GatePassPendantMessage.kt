package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11659 that declares no fields of its own.
 */
class GatePassPendantMessage : AbsCRoomMessage(11659)
