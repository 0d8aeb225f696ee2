package com.ixrovio.baselive.im.msg

class VoiceSceneStageProgressMessage : AbsCRoomMessage(11603)
