/*
 * Passes 10291 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class UnContractMicSeatChangeMessage : AbsCRoomMessage(10291)
