/*
 * Passes 10210 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class ShufflingRoomSkipAnchorMessage : AbsCRoomMessage(10210)
