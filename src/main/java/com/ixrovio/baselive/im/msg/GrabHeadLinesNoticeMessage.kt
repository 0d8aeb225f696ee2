/*
 * Marker message of type 11520 that adds nothing to the base parse.
 */
package com.ixrovio.baselive.im.msg

class GrabHeadLinesNoticeMessage : AbsCRoomMessage(11520)
