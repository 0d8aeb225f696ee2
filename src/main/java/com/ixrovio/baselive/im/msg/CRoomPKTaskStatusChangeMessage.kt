package com.ixrovio.baselive.im.msg

/**
 * 直播间 PK 消息，内容与主播端的 AnchorPKTaskStatusChangeMessage 相同，只是 type 不同
 */
class CRoomPKTaskStatusChangeMessage : AnchorPKTaskStatusChangeMessage(11600)
