/*
 * Passes 11479 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class ShufflingRoomEndMessage : AbsCRoomMessage(11479)
