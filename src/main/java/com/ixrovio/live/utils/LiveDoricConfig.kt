/*
 * Holds a list of Doric panel configuration items, each keyed by a panel name.
 */
package com.ixrovio.live.utils

import com.ixrovio.doric.load.XxqDoricConfigItem

/**
 * The list is a public var of a mutable ArrayList, so other code can append items or swap the
 * whole list at runtime. Readers get whatever it holds when they look.
 */
object LiveDoricConfig {
    /**
     * Items with no extra arguments use the constructor defaults. The named flags isAsync and
     * isDoricComponent are set per panel: the TimeBox pendant, banner and component panels set
     * both, while Live_NewGiftPKRankPanel and the welfare and growth pendants set only
     * isDoricComponent. The LiveMultiLinkGame and LiveXBoxGame entries pass true as the second
     * positional argument, so the flag it sets depends on the parameter order of
     * XxqDoricConfigItem. Blank lines only group entries by name prefix, and the list keeps the
     * order as written.
     */
    var configItems = arrayListOf<XxqDoricConfigItem>(
        XxqDoricConfigItem("Live_CommonComponentPanel", isAsync = true),
        XxqDoricConfigItem("Live_NoncontractualGuidePanel"),
        XxqDoricConfigItem("Live_AccReceiveComponentPanel", isAsync = true),
        XxqDoricConfigItem("Live_BokePetAnchorHomePanel"),
        XxqDoricConfigItem("Live_BokePetAudienceHomePanel"),
        XxqDoricConfigItem("Live_BokePetDialogPenal"),
        XxqDoricConfigItem("Live_AudienceAdventurePlayPanel"),
        XxqDoricConfigItem("Live_AudienceAdventureApplyPanel2"),
        XxqDoricConfigItem("Live_AudiencePannel"),
        XxqDoricConfigItem("Live_VoiceNoticeBar"),
        XxqDoricConfigItem("Live_AudienceWhiteBoardApplyPanel"),
        XxqDoricConfigItem("Live_FlappyHelpPanel"),
        XxqDoricConfigItem("Live_TimeBoxPanel"),
        XxqDoricConfigItem("Live_TimeBoxRewardDialog"),
        XxqDoricConfigItem("Live_TimeBoxPendantPanel", isDoricComponent = true, isAsync = true),
        XxqDoricConfigItem("Live_TimeBoxPendantBannerPanel", isDoricComponent = true, isAsync = true),
        XxqDoricConfigItem("Live_TimeBoxComponentPanel", isDoricComponent = true, isAsync = true),
        XxqDoricConfigItem("Live_TreasureBoxPrize"),
        XxqDoricConfigItem("Live_LinkPkDialogComponentPanel",isDoricComponent = true, isAsync = true),
        XxqDoricConfigItem("Live_NewGiftPKRankPanel",isDoricComponent = true),
        XxqDoricConfigItem("Live_AudienceGameComponentPanel", isDoricComponent = true, isAsync = true),
        XxqDoricConfigItem("Live_RushPKReceiverComponentPanel", isDoricComponent = true, isAsync = true),

        XxqDoricConfigItem("Live_RedpacketRainOpenPannel"),
        XxqDoricConfigItem("Live_RedpacketRainPluginPannel"),
        XxqDoricConfigItem("Live_RedpacketRainOverPannel"),
        XxqDoricConfigItem("LiveWelfare_RedPacketRainPendantPanel", isDoricComponent = true),

        XxqDoricConfigItem("LiveGrowthWelfare_GrowthPendantPanel", isDoricComponent = true),

        XxqDoricConfigItem("LiveMultiLinkGame_StartPanel", true),
        XxqDoricConfigItem("LiveMultiLinkGame_MainPanel", true),
        XxqDoricConfigItem("LiveMultiLinkGame_VoteResultPanel", true),
        XxqDoricConfigItem("LiveMultiLinkGame_GameResultPanel", true),
        XxqDoricConfigItem("LiveXBoxGame_XBoxGameListPanel", true),
        XxqDoricConfigItem("LiveXBoxGame_XboxContainerPanel", true),
        XxqDoricConfigItem("LiveXBoxGame_AudienceApplyPanel", true),
        XxqDoricConfigItem("LiveXBoxGame_InviteAudiencePanel", true),
        XxqDoricConfigItem("LiveXBoxGame_XYZSudRoomPanel", true),
    )
}
