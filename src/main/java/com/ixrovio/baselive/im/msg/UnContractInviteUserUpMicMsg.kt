/*
 * Passes 10288 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class UnContractInviteUserUpMicMsg : AbsCRoomMessage(10288)
