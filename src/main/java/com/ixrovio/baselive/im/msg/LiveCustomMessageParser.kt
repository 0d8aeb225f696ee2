/*
 * Turns the JSON text of custom chat-room IM messages into typed message attachments, acting as a
 * singleton MsgAttachmentParser. filter reports whether a message lies outside a chat room
 * session. parse reads an envelope of type, data, tid and messageId, forwards type and data to
 * IMSupportManager, then picks a message class by the integer type and fills it from data. Both
 * methods first ask PatchDispatcher whether a replacement is supported and return its result if
 * so; otherwise they run their own body between matching AppMethodBeat.i and o calls. Skipped
 * content, unknown types and parse errors all come back as null.
 */
package com.ixrovio.baselive.im.msg

import android.util.Log

import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.extra.IMSupportManager
import com.ixrovio.baselive.im.utils.MsgVersionControl
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.imservice.attchment.MsgAttachmentParser
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.util.log.LogUtil

/**
 * A Kotlin object, so one shared instance serves as the parser; it holds no mutable state, only
 * the constant tag, so each call depends only on its argument and the helpers it calls.
 */
object LiveCustomMessageParser : MsgAttachmentParser {

    /**
     * Used both as the log tag and as the prefix of every line this parser writes, so a line reads
     * like "LiveCustomMessageParser, parse, type:11200, tid:...".
     */
    const val TAG = "LiveCustomMessageParser"

    /**
     * When PatchDispatcher reports support, the patched result is cast to Boolean and returned,
     * and the plain body with its trace calls does not run.
     */
    override fun filter(message: IMessage?): Boolean {
        val patch = PatchDispatcher.dispatch(arrayOf(message), this, false, 12999, 1)
        if (patch.isSupported) {
            return patch.result as kotlin.Boolean
        } else {
            // The comparison goes through a ?. call, so a null message gives null != ChatRoom and
            // returns true, the same as a message from any other session type; only a non-null
            // ChatRoom message returns false.
            AppMethodBeat.i(39502)
            // 非聊天室消息返回 true
            val flag = message?.sessionType != SessionTypeEnum.ChatRoom
            // Closes the trace bracket opened above with the same id before the only plain return
            // of filter.
            AppMethodBeat.o(39502)
            return flag
        }
    }

    /**
     * Builds an attachment from the raw content in four steps: optional patch, version skip check,
     * envelope parsing with logging and middleware notification, then construction by type filled
     * from data. Returns null whenever the content is skipped, the type has no branch, or anything
     * inside the try throws.
     */
    override fun parse(content: String?): MsgAttachment? {
        // When the dispatcher reports support, its result is cast to MsgAttachment? and returned,
        // and none of the steps below run, including the trace calls.
        val patch = PatchDispatcher.dispatch(arrayOf(content), this, false, 12999, 0)
        if (patch.isSupported) {
            return patch.result as MsgAttachment?
        } else {
            // Opens a trace bracket that each of the three plain return paths below, skip, normal
            // and catch, closes with o under the same id.
            AppMethodBeat.i(39498)

            // 检查是否需要跳过该消息
            if (MsgVersionControl.shouldSkipMessage(content)) {
                // Skipped content is logged in full and returns null before any JSON work, so
                // IMSupportManager never receives it. The check runs outside the try and is given
                // the raw content even when that text is not valid JSON.
                LogUtil.log(TAG, "$TAG, parse, filter, content:$content")
                AppMethodBeat.o(39498)
                return null
            }

            // Parsing, logging, notifying and filling all sit in one try, so malformed JSON, a
            // failing receive call or a failing fromJson all end in the catch with a null return
            // rather than an exception reaching the caller.
            return try {
                // The envelope carries four fields: an integer type, data as a nested JSON string,
                // the trace id tid and messageId. Only type decides which class is built; data is
                // parsed a second time further down.
                val jsonObject = JSON.parseObject(content)
                // Read as a primitive int, which the when below matches against fixed codes.
                val type = jsonObject.getIntValue("type")
                // A missing data or tid becomes an empty string rather than null, so the log lines
                // and the receive call never get null for them; messageId goes through
                // stringOrEmpty instead.
                val dataStr = jsonObject.getString("data") ?: ""
                val tid = jsonObject.getString("tid") ?: ""
                val messageId = jsonObject.getString("messageId").stringOrEmpty()
                // 这些类型只打印简要日志
                val isIgnoreLog = type == 900
                        || type == 11100
                        || type == 11300
                        || type == 11409
                        || type == 11421
                        || type == 11439
                        || type == 11468
                // The seven listed types get a one-line log without data, while every other type,
                // unknown ones included, logs its full data string after a line break. For
                // example, type 11421 logs "parse, ignore, type:11421, tid:..." and type 11200
                // logs its whole payload.
                if (!isIgnoreLog) {
                    LogUtil.log(TAG, "$TAG, parse, type:$type, tid:$tid, \n data:$dataStr")
                } else {
                    LogUtil.log(TAG, "$TAG, parse, ignore, type:$type, tid:$tid")
                }

                //=======通知中间件==========
                IMSupportManager.instance().receive(type, dataStr)

                // By here IMSupportManager.receive has already been given type and data for every
                // envelope that parsed, even one whose type matches no branch and so yields null.
                // Each branch builds a fresh, empty instance; data is applied only afterwards
                // through fromJson. A type with no branch, such as 1, falls to else and the method
                // returns null.
                val result: AbsCRoomMessage? = when (type) {
                    2 -> LinkSyncMicStateMessage()
                    // Type 900 builds a batch message and is also one of the short-log types, so
                    // its data is never written to the log here.
                    900 -> CRoomBatchMessage()
                    10201 -> NoticeWarnMessage()
                    10202 -> NoticeLeaveMessage()
                    10204 -> NoticeCateMessage()
                    10206 -> NoticePrivateMessage()
                    10207 -> NoticeGuideMessage()
                    10208 -> ShufflingRoomNotifyAnchorLiveMessage()
                    10209 -> ShufflingRoomAnchorBlockMessage()
                    10210 -> ShufflingRoomSkipAnchorMessage()
                    10211 -> ShufflingRoomAddAnchorMessage()
                    10212 -> ShufflingRoomRemoveAnchorMessage()
                    10221 -> AchievementMessage()
                    10223 -> UserApparelMessage()
                    10225 -> AVLinkSharkPressToothMessage()
                    10226 -> AVLinkSharkPunishMessage()
                    10229 -> AVLinkSharkStartAnchorMessage()
                    10230 -> RiskGameIgnoreMessage()
                    10232 -> GameAwardMessage()
                    10240 -> AnchorBehaviorMessage()
                    10242 -> BokeLeadMessage()
                    10253 -> CRoomCurUserKickedOutMessage()
                    10270 -> LuckyDialBeginMessage()
                    10283 -> AnchorReceiverSmileRewardMessage()
                    10284 -> AVPKLinkResultMessage()
                    10285 -> AVPKLinkContinueChatMessage()
                    10287 -> CRoomFansJoinMessage()
                    10288 -> UnContractInviteUserUpMicMsg()
                    10290 -> UnContractInviteResultMessage()
                    10291 -> UnContractMicSeatChangeMessage()
                    10292 -> UnContractGameStateChangeMessage()
                    10293 -> UnContractAnchorBelowMicMessage()
                    10296 -> AnchorTaskTipMessage()
                    10297 -> CRoomSimpleMessage()
                    10302 -> BarrierPKInviteUserUpMicMsg()
                    10303 -> BarrierPKUpMicInviteResultMessage()
                    10304 -> BarrierPKMicSeatChangeMessage()
                    10305 -> SeatUserAdjustVolumeMessage()
                    10307 -> CRoomFirstOpenLiveMessage()
                    10308 -> TimeBoxMissionCompleteMessage()
                    10310 -> LinkInviteMessage()
                    10311 -> LinkInviteCancelMessage()
                    10312 -> LinkRefuseMessage()
                    10313 -> LinkPairedTimeOutMessage()
                    10314 -> AVLinkInviteGameMessage()
                    10315 -> LinkRejectGameInviteMessage()
                    10320 -> QuickGreetMessage()
                    10321 -> AnchorGreetMessage()
                    10322 -> MultiLinkBeInviteMsg()
                    10323 -> MultiLinkSyncStateMsg()
                    10324 -> MultiLinkAnchorHandleApplyMsg()
                    10325 -> MultiLinkAudienceUpMicMsg()
                    10327 -> ReturnUserGiftMessage()
                    10328 -> MultiLinkSwitchLinkModeMsg()
                    10329 -> NewUserSignDiscMessage()
                    10330 -> LinkMultiOnSeatActorMessage()
                    10331 -> ReturnUserWeekDialogMessage()
                    10334 -> CRoomRefreshPartsMessage()
                    10335 -> LinkMultiNoticeP2PMessage()
                    10337 -> WelfareLevelUpMessage()
                    10338 -> WelfareLevelUpPendantUpdateMessage()
                    10339 -> AnchorPKResultMessage()
                    10340 -> AnchorPKTaskStatusChangeMessage()
                    10341 -> AnchorPKTaskProgressMessage()
                    10342 -> LinkAvatarFrameChangeP2PMsg()
                    // 11100 builds CRoomTextMessage and, like 11300, 11409, 11421 and 11468, is in
                    // the short-log list above.
                    11100 -> CRoomTextMessage()
                    11200 -> GiftRewardMessage()
                    11202 -> CRoomUpdateAnchorMessage()
                    11203 -> CRoomUpdateUserMessage()
                    11204 -> CRoomShareMessage()
                    11206 -> CRoomSetAdminMessage()
                    11209 -> GiftWorldMessage()
                    11210 -> CloseByServerMessage()
                    11212 -> CRoomSwitchMessage()
                    11300 -> GiftCollectMessage()
                    11301 -> CRoomMuteMessage()
                    11302 -> CRoomKickOutMessage()
                    11303 -> CRoomLikeMessage()
                    11304 -> CRoomMuteCancelMessage()
                    11400 -> DoodleGameMessage()
                    11402 -> DoodleSponsorMessage()
                    11403 -> DoodleSettleMessage()
                    11404 -> DoodleUpdateMessage()
                    11406 -> GiftHighestMessage()
                    11407 -> CloseByAnchorMessage()
                    11409 -> CRoomEnterMessage()
                    11410 -> GiftComboEndReadingMessage()
                    11411 -> CRoomActivityMessage()
                    11413 -> CRoomRedPacketMessage()
                    11414 -> CRoomRedPacketWorldMessage()
                    11415 -> CRoomRedPacketOverMessage()
                    11420 -> CRoomGiftUpgradeMessage()
                    11421 -> CRoomUserEnterMessage()
                    11423 -> CRoomYearMessage()
                    11424 -> CRoomFansAddMessage()
                    11425 -> CRoomFansClubUpMessage()
                    11426 -> CRoomFansInListMessage()
                    11427 -> RefreshPartsMessage()
                    11429 -> CRoomNewShareMessage()
                    11430 -> CRoomNewLikeMessage()
                    11431 -> RTPRequestUserMessage()
                    11432 -> RTPRequestCancelUserMessage()
                    11433 -> RTPJoinSuccessMessage()
                    11434 -> RTPRequestIgnoreAnchorMessage()
                    11435 -> RTPRequestAnchorMessage()
                    11436 -> RTPRequestIgnoreUserMessage()
                    11437 -> RTPHangupMessage()
                    11438 -> RTPWarningMessage()
                    11451 -> RiskGameApplyMessage()
                    11452 -> RiskGameApplyCancelMessage()
                    11453 -> RiskGameStartMessage()
                    11454 -> RiskGameDiceMessage()
                    11455 -> RiskGameEndMessage()
                    11456 -> CRoomContributeMessage()
                    11457 -> GameApplyMessage()
                    11458 -> GameApplyCancelMessage()
                    11459 -> GameStartMessage()
                    11460 -> GameEndMessage()
                    11466 -> CRoomRedPacketUpdateMessage()
                    11467 -> GiftHighLightMessage()
                    11468 -> CRoomExitMessage()
                    11469 -> BokePetInviteFeedMessage()
                    11470 -> BokePetPoolWasteMessage()
                    11471 -> BokePetUpgradeMessage()
                    11472 -> CRoomGiftUpdateMessage()
                    11473 -> BokePetInfoUpdateMessage()
                    11474 -> NobilityOpenMessage()
                    11475 -> NobilityOpenChatMessage()
                    11476 -> ShufflingRoomMicroOrderChangeMessage()
                    11477 -> ShufflingRoomNextAnchorComingMessage()
                    11478 -> ShufflingRoomAnchorSuccessOnlineMessage()
                    11479 -> ShufflingRoomEndMessage()
                    11480 -> ShufflingRoomBlockMessage()
                    11481 -> NobilitySpecialMessage()
                    11482 -> ShufflingRoomAirTicketMessage()
                    11483 -> RocketGiftMessage()
                    11484 -> ShufflingRoomChangeMessage()
                    11486 -> ChampionNoticeMessage()
                    11489 -> GiftSendGuideMessage()
                    11490 -> NobilityExperienceMessage()
                    11491 -> AVLinkSharkStartMessage()
                    11493 -> SpringFestivalActMessage()
                    11494 -> CRoomCpLoveMessage()
                    11495 -> CheckSpringFestivalMessage()
                    11496 -> AVLinkStreamStartMessage()
                    11497 -> AVLinkStreamEndMessage()
                    11498 -> LuckyDialMiddleAwardMessage()
                    // This class takes the type code as a constructor argument, so one class
                    // serves both 11504 and 11532, each instance receiving the code that selected
                    // it.
                    11504 -> CRoomRewardGuideMessage(11504)
                    11507 -> AVPKLinkScoreChangeMessage()
                    11509 -> LiveLinkPKResultMessage()
                    11510 -> ActivityPlayerMessage()
                    11511 -> UnContractConfigChangeMsg()
                    11513 -> UnContractInformationFlowMsg()
                    11514 -> RebroadcastBeginMessage()
                    11515 -> RebroadcastEndMessage()
                    11519 -> CRoomCpLoveValentineMessage()
                    11520 -> GrabHeadLinesNoticeMessage()
                    11521 -> GrabHeadlinesRefreshMessage()
                    11522 -> GrabHeadLinesTopMessage()
                    11523 -> GrabHeadLinesBeginMessage()
                    11524 -> BarrierPKGameStartMessage()
                    11525 -> BarrierPKGameEndMessage()
                    11526 -> BarrierPKStepChangeMessage()
                    11527 -> BarrierPKMicSeatConfigChangeMsg()
                    11528 -> BarrierPKEndMessage()
                    11529 -> ScreenPushSwitchMessage()
                    11530 -> UpdateTopAudienceMessage()
                    11532 -> CRoomRewardGuideMessage(11532)
                    11533 -> StmNewUserPowerGiftMessage()
                    11534 -> CRoomGiftWallLightenSpecialMessage()
                    11535 -> CRoomGiftLotteryMessage()
                    11536 -> CRoomGiftWallLightenMessage()
                    11537 -> CRoomCpLoveWestValentineMessage()
                    // Same pattern as CRoomRewardGuideMessage: 11538 and 11539 share one class and
                    // each passes its own code in.
                    11538 -> CRoomRichDetailMessage(11538)
                    11539 -> CRoomRichDetailMessage(11539)
                    11540 -> LinkStreamStartMessage()
                    11541 -> LinkStreamEndMessage()
                    11542 -> LinkGameBeginMessage()
                    11543 -> LinkGameEndMessage()
                    11544 -> LinkFlagResultMessage()
                    11547 -> LinkMultiSeatChangeMessage()
                    11548 -> MultiLinkRewardChangeMsg()
                    11549 -> LinkMultiStartMessage()
                    11550 -> LinkMultiEndMessage()
                    11551 -> RankUpdateMessage()
                    11552 -> LightTradeGuideMessage()
                    11553 -> DiamondRedPacketMessage()
                    11554 -> GiftImageMessage()
                    11555 -> GiftDebrisMessage()
                    11556 -> FirstRechargeSuccessMessage()
                    11558 -> EffectTradeGuideMessage()
                    11559 -> RedPacketRainPluginMessage()
                    11561 -> MultiLinkAudienceApplyMsg()
                    11562 -> RedPacketRainBeginTextMessage()
                    11563 -> LoveStoryMessage()
                    11567 -> LinkMultiActorMessage()
                    11570 -> CRoomCarrySwitchMessage()
                    11571 -> CRoomGiftWallMessage()
                    11572 -> LiveStickerMessage()
                    11573 -> CRoomUpScoreGiftSwitchMessage()
                    11574 -> RedPacketRainPluginStatus2Message()
                    11575 -> RedPacketRainPluginStatus3Message()
                    11576 -> CRoomFollowMessage()
                    11577 -> CRoomPlanetMissionFinishMessage()
                    11578 -> CRoomPlanetUnlockLevelMessage()
                    11579 -> CRoomPlanetSuperLevelMessage()
                    11580 -> LiveVoiceBgChangeMessage()
                    11581 -> LinkMultiNoticeMessage()
                    11582 -> CRoomWishListChangeMessage()
                    11583 -> MultiLinkGameStartMessage()
                    11584 -> MultiLinkGameEndMessage()
                    11585 -> MultiLinkGameBombStartSelectMessage()
                    11586 -> VoiceSceneSeatChangeMessage()
                    11587 -> VoiceSceneStageUpgradeMessage()
                    11588 -> VoiceSceneScoreChangeMessage()
                    11589 -> VoiceSceneStateChangeMessage()
                    11590 -> LiveCompetitionChangeMsg()
                    11591 -> StmUserLongStayMessage()
                    11592 -> CRoomUpScoreDiscountSwitchMessage()
                    11593 -> MultiLinkPKInfoMessage()
                    11594 -> MultiLinkPKResultMessage()
                    11595 -> MultiLinkGameSpyVotingMessage()
                    11596 -> MultiLinkGameSpyResultVoteMessage()
                    11598 -> CRoomPKScoreChangeMessage()
                    11599 -> CRoomPKResultMessage()
                    11600 -> CRoomPKTaskStatusChangeMessage()
                    11601 -> CRoomPKTaskProgressMessage()
                    11602 -> StageGiftWorldMessage()
                    11603 -> VoiceSceneStageProgressMessage()
                    11604 -> LinkAvatarFrameChangeMessage()
                    11605 -> VoiceSceneStageEndMessage()
                    11606 -> CRoomFloryHeadlineMessage()
                    11608 -> CRoomStageChangeMessage()
                    11609 -> MultiGameXboxUserApply()
                    11610 -> MultiGameXboxInviteUserMessage()
                    11611 -> MultiGameXboxUserCancel()
                    11613 -> MultiGameXboxMicChangeMessage()
                    11619 -> RefreshBackpackMessage()
                    11620 -> RoomBuyPretendMessage()
                    11621 -> MallBuyPretendMessage()
                    11628 -> BarrageGameBeginMessage()
                    11629 -> BarrageGameQueueInfoMessage()
                    11630 -> RefreshGiftTabMessage()
                    11642 -> MultiSudGameChangeMessage()
                    11650 -> PKLinkXBoxMicInviteMessage()
                    11651 -> PKLinkXBoxMicResultMessage()
                    11652 -> PKLinkXBoxMicChangeMessage()
                    11656 -> PlanetCallingChangeMessage()
                    11658 -> ShellTreasureChangeMessage()
                    11659 -> GatePassPendantMessage()
                    11660 -> CRoomXBoxGamePropsSuccessMessage()
                    11661 -> ClearScreenMessage()
                    // 12000 is the highest code handled; anything above it, and every gap between
                    // the listed codes such as 10203, reaches else.
                    12000 -> CommonRoomMessage()
                    else -> null
                }
                // The data string is parsed again as its own JSON object and handed to the
                // instance; when result is null, the ?. calls skip this line and the two
                // assignments below.
                result?.fromJson(JSON.parseObject(dataStr))
                // Assigned after fromJson, so the envelope's tid and messageId replace anything
                // fromJson may have set on these fields; with tid absent, traceId ends up as an
                // empty string.
                result?.traceId = tid
                result?.msgId = messageId
                // Closes the trace bracket on the normal path; result may still be null here when
                // the type had no branch.
                AppMethodBeat.o(39498)
                return result
            } catch (e: Exception) {
                // The full stack trace goes to the log and the exception is not rethrown, so a
                // message that fails to parse is dropped with a null return.
                LogUtil.log(TAG, "$TAG, parse, error:${Log.getStackTraceString(e)}")
                AppMethodBeat.o(39498)
                return null
            }

        }
    }
}
