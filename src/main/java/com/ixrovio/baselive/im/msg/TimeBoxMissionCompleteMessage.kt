/*
 * Passes 10308 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class TimeBoxMissionCompleteMessage : AbsCRoomMessage(10308)
