/*
 * Passes 11619 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class RefreshBackpackMessage : AbsCRoomMessage(11619)
