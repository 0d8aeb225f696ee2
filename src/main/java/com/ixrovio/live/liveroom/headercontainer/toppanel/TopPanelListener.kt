package com.ixrovio.live.liveroom.headercontainer.toppanel

/**
 * Clicks of [TopPanel]; the shuffling (round room) anchor panel reports as the round mic host.
 */
interface TopPanelListener {
    fun onBackClick()

    fun onContributeClick()

    fun onAnchorAvatarClick()

    fun onFollowClick()

    fun onRoundMicAvatarClick()

    fun onRoundMicFollowClick()

    fun onOnlineClick()

    fun onSharpnessClick()

    fun onAnchorClick() = onAnchorAvatarClick()

    fun onOnlineUserClick() = onOnlineClick()

    fun onContributeRankClick() = onContributeClick()

    fun onShufflingAnchorClick() = onRoundMicAvatarClick()

    fun onShufflingFollowClick() = onRoundMicFollowClick()
}
