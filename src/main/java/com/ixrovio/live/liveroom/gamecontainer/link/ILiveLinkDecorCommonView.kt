/*
 * Declares the shared view contract for anchor links, including PK: it shows the PK pair, applies
 * SEI updates, and takes click, avatar-frame, animation-finish and link-status inputs.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo

/**
 * 主播连线（含PK）公共相关 View
 */
public interface ILiveLinkDecorCommonView {

    public fun showPkLink(
        showPkAnim: Boolean,
        anchor: LivePeopleInfo,
        otherAnchor: LivePeopleInfo,
        linkData: AVLinkData?
    )

    public fun updateSei(data: SEIData)

    public fun setClickCallbacks(
        userClick: (String) -> Unit,
        followClick: (String) -> Unit
    )


    /**
     * isLeft selects which side's avatar frame is set, and a null frame is accepted.
     */
    public fun setAvatarFrame(isLeft: Boolean, avatarFrame: String?)

    public fun setPkAnimFinishCallback(callBack: () -> Unit)

    public fun setLinkStatus(status: Boolean)
}
