/*
 * Turns the JSON text of a custom message into a typed attachment. parse reads an outer object's
 * integer type and its data text, picks the attachment class for that type in one switch, then
 * parses the data again and hands it to that attachment's fromJson. Unrecognised or unreadable
 * input gives null. filter reports true for any message whose session is not a chat room.
 */
package com.elralix.chatroom.im.attachment;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.CustomAttachment;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.attchment.MsgAttachmentParser;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.util.log.LogUtil;

public class ChatRoomCustomAttachParser implements MsgAttachmentParser {

    /**
     * Static factory that returns a new parser on each call; the parser has no fields, so every
     * instance behaves the same.
     */
    public static ChatRoomCustomAttachParser newInstance() {
        AppMethodBeat.i(9337);
        ChatRoomCustomAttachParser parser = new ChatRoomCustomAttachParser();
        AppMethodBeat.o(9337);
        return parser;
    }

    @Override
    public MsgAttachment parse(String json) {
        AppMethodBeat.i(9338);
        // These defaults let a null, empty or malformed json fall through to the default case with
        // type 0, so parse returns null.
        int type = 0;
        String data = "";
        CustomAttachment attachment;
        // A null or empty json makes parseObject return null; type then stays 0, as after a parse
        // error.
        try {
            // The outer object carries the numeric type and, under data, the payload for the
            // chosen attachment.
            JSONObject object = JSONObject.parseObject(json);
            if (object != null) {
                // getIntValue gives 0 for an absent or null type key, and 0 matches no case.
                type = object.getIntValue("type");
                // getString returns the text of data whether it arrived as a nested object or as a
                // string, and null when absent; that text is parsed again before the attachment
                // gets it.
                data = object.getString("data");
            }
        } catch (JSONException e) {
            // An outer parse error is only logged; type stays 0, so the method returns null
            // instead of throwing.
            LogUtil.e("CropCustomAttachParser process error " + e.getMessage());
        }
        // Map the custom message type to its attachment class
        switch (type) {
            // Each case builds a fresh attachment; a message type with no case here lands in
            // default and yields null.
            case 414:
                attachment = new RoomKickOutAttachment();
                break;
            case 501:
                attachment = new SetAdminAttachment();
                break;
            case 405:
                attachment = new RoomTicketAttachment();
                break;
            case 502:
                attachment = new RemoveAdminAttachment();
                break;
            case 413:
                attachment = new RiskTipAttachment();
                break;
            case 320:
                attachment = new SetHostAttachment();
                break;
            case 319:
                attachment = new SoundBroadcastAttachment();
                break;
            case 321:
                attachment = new RoomSeatFrameAttachment();
                break;
            case 641:
                attachment = new CharmUpdateAttachment();
                break;
            case 322:
                attachment = new WaitListChangeAttachment();
                break;
            case 323:
                attachment = new RoomConfigReloadAttachment();
                break;
            case 403:
                attachment = new RoomTopOneChangedAttachment();
                break;
            case 407:
                attachment = new RoomMemberKickOutAttachment();
                break;
            // Two types share one class here; the same holds for 405 and 907, and for 904 and 908.
            case 303:
            case 309:
                attachment = new RewardAttachment();
                break;
            case 901:
                attachment = new TextAttachment();
                break;
            case 412:
                attachment = new TipAttachment();
                break;

            case 316:
                attachment = new EmojiAttachment();
                break;

            // Example: {"type":317,"data":{"buyType":2}} gives type 317 and data text
            // {"buyType":2}, so a BuyRadioGuardSeatAttachment is built and its fromJson receives
            // the object {"buyType":2}.
            case 317:
                attachment = new BuyRadioGuardSeatAttachment();
                break;

            case 417:
                attachment = new GuardTaskAttachment();
                break;

            case 713:
                attachment = new SpeakTypeChangeAttachment();
                break;

            case 714:
                attachment = new NoAuthAfterSpeakTypeChangeAttachment();
                break;

            case 650:
                attachment = new CoupleInviteAttachment();
                break;

            case 651:
                attachment = new MakeCoupleSuccessAttachment();
                break;

            case 702:
                attachment = new DiamondUpdateAttachment();
                break;
            case 416:
                attachment = new DiamondLevelUpdateAttachment();
                break;
            case 411:
                attachment = new RewardAllGuestAttachment();
                break;
            case 331:
                attachment = new PresentNewRewardAttachment();
                break;
            case 340:
                attachment = new RewardInviteMsgAttachment();
                break;
            // The type matches the one BackgroundUpdateAttachment passes to its own superclass
            // constructor.
            case 415:
                attachment = new BackgroundUpdateAttachment();
                break;

            case 302:
                attachment = new RoomCloseAttachment();
                break;

            case 301:
                attachment = new MutualKickAttachment();
                break;

            case 601:
                attachment = new MessageClearAttachment();
                break;

            case 602:
                attachment = new MuteAllUserAttachment();
                break;

            case 603:
                attachment = new RoomMixTypeAttachment();
                break;

            case 604:
                attachment = new RadioHostChangeAttachment();
                break;

            case 503:
                attachment = new RoomPasswordAttachment();
                break;

            case 711:
                attachment = new RoomPlayGuideAttachment();
                break;

            case 620:
                attachment = new ToggleMusicAttachment();
                break;

            case 621:
                attachment = new JoinGuardGroupAttachment();
                break;

            case 801:
                attachment = new HostTaskUpdateAttachment();
                break;
            case 802:
                attachment = new ActivityNoticeAttachment();
                break;
            case 324:
                attachment = new RewardMsgAttachment();
                break;
            case 803:
                attachment = new WorldGiftAttachment();
                break;
            case 710:
                attachment = new PrankEffectUpdateAttachment();
                break;
            case 818:
                // 818 uses the no-argument constructor, while 828 below passes its type to the
                // same class as an argument.
                attachment = new ActivityRuleAttachment();
                break;
            case 819:
                attachment = new ActivityAttachment();
                break;
            case 820:
                attachment = new SettingChangedAttachment();
                break;
            case 804:
                attachment = new UpdateBannerAttachment();
                break;
            case 810:
                attachment = new GameGuessGuessAttachment();
                break;
            case 811:
                attachment = new GameGuessSelectQuestionAttachment();
                break;
            case 812:
                attachment = new GameGuessFriendReadyAttachment();
                break;
            case 419:
                attachment = new LevelUpgradeNoticeAttachment();
                break;
            case 420:
                attachment = new BlindBoxNoticeAttachment();
                break;
            case 701:
                attachment = new RedPacketAttachment();
                break;
            case 622:
                attachment = new ExitGuardGroupAttachment();
                break;
            case 630:
                attachment = new JoinGuardCardAttachment();
                break;
            case 631:
                attachment = new FollowCardAttachment();
                break;
            case 813:
                attachment = new OpenIntimateModeAttachment();
                break;

            case 700:
                attachment = new TreasureBoxAttachment();
                break;
            case 824:
                attachment = new VoiceOrderCardAttachment();
                break;

            case 825:
                attachment = new VoiceOrderControlAttachment();
                break;

            case 826:
                attachment = new OrderGuideToPersonRoom();
                break;

            case 999:
                attachment = new AudioHotChangeAttachment();
                break;

            case 827:
                attachment = new MatchStatusChangeAttachment();
                break;

            case 821:
                attachment = new JuvenilesProtectAttachment();
                break;

            case 805:
                attachment = new SongOrderAttachment();
                break;

            case 823:
                attachment = new EnterAttachment();
                break;

            case 814:
                attachment = new InviteSleepAttachment();
                break;

            case 815:
                attachment = new ReplyInviteSleepAttachment();
                break;

            case 816:
                attachment = new FinishSleepAttachment();
                break;

            case 817:
                attachment = new WhiteNoiseAttachment();
                break;
            case 900:
                attachment = new RoomBatchAttachment();
                break;
            case 806:
                attachment = new ConfessionCardAttachment();
                break;
            case 1001:
                attachment = new GuardMedalUpgradeAttachment();
                break;
            case 640:
                attachment = new JoinGuardNotifyAttachment();
                break;
            case 903:
                attachment = new NobleBarrageAttachment();
                break;
            case 906:
                attachment = new NobleStatusChangeAttachment();
                break;
            case 905:
                attachment = new RoomNobleTextAttachment();
                break;
            case 904:
            case 908:
                attachment = new NobleAnimationAttachment();
                break;
            case 828:
                attachment = new ActivityRuleAttachment(828);
                break;
            case 907:
                attachment = new RoomTicketAttachment();
                break;
            case 830:
                attachment = new NobleExperienceCardAttachment();
                break;
            case 705:
                attachment = new RoomRedTicketAttachment();
                break;
            case 312:
                attachment = new RoomDispatchAttachment();
                break;
            case 609:
                attachment = new ShareSuccessAttachment();
                break;
            default:
                // unknown custom msg type
                attachment = null;
                break;
        }
        // Only a recognised type reaches fromJson; null data or empty data text makes parseObject
        // return null, and fromJson then receives null.
        if (attachment != null) {
            // This parseObject call sits outside the try block, so a malformed data string
            // surfaces as a JSONException from parse instead of being logged.
            attachment.fromJson(JSONObject.parseObject(data));
        }

        // The null result also passes through this single trace exit, because no case returns
        // early.
        AppMethodBeat.o(9338);
        return attachment;
    }

    @Override
    public boolean filter(IMessage message) {
        AppMethodBeat.i(9339);
        // Only the ChatRoom session type is tested: a chat room message gives false, and any other
        // session type gives true.
        boolean filter = message.getSessionType() != SessionTypeEnum.ChatRoom;
        AppMethodBeat.o(9339);
        return filter;
    }
}
