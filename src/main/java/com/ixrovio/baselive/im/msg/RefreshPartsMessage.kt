/*
 * Passes 11427 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class RefreshPartsMessage : AbsCRoomMessage(11427)
