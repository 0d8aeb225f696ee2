package com.ixrovio.baselive.im.msg

class NoticeCateMessage : AbsCRoomMessage(10204)
