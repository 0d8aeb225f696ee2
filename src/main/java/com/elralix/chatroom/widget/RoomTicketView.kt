package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elralix.chatroom.im.attachment.RoomTicketAttachment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver

/**
 * Shows one room ticket at a time: it slides in, stays while its combo goes on, slides out, and
 * then asks the room for the next ticket with MSG_CONSUME_NEXT_TICKET.
 */
class RoomTicketView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class CurrentState {
        IDLE,
        ENTER,
        STAY,
        LEAVE
    }

    var currentState = CurrentState.IDLE
        private set

    var currentTicket: RoomTicketAttachment? = null
        private set

    private val leaveTask = Runnable { leave() }

    fun isPlaying(): Boolean = currentState != CurrentState.IDLE

    /**
     * Noble tickets are not cut short by the user's own gift tickets.
     */
    fun isUninterruptible(): Boolean = currentTicket?.isNobleMsg() == true

    fun play(ticket: RoomTicketAttachment) {
        removeCallbacks(leaveTask)
        animate().cancel()
        removeAllViews()
        currentTicket = ticket
        addView(createTicketView(ticket))
        currentState = CurrentState.ENTER
        alpha = 1f
        translationX = -resources.displayMetrics.widthPixels.toFloat()
        animate().translationX(0f).setDuration(ENTER_DURATION).withEndAction {
            currentState = CurrentState.STAY
            postDelayed(leaveTask, stayMillis(ticket))
        }.start()
    }

    /**
     * Shows the newer ticket of the same combo in place; with restartStay its stay starts again.
     */
    fun continueCombo(ticket: RoomTicketAttachment, restartStay: Boolean) {
        if (currentState == CurrentState.LEAVE) {
            return
        }
        currentTicket = ticket
        removeAllViews()
        addView(createTicketView(ticket))
        if (restartStay && currentState == CurrentState.STAY) {
            removeCallbacks(leaveTask)
            postDelayed(leaveTask, stayMillis(ticket))
        }
    }

    fun release() {
        removeCallbacks(leaveTask)
        animate().cancel()
        removeAllViews()
        currentTicket = null
        currentState = CurrentState.IDLE
    }

    private fun leave() {
        currentState = CurrentState.LEAVE
        animate().alpha(0f).setDuration(LEAVE_DURATION).withEndAction {
            removeAllViews()
            currentTicket = null
            currentState = CurrentState.IDLE
            alpha = 1f
            ChatRoomDriver.getInstance()?.container?.dispatchMessage(BoardMessage.MSG_CONSUME_NEXT_TICKET)
        }.start()
    }

    private fun stayMillis(ticket: RoomTicketAttachment): Long {
        return if (ticket.aircraftStayTime > 0) ticket.aircraftStayTime * 1000L else DEFAULT_STAY
    }

    private fun createTicketView(ticket: RoomTicketAttachment): View {
        return when {
            ticket.isSuperNoble() -> SuperNobleTicketView(context).also { it.setTicketAttachment(ticket) }
            ticket.isAdvancedNoble() -> AdvancedNobleTicketView(context).also { it.setTicketAttachment(ticket) }
            ticket.isCommonNoble() -> CommonNobleTicketView(context).also { it.setTicketAttachment(ticket) }
            else -> TextView(context).also {
                it.setTextColor(Color.WHITE)
                it.gravity = Gravity.CENTER_VERTICAL
                it.text = "${ticket.fromNickname ?: ""} 送给 ${ticket.toNickname ?: ""} ${ticket.giftName ?: ""} x${ticket.getComboCount()}"
            }
        }
    }

    companion object {
        private const val ENTER_DURATION = 300L
        private const val LEAVE_DURATION = 300L
        private const val DEFAULT_STAY = 3000L
    }
}
