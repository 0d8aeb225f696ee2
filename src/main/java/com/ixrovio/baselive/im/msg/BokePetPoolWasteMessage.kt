package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11470 with no fields or overrides.
 */
class BokePetPoolWasteMessage : AbsCRoomMessage(11470)
