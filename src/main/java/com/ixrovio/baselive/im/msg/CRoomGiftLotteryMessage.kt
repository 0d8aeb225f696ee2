package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11535 declaring no fields or overrides.
 */
class CRoomGiftLotteryMessage : AbsCRoomMessage(11535)
