/*
 * Passes 11574 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class RedPacketRainPluginStatus2Message : AbsCRoomMessage(11574)
