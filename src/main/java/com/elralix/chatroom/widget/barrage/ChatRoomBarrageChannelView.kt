/*
 * Builds the chat-room barrage channel rows: it sets row height and spacing, picks an item view
 * class for each data type, and prepares one cache list per view type. getTypeForData maps each
 * data item to 0 or 1, and createItemView turns that number into a noble or super-noble item view.
 * The same viewTypeCount getter sets how many cache lists init creates, so the type numbers, the
 * createItemView cases and the cache indexes must stay in step.
 */
package com.elralix.chatroom.widget.barrage

import android.content.Context
import android.util.AttributeSet
import com.elralix.chatroom.widget.barrage.base.BarrageChannelView
import com.elralix.chatroom.widget.barrage.base.BarrageItemView
import com.velvatra.lux.utils.LuxScreenUtil
import java.util.LinkedList

/**
 * 聊天室弹幕的Channel，按类型创建贵族、超值贵族弹幕View
 *
 */
class ChatRoomBarrageChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BarrageChannelView<ChatRoomBarrageData>(context, attrs, defStyleAttr) {
    init {
        for (i in 0 until viewTypeCount) {
            // Lists are added in order, so list index equals view type: index 0 is noble and index
            // 1 is super-noble.
            cachedViewList.add(LinkedList());
        }
    }

    override val defaultHeight: Int get() {
        // 22 dp converted to pixels, so the pixel height changes with screen density.
        return LuxScreenUtil.dp2px(22F);
    }

    /**
     * 每个View之间的间隔
     */
    override val intervalForItems: Int get() {
        return 50;
    }

    /**
     * 每个Channel之间的间隔
     */
    override val intervalForChannels: Int get() {
        return 100;
    }

    /**
     * 根据 viewType 创建对应的弹幕View，非超值贵族类型都按贵族处理
     *
     * @param viewType
     */
    override fun createItemView(context: Context, viewType: Int): BarrageItemView<ChatRoomBarrageData> {
        // getTypeForData only returns 0 or 1, so the else branch only catches types that come from
        // other callers.
        return when(viewType){
            NOBLE_TYPE -> ChatRoomNobleBarrageItemView(context);
            SUPER_NOBLE_TYPE -> ChatRoomSuperNobleBarrageItemView(context);
            else -> ChatRoomNobleBarrageItemView(context)
        }
    }

    /**
     * 根据数据类型获取对应的 ViewType；此处数据类型等同于 ViewType ，返回getType的return值即可
     *
     * @param data
     */
    override fun getTypeForData(data: ChatRoomBarrageData): Int {
        // The data type is used directly as the view type. Values other than 0 and 1 are shown
        // as noble.
        return if (data.type == SUPER_NOBLE_TYPE) SUPER_NOBLE_TYPE else NOBLE_TYPE;
    }

    override val viewTypeCount: Int get() {
        return 2;
    }

    companion object {
        /**
         * 贵族
         */
        private const val NOBLE_TYPE = 0;

        /**
         * 超值贵族
         */
        private const val SUPER_NOBLE_TYPE = 1;
    }
}
