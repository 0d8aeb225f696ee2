/*
 * Link stream end event with no fields beyond its type code.
 */
package com.ixrovio.baselive.im.msg

class AVLinkStreamEndMessage : AbsCRoomMessage(11497)
