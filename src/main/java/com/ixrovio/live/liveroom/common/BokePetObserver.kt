/*
 * Declares callbacks for four BokePet message types: upgrade, pool waste, invite feed and info
 * update. Each method takes its message as a non-null parameter.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.BokePetInfoUpdateMessage
import com.ixrovio.baselive.im.msg.BokePetInviteFeedMessage
import com.ixrovio.baselive.im.msg.BokePetPoolWasteMessage
import com.ixrovio.baselive.im.msg.BokePetUpgradeMessage

interface BokePetObserver {

    fun onBokeUpgrade(upgradeMessage : BokePetUpgradeMessage)

    fun onBokePoolWaste(poolWasteMessage : BokePetPoolWasteMessage)

    fun onBokeInviteFeed(inviteFeedMessage : BokePetInviteFeedMessage)

    fun onBokeInfoUpdate(infoUpdateMessage : BokePetInfoUpdateMessage)
}
