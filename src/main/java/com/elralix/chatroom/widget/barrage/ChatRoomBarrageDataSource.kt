/*
 * Queues chat-room barrage items and puts the user's own items at the head. After each add it
 * offers the head item to the listener and removes it if the listener accepts it; pollData takes
 * items from the head otherwise.
 */
package com.elralix.chatroom.widget.barrage

import com.elralix.chatroom.widget.barrage.base.BarrageDataSource
import java.util.LinkedList

/**
 * 聊天室弹幕的数据源
 *
 */
class ChatRoomBarrageDataSource : BarrageDataSource<ChatRoomBarrageData>() {

    private val dataQueue: LinkedList<ChatRoomBarrageData> = LinkedList<ChatRoomBarrageData>();

    /**
     * 队列中缓存弹幕数量的上限
     */
    override fun getDataCount(): Int {
        return 200;
    }

    /**
     * 添加新数据：自己发的弹幕插到队首，其他弹幕在未超出上限时追加到队尾；
     * 若监听方接收了队首数据，则将其移出队列
     *
     * @param data
     */
    override fun addData(data: ChatRoomBarrageData) {
        if (data.isMe == true) {
            // 如果是自己发送的弹幕，插入到第一个
            dataQueue.addFirst(data)
        } else if (dataQueue.size <= getDataCount()) {
            // Size is checked before adding, so the queue can reach 201; own items skip the limit.
            dataQueue.add(data)
        }

        val cur = dataQueue.peek()
        if (cur != null && listener != null && listener!!.onDataAvailable(cur)) {
            dataQueue.removeAt(0)
        }
    }

    public override fun pollData():ChatRoomBarrageData?{
        return dataQueue.poll();
    }
}
