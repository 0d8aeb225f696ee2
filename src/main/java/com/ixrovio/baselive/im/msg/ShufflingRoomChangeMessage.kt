/*
 * Passes 11484 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class ShufflingRoomChangeMessage : AbsCRoomMessage(11484)
