/*
 * Passes 10305 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class SeatUserAdjustVolumeMessage : AbsCRoomMessage(10305)
