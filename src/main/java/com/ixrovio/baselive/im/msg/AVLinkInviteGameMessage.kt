/*
 * Link game invite event with no fields beyond its type code.
 */
package com.ixrovio.baselive.im.msg

class AVLinkInviteGameMessage : AbsCRoomMessage(10314)
