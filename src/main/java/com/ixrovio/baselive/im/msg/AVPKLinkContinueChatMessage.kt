/*
 * PK continue-chat event with no fields beyond its type code.
 */
package com.ixrovio.baselive.im.msg

class AVPKLinkContinueChatMessage : AbsCRoomMessage(10285)
