/*
 * Passes 11480 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class ShufflingRoomBlockMessage : AbsCRoomMessage(11480)
