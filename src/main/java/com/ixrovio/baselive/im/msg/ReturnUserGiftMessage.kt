/*
 * Passes 10327 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class ReturnUserGiftMessage : AbsCRoomMessage(10327)
