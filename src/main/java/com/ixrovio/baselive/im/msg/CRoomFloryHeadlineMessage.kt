package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11606 with no fields beyond its base.
 */
class CRoomFloryHeadlineMessage : AbsCRoomMessage(11606)
