package com.ixrovio.baselive.im.msg

class CRoomGiftUpgradeMessage : AbsCRoomMessage(11420)
