/*
 * Drives the bottom bar of the screen-capture live room. On the first room refresh it inflates the
 * panel from its ViewStub and registers itself as the click listener. Each refresh then pushes
 * SonaSingleton's audio/video status into the panel. Privacy and mic clicks flip the matching
 * SonaSingleton state and redraw the icon. The other buttons post LiveEvents or show a dialog.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.bottompanel

import android.view.ViewStub
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.screen.room.container.bottomcontainer.bottompanel.dialog.ScreenMoreDialog

/**
 * 录屏开播底部栏：隐私画面、连麦、麦克风、聊天、推送设置和更多，状态取自 SonaSingleton
 */
class ScreenBottomComponent : BaseComponent(), ScreenBottomPanelListener {

    private var bottomPanel: ScreenBottomPanel? = null

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (bottomPanel == null) {
            // A ViewStub can be inflated only once, so the panel is kept and later refreshes skip
            // this block once it exists. If no panel is found, every panel call below does
            // nothing.
            bottomPanel = (getView<ViewStub>(R.id.screenBottomViewStub))?.inflate() as ScreenBottomPanel?
            bottomPanel?.setBottomPanelListener(this)
        }
        bottomPanel?.refreshStatus(SonaSingleton.audioVideoStatus)
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomExit(type: WhereType) {
    }

    override fun onViewClick() {
        SonaSingleton.applyPrivacyVideo(!SonaSingleton.audioVideoStatus.isPrivatePush)
        // The icon follows the status read back after applying, not the requested value.
        bottomPanel?.updateViewIcon(SonaSingleton.audioVideoStatus.isPrivatePush)
    }

    override fun onLinkClick() {
        // 连麦中打开连麦申请面板，否则打开连麦面板
        if (booleanOrFalse(acquire(MultiLinkData::class.java)?.isLinking)) {
            postEvent(LiveEvent.OpenMultiLinkApplyPanel())
        } else {
            // A missing MultiLinkData counts as not linking and takes this branch.
            postEvent(LiveEvent.RTPPanelEvent(1))
        }
    }

    override fun onMicClick() {
        SonaSingleton.applyMute(!SonaSingleton.audioVideoStatus.isMute)
        bottomPanel?.updateMicIcon(SonaSingleton.audioVideoStatus.isMute)
    }

    override fun onChatClick() {
        postEvent(LiveEvent.ChatClickEvent)
    }

    override fun onPushClick() {
        postEvent(LiveEvent.OpenPushSettingPanel)
    }

    override fun onMoreClick() {
        // Without a fragment manager nothing is shown. The dialog is always given an empty list.
        currentFragmentManager?.let { ScreenMoreDialog.newInstance(ArrayList(), false).show(it) }
    }
}
