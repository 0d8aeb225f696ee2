package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11473 that declares no fields of its own.
 */
class BokePetInfoUpdateMessage : AbsCRoomMessage(11473)
