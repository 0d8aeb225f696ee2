/*
 * Shows one voice-link user as an avatar inside a larger frame image plus a state label. A click
 * reports the user's uid and whether it is the local user. updateUser shows or hides the view and
 * resets it to mic on, with a connecting label for the local user. resetLoadingState and
 * updateMicStatus then change the label through updateState, where connecting outranks muted.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * 语音连麦用户视图：头像、头像框、连接中/闭麦状态，点击回调用户 uid
 */
class RTPPartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Holds the uid only while the view is visible; hiding sets it to null.
     */
    var uid: String? = null
        private set

    private var isMyself = false
    private var micOn = true
    private var loading = false

    private val ivAvatar = YppImageView(context)
    private val ivAvatarFrame = YppImageView(context)
    private val tvState = TextView(context)

    private var onMicClick: ((String, Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val avatarRoot = FrameLayout(context)
        val size = LuxScreenUtil.dp2px(48f)
        // The avatar is three quarters of the frame, so the frame image surrounds it: if
        // dp2px(48f) gives 96 px, the avatar is 72 px.
        avatarRoot.addView(ivAvatar, FrameLayout.LayoutParams(size * 3 / 4, size * 3 / 4, Gravity.CENTER))
        avatarRoot.addView(ivAvatarFrame, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        addView(avatarRoot, LayoutParams(size, size))
        tvState.setTextColor(Color.WHITE)
        tvState.textSize = 10f
        addView(tvState)
        // A null uid is reported as an empty string.
        setOnClickListener { onMicClick?.invoke(uid.orEmpty(), isMyself) }
        // Hidden until updateUser shows it.
        visibility = GONE
    }

    fun setOnRTPMicClickListener(listener: (uid: String, isMyself: Boolean) -> Unit) {
        onMicClick = listener
    }

    /**
     * 展示或隐藏连麦用户；自己连麦时先显示连接中，直到 resetLoadingState
     */
    fun updateUser(visible: Boolean, isMyself: Boolean, uid: String?, avatar: String?, avatarFrame: String?, secret: Boolean?) {
        visibility = if (visible) VISIBLE else GONE
        this.uid = if (visible) uid else null
        this.isMyself = isMyself
        // A hidden view keeps its old images and label; only uid and isMyself change.
        if (!visible) return
        ivAvatar.loadString(avatar)
        // 神秘人不展示头像框
        ivAvatarFrame.loadString(if (secret == true) null else avatarFrame)
        micOn = true
        // Only the local user starts as connecting; others show mic state at once.
        loading = isMyself
        updateState()
    }

    fun resetLoadingState() {
        loading = false
        updateState()
    }

    fun updateMicStatus(micOn: Boolean) {
        this.micOn = micOn
        updateState()
    }

    /**
     * 说话时头像轻微放大再复原
     */
    fun playVoiceAnim() {
        // Cancelling first makes repeated calls restart from the current scale instead of
        // stacking: up to 1.1 over 200 ms, then back to 1 over 200 ms.
        ivAvatar.animate().cancel()
        ivAvatar.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200)
                .withEndAction { ivAvatar.animate().scaleX(1f).scaleY(1f).setDuration(200) }
    }

    private fun updateState() {
        // Loading is checked first, so a connecting user with the mic off still shows the
        // connecting text; connected with mic on leaves the label empty.
        tvState.text = when {
            loading -> "连接中"
            !micOn -> "已闭麦"
            else -> ""
        }
    }
}
