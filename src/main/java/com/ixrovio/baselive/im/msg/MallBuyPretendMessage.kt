/*
 * Marker message of type 11621 that adds nothing to the base parse.
 */
package com.ixrovio.baselive.im.msg

class MallBuyPretendMessage : AbsCRoomMessage(11621)
