/*
 * Callback contract between the bottom panel and its host: button-click notices, panel shown and
 * hidden notices, and setters for element visibility, the hot word and the like state, all of
 * which an implementer must supply.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

interface BottomPanelListener {
    fun onBackClick()
    fun onMoreClick()
    fun onLinkClick()
    fun onFinsClick()
    fun setBubbleVisible(show: Boolean)
    fun onPanelHidden()
    fun setFinsVisible(show: Boolean)
    fun setMoreVisible(show: Boolean)
    fun setHotWord(hotWord: String)
    fun setLinkVisible(show: Boolean)
    fun onPanelShown()
    fun onBokeClick()
    fun setNormalLikeState(isNormalLike: Boolean)
}
