/*
 * Passes 10206 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class NoticePrivateMessage : AbsCRoomMessage(10206)
