/*
 * Passes 11658 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class ShellTreasureChangeMessage : AbsCRoomMessage(11658)
