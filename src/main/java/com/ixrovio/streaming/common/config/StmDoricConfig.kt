/*
 * Holds one shared list of Doric panel config entries, each keyed by a panel name and some given
 * one or two extra boolean flags. Nothing in this code reads the list; it is data for whatever
 * code loads the panels.
 */
package com.ixrovio.streaming.common.config

import com.ixrovio.doric.load.XxqDoricConfigItem

/**
 * As a Kotlin object, this has a single instance, created on first access and shared by all
 * callers.
 */
object StmDoricConfig {
    /**
     * The property is a var holding a mutable ArrayList, so callers can replace the whole list or
     * change its entries, and its order is the order written below. Entries given only a name take
     * their remaining constructor arguments from defaults or an overload. Some names appear more
     * than once, and the list keeps each appearance as a separate entry. The names fall into
     * groups by prefix: Live_, LiveWelfare_, LiveStreamBeginFlow_, LiveMultiLinkGame_ and
     * LiveXBoxGame_.
     */
    var items: ArrayList<XxqDoricConfigItem> = arrayListOf<XxqDoricConfigItem>(
            XxqDoricConfigItem("Live_CommonComponentPanel", false, true),
            XxqDoricConfigItem("Live_AnchorAdventurePanel"),
            XxqDoricConfigItem("Live_FlappyHelpPanel"),
            XxqDoricConfigItem("Live_AnchorWhiteBoardStartPanel"),
            XxqDoricConfigItem("Live_BokePetAnchorHomePanel"),
            XxqDoricConfigItem("Live_BokePetAnchorHomePanel"),
            XxqDoricConfigItem("Live_LinkPkDialogComponentPanel", true, true),
            XxqDoricConfigItem("Live_NewGiftPKRankPanel", true),
            XxqDoricConfigItem("Live_AnchorPannel"),
            XxqDoricConfigItem("Live_AnchorLinkingApplyPanel"),
            XxqDoricConfigItem("Live_AccompanyCompontentPanel", false, true),
            XxqDoricConfigItem("Live_AccompanySettingPanel"),
            XxqDoricConfigItem("Live_AccompanyInviteMicPanel"),
            XxqDoricConfigItem("Live_AnchorGameComponentPanel", false, true),
            XxqDoricConfigItem("Live_AnchorGameStartPanel"),
            XxqDoricConfigItem("Live_RushPKReceiverComponentPanel", true, true),
            XxqDoricConfigItem("Live_GreetSettingTargetPanel"),
            XxqDoricConfigItem("Live_GreetSettingPanel"),
            XxqDoricConfigItem("Live_GreetSettingIntroPanel"),
            XxqDoricConfigItem("Live_LinkAnchorComponentPanel", true, true),
            XxqDoricConfigItem("Live_LiveRankListContainerPanel"),
            XxqDoricConfigItem("Live_LiveRankRulePanel"),
            XxqDoricConfigItem("Live_RedpacketRainOpenPannel"),
            XxqDoricConfigItem("Live_RedpacketRainPluginPannel"),
            XxqDoricConfigItem("Live_RedpacketRainOverPannel"),
            XxqDoricConfigItem("LiveWelfare_RedPacketRainPendantPanel", true),
            XxqDoricConfigItem("Live_RedpacketRainOverPannel"),
            XxqDoricConfigItem("Live_RedpacketRainOverPannel"),
            XxqDoricConfigItem("LiveStreamBeginFlow_LocationPanel"),
            XxqDoricConfigItem("LiveStreamBeginFlow_AudioExamPanel"),
            XxqDoricConfigItem("LiveStreamBeginFlow_Category"),
            XxqDoricConfigItem("LiveStreamBeginFlow_Category"),
            XxqDoricConfigItem("LiveStreamBeginFlow_MainEntry"),
            XxqDoricConfigItem("LiveStreamBeginFlow_Content"),
            XxqDoricConfigItem("LiveMultiLinkGame_StartPanel", true),
            XxqDoricConfigItem("LiveMultiLinkGame_MainPanel", true),
            XxqDoricConfigItem("LiveMultiLinkGame_VoteResultPanel", true),
            XxqDoricConfigItem("LiveMultiLinkGame_GameResultPanel", true),
            XxqDoricConfigItem("LiveXBoxGame_XBoxGameListPanel", true),
            XxqDoricConfigItem("LiveXBoxGame_GameRoomExposureUserListPanel", true),
            XxqDoricConfigItem("LiveXBoxGame_GameRoomExposureTipsPanel", true)
        )
}
