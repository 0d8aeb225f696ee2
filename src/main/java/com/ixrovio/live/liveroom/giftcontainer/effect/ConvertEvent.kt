/*
 * Turns four kinds of received gift IM messages into a ReportEvent tagged RECEIVE / GIFT_MSG with
 * the reason "收到打赏消息". A report is built only when the message's receiver is the logged-in user;
 * for any other receiver the converter returns null, so the caller reports nothing. The four
 * converters differ only in where the trace id, gift type and receiver come from, and in which
 * extras they fill.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.NobilitySpecialMessage
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent

fun GiftRewardMessage.convertGiftRewardMessage(): ReportEvent? {
    // Messages addressed to someone else in the room are not reported. Null uid fields are written
    // to the extras as empty strings through orEmpty.
    if (LiveUserManager.getInstance().isCurrentUser(recUid)) {
        return ReportEvent.Builder()
            .reason("收到打赏消息")
            .traceId(getTid())
            .event("RECEIVE")
            .scene("GIFT_MSG")
            .extras(
                mapOf(
                    "giftId" to giftId.toString(),
                    "type" to type.toString(),
                    "toUid" to recUid.orEmpty(),
                    "fromUid" to uid.orEmpty(),
                    "showEffects" to hasEffect().toString(),
                )
            )
            .build()
    }
    return null
}

/**
 * The notification gives its ids through getters and a traceId field. showEffects is fixed to
 * "false" here and is not read from the message.
 */
fun LiveRoomNotification.convertLiveRoomNotification(): ReportEvent? {
    if (LiveUserManager.getInstance().isCurrentUser(getReceiverUid())) {
        return ReportEvent.Builder()
            .reason("收到打赏消息")
            .traceId(traceId)
            .event("RECEIVE")
            .scene("GIFT_MSG")
            .extras(
                mapOf(
                    "giftId" to giftId.toString(),
                    "type" to getGiftType(),
                    "toUid" to getReceiverUid(),
                    "fromUid" to getSenderUid(),
                    "showEffects" to "false"
                )
            )
            .build()
    }
    return null
}

/**
 * This has the same shape as the reward converter, but showEffects is fixed to "false" whatever
 * the message holds.
 */
fun RocketGiftMessage.convertRocketGiftMessage(): ReportEvent? {
    if (LiveUserManager.getInstance().isCurrentUser(recUid)) {
        return ReportEvent.Builder()
            .reason("收到打赏消息")
            .traceId(getTid())
            .event("RECEIVE")
            .scene("GIFT_MSG")
            .extras(
                mapOf(
                    "giftId" to giftId.toString(),
                    "type" to type.toString(),
                    "toUid" to recUid.orEmpty(),
                    "fromUid" to uid.orEmpty(),
                    "showEffects" to "false",
                )
            )
            .build()
    }
    return null
}


/**
 * There is no giftId entry here, so reports from this converter carry four extras instead of five.
 */
fun NobilitySpecialMessage.convertNobilitySpecialMessage(): ReportEvent? {
    if (LiveUserManager.getInstance().isCurrentUser(recUid)) {
        return ReportEvent.Builder()
            .reason("收到打赏消息")
            .traceId(getTid())
            .event("RECEIVE")
            .scene("GIFT_MSG")
            .extras(
                mapOf(
                    "type" to type.toString(),
                    "toUid" to recUid.orEmpty(),
                    "fromUid" to uid.orEmpty(),
                    "showEffects" to hasEffect().toString(),
                )
            )
            .build()
    }
    return null
}
