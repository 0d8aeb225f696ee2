package com.ixrovio.baselive.im.msg

class LiveStickerMessage : AbsCRoomMessage(11572)
