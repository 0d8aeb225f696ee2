/*
 * Passes 10211 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class ShufflingRoomAddAnchorMessage : AbsCRoomMessage(10211)
