/*
 * Passes 10290 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class UnContractInviteResultMessage : AbsCRoomMessage(10290)
