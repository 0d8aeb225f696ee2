package com.ixrovio.baselive.im.msg

class VoiceSceneStageUpgradeMessage : AbsCRoomMessage(11587)
