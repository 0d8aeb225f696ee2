/*
 * A header bar of icon-font buttons for a multi-player XBox game link: it inflates its layout,
 * applies the icon font, and sends each button tap to an optional listener. setUserType first
 * resets every button and mute flag, then shows the buttons for the given identity string.
 * updateUserIdentityButtons and the visibility setters can adjust those buttons afterwards. Mic
 * taps flip a local mute flag unless the game stream or a room mute blocks them, while
 * updateMicState forces the flag from room state. The More button builds its popup on first use
 * and keeps it until it is dismissed or the view detaches.
 */
package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.baselive.data.bean.VoiceSceneConfig
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.ixrovio.livecommon.game.xbox.dialog.XBoxMoreSettingPopupWindow
import com.ixrovio.livecommon.game.xbox.sug.h5plugin.SugGameMicStateManager
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getString
import com.velvatra.util.log.LogUtil

/**
 *
 * XBox游戏多人连线 - Header设置按钮视图
 *
 */
class XBoxGameMultiLinkHeaderSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * onMenuClick and onMoreSettingShow have empty default bodies, so implementers may leave them
     * out; the other callbacks must be implemented.
     */
    interface XboxHeaderSettingViewListener {
        fun onRefreshClick()
        fun onMenuClick() {} // 默认空实现
        fun onReduceClick()
        fun onMicClick(isMicMute: Boolean)
        fun onCloseClick()
        fun onExitClick()
        fun onMoreSettingShow() {}
        fun onExtraAction()
    }

    /**
     * While this is null, every tap is ignored; the mic tap still toggles micMute and the glyph.
     */
    var listener: XboxHeaderSettingViewListener? = null
    /**
     * Set by toggleMicMute on a tap and forced by updateMicState; after a toggle, its new value is
     * what onMicClick receives.
     */
    var micMute = false
    /**
     * When true, a mic tap shows a toast and leaves micMute and the listener untouched.
     */
    var micRoomMute = false  // 房间内是否禁麦
    var micLocalMute = false
    var type: String = ""
        set(value) {
            field = value
        }
    /**
     * Created on the first More tap and set back to null by dismissMoreSettingPopup, so the next
     * tap builds a fresh popup.
     */
    private var moreSettingPopup: XBoxMoreSettingPopupWindow? = null

    /**
     * Inflation must come first, because every findViewById below looks up children of the
     * inflated layout.
     */
    init {
        View.inflate(context, R.layout.livecommon_multi_link_xbox_game_header_setting, this)
        // 设置图标字体
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvRefreshBtn).apply {
            text = "\uE6A7"
        })
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvMenuBtn))
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvReduceBtn))
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvMicBtn).apply {
            text = getString(R.string.llux_xe6d8)
        })
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvCloseBtn))
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvExitBtn))
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvMoreBtn))

        // 设置点击
        bindClickListeners()
        micMute = false
    }

    /**
     * setUserType calls this so that buttons shown for an earlier identity do not stay visible;
     * the mic glyph goes back to the unmuted one used in toggleMicMute.
     */
    fun resetHeaderButtons() {
        this.micRoomMute = false
        this.micLocalMute = false
        this.micMute = false
        findViewById<TextView>(R.id.tvRefreshBtn).visibleOrGone(false)
        findViewById<TextView>(R.id.tvMenuBtn).visibleOrGone(false)
        findViewById<TextView>(R.id.tvReduceBtn).visibleOrGone(false)
        findViewById<TextView>(R.id.tvMicBtn).visibleOrGone(false)
        findViewById<TextView>(R.id.tvMicBtn)?.apply {
            text = getString(R.string.llux_xe6d8)
        }
        findViewById<TextView>(R.id.tvCloseBtn).visibleOrGone(false)
        findViewById<TextView>(R.id.tvExitBtn).visibleOrGone(false)
        findViewById<TextView>(R.id.tvMoreBtn).visibleOrGone(false)
    }

    private fun bindClickListeners() {
        // 刷新按钮点击
        findViewById<TextView>(R.id.tvRefreshBtn).setOnClickListener {
            listener?.onRefreshClick()
        }
        // 功能按钮点击
        findViewById<TextView>(R.id.tvMenuBtn).setOnClickListener {
            listener?.onMenuClick()
        }
        findViewById<TextView>(R.id.tvReduceBtn).setOnClickListener {
            listener?.onReduceClick()
        }
        // The checks run in order: game stream first, then room mute, and only then the toggle, so
        // a refused tap changes no state.
        findViewById<TextView>(R.id.tvMicBtn).setOnClickListener {
            if (SugGameMicStateManager.isMicClosedByGameStream()) {
                ToastUtil.showToast("当前游戏流程无法开启麦克风")
                return@setOnClickListener
            }

            // 检查麦克风是否被房间禁麦
            if (micRoomMute) {
                ToastUtil.showToast("你已被主播闭麦")
                return@setOnClickListener
            }

            // Toggling before notifying means the listener gets the new state; for example,
            // micMute false becomes true and onMicClick(true) is called.
            toggleMicMute()
            listener?.onMicClick(micMute)
        }
        findViewById<TextView>(R.id.tvCloseBtn).setOnClickListener {
            listener?.onCloseClick()
        }
        findViewById<TextView>(R.id.tvExitBtn).setOnClickListener {
            listener?.onExitClick()
        }
        findViewById<TextView>(R.id.tvMoreBtn).setOnClickListener {
            showMoreSettingPopup()
        }

    }

    /**
     * The reduce button is shown for any string, so an unknown type gets only that button. Mic,
     * refresh and more stay hidden until their setters or updateUserIdentityButtons show them.
     */
    fun setUserType(type: String) {
        this.type = type
        resetHeaderButtons()
        findViewById<TextView>(R.id.tvReduceBtn).visibleOrGone(true)
        when (type) {
            "XBoxUserIdentityPlayer" -> {
                findViewById<TextView>(R.id.tvExitBtn).visibleOrGone(true)
            }
            "XBoxUserIdentityAudience" -> {
                findViewById<TextView>(R.id.tvCloseBtn).visibleOrGone(true)
            }
            "XBoxUserIdentityAnchor" -> {
                findViewById<TextView>(R.id.tvMenuBtn).visibleOrGone(true)
                findViewById<TextView>(R.id.tvExitBtn).visibleOrGone(true)
            }
        }
        updateReduceButtonByAudioScene()
    }

    /**
     * Each call flips micMute, swaps the mic glyph and shows a matching toast; false becomes true
     * with the muted glyph.
     */
    private fun toggleMicMute() {
        micMute = if (!micMute) {
            findViewById<TextView>(R.id.tvMicBtn).apply {
                text = getString(R.string.llux_xe7a2)
            }
            ToastUtil.showToast("麦克风已关闭")
            true
        } else {
            findViewById<TextView>(R.id.tvMicBtn).apply {
                text = getString(R.string.llux_xe6d8)
            }
            ToastUtil.showToast("麦克风已开启")
            false
        }
    }

    /**
     * 根据房间状态更新麦克风按钮
     * @param isMute 是否禁麦
     * @param showToast 是否弹出提示
     */
    fun updateMicState(isMute: Boolean, showToast: Boolean) {
        // micMute is forced to match isMute, so lifting a room mute also clears a mute the user
        // set locally before.
        micRoomMute = isMute
        if (isMute) {
            micMute = true;
            findViewById<TextView>(R.id.tvMicBtn).apply {
                text = getString(R.string.llux_xe7a2)
            }
            if (showToast) {
                ToastUtil.showToast("你已被主播闭麦")
            }
        } else {
            micMute = false;
            findViewById<TextView>(R.id.tvMicBtn).apply {
                text = getString(R.string.llux_xe6d8)
            }
            if (showToast) {
                ToastUtil.showToast("麦克风已开启")
            }
        }
    }

    /**
     * 设置房间禁麦状态
     * @param isMute 是否禁麦
     */
    fun setRoomMicState(isMute: Boolean) {
        // Only the flag changes; micMute and the mic glyph keep their current values until
        // updateMicState or a tap changes them.
        micRoomMute = isMute
    }

    fun updateReduceButtonByAudioScene() {
        val isAudioScene = isAudioScene()
        LogUtil.i("[LiveRoom][MultiLinkProcess] XboxHeaderSettingView updateReduceBtnByAudioScene isAudioScene：$isAudioScene")
    }

    /**
     * Reads the open flag of the VoiceSceneConfig that getOrProvide returns, with a newly built
     * VoiceSceneConfig passed as the fallback.
     */
    fun isAudioScene(): Boolean {
        val sceneConfig = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig())
        return (sceneConfig.open)
    }

    fun hideReduceButton() {
        findViewById<TextView>(R.id.tvReduceBtn).visibleOrGone(false)
    }

    fun setMicButtonVisible(visible: Boolean) {
        findViewById<TextView>(R.id.tvMicBtn).visibleOrGone(visible)
    }

    fun setRefreshButtonVisible(visible: Boolean) {
        findViewById<TextView>(R.id.tvRefreshBtn).visibleOrGone(visible)
    }

    /**
     * Only the anchor identity reacts here, and More and Exit are shown as exact opposites. For
     * example, if anchorUid equals the current uid5 but isGhostDorm is false, More is hidden and
     * Exit is shown.
     */
    fun updateUserIdentityButtons(data: XxqXboxContainerData?) {
        when (type) {
            "XBoxUserIdentityAnchor" -> {
                val isHouseMaster =
                    TextUtils.equals(data?.anchorUid, LiveUserManager.getInstance().getUid5()) && booleanOrFalse(
                        data?.isGhostDorm
                    )
                findViewById<TextView>(R.id.tvMoreBtn).visibleOrGone(isHouseMaster)
                findViewById<TextView>(R.id.tvExitBtn).visibleOrGone(!isHouseMaster)
            }
        }

    }

    /**
     * The popup and its two listeners are wired only once. Its exit-game action goes to
     * onExitClick, the same callback as the Exit button.
     */
    private fun showMoreSettingPopup() {
        if (moreSettingPopup == null) {
            val context = context
            moreSettingPopup = XBoxMoreSettingPopupWindow(context)
            moreSettingPopup!!.setOnSurrenderListener {
                if (listener != null) {
                    listener!!.onMoreSettingShow()
                }
            }
            moreSettingPopup!!.setOnExitGameListener {
                if (listener != null) {
                    listener!!.onExitClick()
                }
            }
        }

        // The popup is placed at the More button's screen x, with y moved 28dp lower.
        val location = getLocationOnScreen(findViewById<TextView>(R.id.tvMoreBtn))
        moreSettingPopup?.showPopupWindow(location[0], location[1] + LuxScreenUtil.dp2px(28f))
    }

    /**
     * Setting the field to null even after dismiss makes the next showMoreSettingPopup build a new
     * window.
     */
    fun dismissMoreSettingPopup() {
        if (moreSettingPopup != null) {
            moreSettingPopup!!.dismiss()
        }
        moreSettingPopup = null
    }

    /**
     * Returns the view's [x, y] on screen; if view is null, the array stays [0, 0].
     */
    fun getLocationOnScreen(view: View?): IntArray {
        val location = IntArray(2)
        view?.getLocationOnScreen(location)
        return location
    }

    /**
     * Closes any open popup when the view leaves the window, so the popup does not outlive it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismissMoreSettingPopup()
    }

}
