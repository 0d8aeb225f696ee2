/*
 * Marker message of type 11610 with no fields beyond the base.
 */
package com.ixrovio.baselive.im.msg

class MultiGameXboxInviteUserMessage : AbsCRoomMessage(11610)
