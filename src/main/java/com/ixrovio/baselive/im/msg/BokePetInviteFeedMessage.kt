package com.ixrovio.baselive.im.msg

/**
 * Room message of type 11469 adding nothing to its base class.
 */
class BokePetInviteFeedMessage : AbsCRoomMessage(11469)
