/*
 * Passes 11575 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class RedPacketRainPluginStatus3Message : AbsCRoomMessage(11575)
