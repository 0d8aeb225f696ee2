package com.ixrovio.baselive.im.msg

class GiftCollectMessage2 : AbsCRoomMessage(11554)
