package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11468 that parses no fields of its own.
 */
class CRoomExitMessage : AbsCRoomMessage(11468)
