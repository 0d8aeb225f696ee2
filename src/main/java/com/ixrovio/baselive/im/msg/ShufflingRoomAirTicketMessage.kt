/*
 * Passes 11482 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class ShufflingRoomAirTicketMessage : AbsCRoomMessage(11482)
