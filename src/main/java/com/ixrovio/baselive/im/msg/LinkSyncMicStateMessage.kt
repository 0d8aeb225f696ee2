package com.ixrovio.baselive.im.msg

class LinkSyncMicStateMessage : AbsCRoomMessage(2)
