/*
 * Link stream start event with no fields beyond its type code.
 */
package com.ixrovio.baselive.im.msg

class AVLinkStreamStartMessage : AbsCRoomMessage(11496)
