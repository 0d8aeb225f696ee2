/*
 * Shows an invitation to join a guard group, built from a guard notification. `bind` forwards a
 * non-null notification to `bindNotify`, which stores the container, renders the description and
 * time text, loads the icon and wires the accept and close buttons. Accepting hides the panel,
 * starts five-minute mode for the master seat's uid and, on success, dispatches a board message
 * and shows a toast. Both buttons report a click event with the room id.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.entity.UserGuardNotify
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.CommonUtils
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.layout_guard_invite_view.view.*

class GuardInviteView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(ctx, attrs, defStyleAttr), GiftDetailContainerView.BaseGiftDetailView {

    init {
        //统一图标
        AppMethodBeat.i(15110);
        // Inflation must come first, because the synthetic view references such as `guard_close`
        // resolve only against the inflated children.
        inflate(context, R.layout.layout_guard_invite_view, this)
        CommonUtils.applyIconTypeface(guard_close)
        AppMethodBeat.o(15110);
    }

    private var container: ChatRoomContainer? = null

    fun bindNotify(notify: UserGuardNotify, container: ChatRoomContainer?) {
        AppMethodBeat.i(15106);
        // Kept in a field because the click listeners and `trackEvent` read it later, so a rebind
        // changes which container they use.
        this.container = container
        guard_content.text = buildDepictText(notify.depict, notify.timeDiff)
        ImageLoader.loadWithDefaultEmoji(notify.guardIcon, guard_icon)

        guard_action.setOnClickListener {
            // The panel is hidden before the request result is known, so it stays hidden even if
            // the request fails.
            guard_invite_view.visibility = View.GONE
            val info = this@GuardInviteView.container?.acquire(CRoomInfoModel::class.java)
            // This is null when there is no container or no room info, and then a null uid is
            // passed to the API.
            val masterSeat = info?.getMasterSeat()
            ChatRoomApi.startFiveMinuteMode("general", masterSeat?.uid, false).subscribeWith(object : ApiSubscriber<Boolean>() {
                // Only the success path is handled here, and the returned Boolean is not checked.
                override fun handleData(data: Boolean?) {
                    AppMethodBeat.i(15102);
                    this@GuardInviteView.container?.dispatchMessage(BoardMessage.MSG_GUARD_DIALOG_SHOW_UP);
                    ToastUtil.showShortAsync("恭喜你加入守护团");
                    AppMethodBeat.o(15102);
                }
            })

            // The click is tracked as soon as the button is pressed, whatever the request outcome;
            // without a container the roomId is an empty string.
            YppTracker.trackClickWithParams(
                "ElementId-84DF8476", "PageId-58F7722D", hashMapOf<String, String>(
                    "roomId" to (this@GuardInviteView.container?.getRoomId4() ?: "")
                )
            )
        }

        guard_close.setOnClickListener {
            guard_invite_view.visibility = View.GONE

            // Closing reports type "0".
            trackEvent("0")
        }
        AppMethodBeat.o(15106);
    }

    // For depict "A" and timeDiff "5m", the result is "A 5m" with "A" in white, "5m" in light blue
    // and the space uncolored.
    private fun buildDepictText(depict: String, timeDiff: String): SpannableStringBuilder {
        AppMethodBeat.i(15107);
        val spanUtils = SpanUtils().apply {
            append(depict).setForegroundColor(Color.parseColor("#FFFFFFFF"))
            append(" ")
            append(timeDiff).setForegroundColor(Color.parseColor("#FF3EC4FF"))
        }

        val result = spanUtils.create()
        AppMethodBeat.o(15107);
        return result
    }

    fun trackEvent(result: String) {
        AppMethodBeat.i(15108);
        YppTracker.trackClickWithParams(
            "ElementId-394DDH87", "PageId-58F7722D", hashMapOf<String, String>(
                "roomId" to (container?.getRoomId4() ?: ""),
                "type" to result
            )
        )

        AppMethodBeat.o(15108);
    }

    override fun getDetailView(): View = this

    override fun bind(info: PresentBasisInfo?, notify: UserGuardNotify?, container: ChatRoomContainer?) {
        AppMethodBeat.i(15109);
        // A null notification leaves the view, its listeners and the stored container unchanged.
        notify?.let {
            bindNotify(it, container)
        }
        AppMethodBeat.o(15109);
    }
}
