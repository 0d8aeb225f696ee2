package com.elralix.chatroom.main

import com.elralix.chatroom.entity.present.PresentBasisInfo

/**
 * 礼物红点提示
 */
class PresentRedPointHide(var presentBasisInfo: PresentBasisInfo)
