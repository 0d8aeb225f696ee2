/*
 * Passes 10223 to the base message class and adds no fields or parsing.
 */
package com.ixrovio.baselive.im.msg

class UserApparelMessage : AbsCRoomMessage(10223)
