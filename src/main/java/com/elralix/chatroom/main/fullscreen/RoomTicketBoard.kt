/*
 * Schedules gift-ticket bubble animations on one RoomTicketView, which is looked up by
 * R.id.ticketView under the root passed to setup. An incoming MSG_ROOM_TICKET payload is merged
 * into the running combo through continueCombo, played at once, or sorted into one of three
 * queues, and consumeTicketMsg then picks the next ticket to show. A single waitTicket holds back
 * a candidate that found the view busy; it is retried on the next MSG_CONSUME_NEXT_TICKET or the
 * next incoming ticket. While noble history tickets sit in the top-priority queue, the other
 * queues are not consumed.
 */
package com.elralix.chatroom.main.fullscreen

import android.text.TextUtils
import android.view.ViewGroup
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.RoomTicketAttachment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.widget.RoomTicketView
import com.velvatra.pattern.Container
import java.util.concurrent.LinkedBlockingQueue

class RoomTicketBoard(container: Container) : ChatRoomBoard(container) {

    /**
     * Set by setup; every view lookup goes through it, so before setup each lookup yields null.
     */
    private var rootView: ViewGroup? = null
    /**
     * 等待播放的 Ticket
     */
    private var waitTicket: RoomTicketAttachment? = null
    /**
     * 其他人送礼物 队列
     */
    private val otherTicketQueue: LinkedBlockingQueue<RoomTicketAttachment> = LinkedBlockingQueue()
    /**
     * 自己送礼物 队列
     */
    private val myTicketQueue: LinkedBlockingQueue<RoomTicketAttachment> = LinkedBlockingQueue()
    /**
     * 其他人送礼物 队列 最大容量
     */
    private val OTHER_MAX_COUNT = 100

    /**
     * 盖世攻占Ticket队列
     */
    private val topPriorityTicketQueue: LinkedBlockingQueue<RoomTicketAttachment> = LinkedBlockingQueue()

    override fun setup(root: ViewGroup) {
        this.rootView = root
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_ROOM_TICKET || msgType == BoardMessage.MSG_CONSUME_NEXT_TICKET
    }

    override fun onReceiveMessage(msgType: BoardMessage, payload: Any?) {
        runOnUIThread {

            if (msgType == BoardMessage.MSG_ROOM_TICKET) {
                val ticket = payload as RoomTicketAttachment
                // 盖世攻占Ticket,优先播放，播放完成后继续播放其他气泡动画
                if (ticket.isNobleMsg()) {
                    if (ticket.isNobleHistoryTicket) {
                        topPriorityTicketQueue.offer(ticket)
                    } else {
                        myTicketQueue.offer(ticket)
                    }
                    consumeTicketMsg()
                    return@runOnUIThread
                }

                // An own ticket plays at once only when the view reports isPlaying() false, or
                // true with isUninterruptible() false. A missing view or an uninterruptible
                // animation falls through to the combo-or-queue path.
                if (TextUtils.equals(ticket.fromUid, ChatRoomUserManager.instance.uid)) { //  自己的送礼物消息
                    // 正在播放什么动画？  播放什么动画都可以打断！！！（除逃跑动画，次优先，等消息播放后再播放）
                    if (rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.isPlaying() != false
                            && (rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.isPlaying() != true
                                    || rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.isUninterruptible() != false)) {
                        // 是否能和正在播放的 Ticket 自动连击，能连击，就更新 Ticket，然后继续播放
                        // 不能连击的话，就需要 offer 到 queue 中等待播放，不能过度播放动画
                        if (checkIsSameCombo(rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.currentTicket, ticket)
                                && rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.currentState != RoomTicketView.CurrentState.LEAVE) {
                            // The tickets share sender, receiver, gift, type and amount, and the
                            // view isn't leaving, so the running animation absorbs this ticket
                            // instead of starting a new bubble.
                            rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.continueCombo(ticket, true)
                            // A held-back ticket of this same combo is covered by this one; any
                            // other held-back ticket stays waiting.
                            if (checkIsSameCombo(waitTicket, ticket)) {
                                waitTicket = null
                            }
                        } else {
                            myTicketQueue.offer(ticket)
                        }
                        consumeTicketMsg()
                    } else {
                        // 立即播放
                        rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.play(ticket)
                        // A direct play drops whatever was held back, so that ticket is not shown
                        // later.
                        waitTicket = null
                    }
                } else {
                    // 是否能和正在播放的 Ticket 自动连击，能连击，就更新 Ticket，然后继续播放
                    // 不能连击的话，就需要 offer 到 queue 中等待播放，不能过度播放动画
                    if (checkIsSameCombo(rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.currentTicket, ticket)
                            && rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.currentState != RoomTicketView.CurrentState.LEAVE) {
                        rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.continueCombo(ticket, true)
                        if (checkIsSameCombo(waitTicket, ticket)) {
                            waitTicket = null
                        }
                    } else {
                        // Other users' tickets are deduplicated per combo, and only the first
                        // same-combo entry is examined. With a queued combo at count 5, a new
                        // ticket of count 3 is dropped, while one of count 7 removes the queued
                        // entry and is appended at the tail.
                        var shouldOffer = true
                        val iterator = otherTicketQueue.iterator()
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            if (checkIsSameCombo(next, ticket)) {
                                if (next.getComboCount() >= ticket.getComboCount()) {
                                    shouldOffer = false
                                    break
                                } else {
                                    iterator.remove()
                                    shouldOffer = true
                                    break
                                }
                            } else {
                                // Entries of other combos leave the ticket to be added.
                                shouldOffer = true
                            }
                        }
                        if (shouldOffer) {
                            // At OTHER_MAX_COUNT (100) entries the oldest ticket is evicted so the
                            // new one still fits.
                            if (otherTicketQueue.size >= OTHER_MAX_COUNT) {
                                otherTicketQueue.poll()
                            }
                            otherTicketQueue.offer(ticket)
                        }
                        consumeTicketMsg()
                    }
                }
            } else if (msgType == BoardMessage.MSG_CONSUME_NEXT_TICKET) {
                consumeTicketMsg()
            }
        }
    }


    /**
     * 1. 优先播放盖世攻占Ticket
     * 2. 播放等待中的 Ticket
     * 3. 播放队列中的 Ticket
     */
    private fun consumeTicketMsg() {
        // 是否有盖世攻占Ticket
        if (topPriorityTicketQueue.isNotEmpty()) {
            // If the view is busy or missing, the head stays queued until a later consume call.
            if (rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.isPlaying() == false) {
                rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.play(topPriorityTicketQueue.poll())
            }
        } else {
            var sendNextTicket: RoomTicketAttachment? = null
            // With nothing held back, own tickets are taken before other users' tickets.
            if (waitTicket == null) {
                sendNextTicket = if (myTicketQueue.isEmpty()) {
                    otherTicketQueue.poll()
                } else {
                    myTicketQueue.poll()
                }
            } else {
                // Ticket 等待中，
                if (otherTicketQueue.isEmpty()) {
                    sendNextTicket = waitTicket
                    waitTicket = null
                } else {
                    // The first same-combo entry with a higher comboCount than waitTicket is
                    // removed and becomes the candidate; otherwise waitTicket stays the
                    // candidate.
                    val iterator = otherTicketQueue.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        val codition = if (checkIsSameCombo(next, waitTicket)) {
                            next.getComboCount() > waitTicket!!.getComboCount()
                        } else {
                            false
                        }

                        if (codition) {
                            iterator.remove()
                            sendNextTicket = next
                            break
                        } else {
                            sendNextTicket = waitTicket
                        }
                    }
                    // waitTicket is cleared in every branch here; the check below sets it again if
                    // the view is still busy.
                    waitTicket = null
                }
            }

            // 播放气泡，如果正在播放，就释放等一等
            if (sendNextTicket != null) {
                // An idle view plays the candidate, and a busy view on the same combo that isn't
                // leaving merges it. Anything else becomes waitTicket. Example: the view is
                // playing gift A to user X, so a candidate of that same combo goes to
                // continueCombo, while a candidate of gift B is held as waitTicket.
                val ticketView = rootView?.findViewById<RoomTicketView>(R.id.ticketView)
                if (ticketView != null) {
                    if (ticketView.isPlaying() == false) {
                        ticketView.play(sendNextTicket!!)
                    } else {
                        // 等待播放
                        if (checkIsSameCombo(ticketView.currentTicket, sendNextTicket)) {
                            // A ticket that can't join a view already in LEAVE is kept as
                            // waitTicket.
                            if (ticketView.currentState != RoomTicketView.CurrentState.LEAVE) {
                                ticketView.continueCombo(sendNextTicket!!, true)
                            } else {
                                waitTicket = sendNextTicket
                            }
                        } else {
                            waitTicket = sendNextTicket
                        }
                    }
                }
            }
        }
    }

    /**
     * Two tickets form one combo only when sender, receiver, gift id, gift type and amount all
     * match. A null on either side never matches, so a missing currentTicket or waitTicket never
     * triggers a merge.
     */
    private fun checkIsSameCombo(a: RoomTicketAttachment?, b: RoomTicketAttachment?): Boolean {
        return if (a == null || b == null) {
            false
        } else {
            TextUtils.equals(a.fromUid, b.fromUid)
                    && TextUtils.equals(a.toUid, b.toUid)
                    && TextUtils.equals(a.giftId, b.giftId)
                    && a.getGiftType() == b.getGiftType()
                    && a.amount == b.amount

        }
    }

    /**
     * Releases the view, then drops the held ticket and both ordinary queues.
     */
    override fun onDestroy() {
        super.onDestroy()
        rootView?.findViewById<RoomTicketView>(R.id.ticketView)?.release()
        waitTicket = null
        otherTicketQueue.clear()
        myTicketQueue.clear()
    }
}
