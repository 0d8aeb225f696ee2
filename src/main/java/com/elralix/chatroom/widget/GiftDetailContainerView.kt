/*
 * Shows one gift-related detail panel at a time inside a FrameLayout. A caller first sets
 * baseGiftDetailView, usually to one of the lazily built panels. bind then clears the container,
 * adds that panel's view and passes it the data. When the gift id differs from the one bound last,
 * bind also slides the container in from the right. clear forgets the remembered id, so the next
 * bind animates again.
 */
package com.elralix.chatroom.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.UserGuardNotify
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.main.ChatRoomContainer
import com.velvatra.lux.utils.dp

class GiftDetailContainerView @JvmOverloads constructor(
        ctx: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(ctx, attrs, defStyleAttr) {
    /**
     * Holds the gift id from the last bind and is compared on each new bind. TextUtils.equals
     * treats two nulls as equal, so binding null info twice in a row animates only the first time.
     */
    var mCurrentGiftId: String? = null
    /**
     * Built on first access only, at 40dp tall with 6dp side margins and a 4dp bottom margin.
     */
    val giftBlindBoxDetailView by lazy {
        AppMethodBeat.i(15028);
        GiftBlindBoxDetailView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 40.dp).apply {
                setMargins(space, 0, space, space_4)
            }
        }.also {
            AppMethodBeat.o(15028);
        }
    }
    /**
     * Uses 8dp side margins, unlike the 6dp of the other panels.
     */
    val giftDetailView by lazy {
        AppMethodBeat.i(15030);
        GiftDetailView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 40.dp).apply {
                setMargins(space_8, 0, space_8, space_4)
            }
        }.also {
        AppMethodBeat.o(15030);}
    }
    //礼物套餐版
    val giftSetDetailView by lazy {
        AppMethodBeat.i(15032);
        GiftSetDetailView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 48.dp).apply {
                setMargins(space, 0, space, space_4)
            }
        }.also {
        AppMethodBeat.o(15032);}
    }
    /**
     * Gets the same 48dp height as the set panel.
     */
    val giftUpgradeView by lazy {
        AppMethodBeat.i(15034);
        GiftUpgradeView(ctx = context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 48.dp).apply {
                setMargins(space, 0, space, space_4)
            }
        }.also {
        AppMethodBeat.o(15034);}
    }
    //守护邀请版
    val guardInviteView by lazy {
        AppMethodBeat.i(15036);
        GuardInviteView(ctx = context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 40.dp).apply {
                setMargins(space, 0, space, space_4)
            }
        }.also {
        AppMethodBeat.o(15036);}
    }
    /**
     * Selects the panel that bind shows; while it is null, bind leaves the container empty.
     */
    var baseGiftDetailView: BaseGiftDetailView? = null
    /**
     * The panel initializers above read these margins safely because lazy bodies run on first
     * access, after construction.
     */
    private val space by lazy { 6.dp }
    private val space_8 by lazy { 8.dp }
    private val space_4 by lazy { 4.dp }

    @JvmOverloads
    fun bind(info: PresentBasisInfo?, notify: UserGuardNotify? = null, container: ChatRoomContainer? = null) {
        AppMethodBeat.i(15053);
        // Clearing first keeps at most one child and lets the panel view from the last bind be
        // added again without an already-has-a-parent error.
        removeAllViews()
        if (baseGiftDetailView != null) {
            addView(baseGiftDetailView!!.getDetailView())
            baseGiftDetailView!!.bind(info, notify, container)
            // For example, binding "a" then "a" again does not animate, while binding "b" next
            // slides in.
            if (!TextUtils.equals(mCurrentGiftId, info?.giftId)) {
                animateIn()
            }
            mCurrentGiftId = info?.giftId
        }
        AppMethodBeat.o(15053);
    }

    fun clear() {
        AppMethodBeat.i(15046);
        mCurrentGiftId = null
        if (childCount > 0) {
            removeAllViews()
        }
        AppMethodBeat.o(15046);
    }

    fun animateIn() {
        AppMethodBeat.i(15046);
        // Starting at the current width shifts the view one full width right; before layout the
        // width is 0, so nothing moves.
        val translateInAnim = ObjectAnimator.ofFloat(this, "translationX", width.toFloat(), 0f)
        translateInAnim.duration = 800
        translateInAnim.interpolator = OvershootInterpolator(1f)
        translateInAnim.start()
        AppMethodBeat.o(15046);
    }

    fun isShowingGiftDetail(): Boolean {
        // Tests the runtime type, so subclasses of GiftDetailView also count.
        return baseGiftDetailView is GiftDetailView
    }

    fun isShowingGuardInvite(): Boolean {
        return baseGiftDetailView is GuardInviteView
    }

    /**
     * Each panel supplies its own view and fills it from the same three optional arguments.
     */
    interface BaseGiftDetailView {
        fun bind(info: PresentBasisInfo?, notify: UserGuardNotify? = null, container: ChatRoomContainer? = null)
        fun getDetailView(): View
    }

    init {
        AppMethodBeat.i(15057);
        AppMethodBeat.o(15057);
    }
}
