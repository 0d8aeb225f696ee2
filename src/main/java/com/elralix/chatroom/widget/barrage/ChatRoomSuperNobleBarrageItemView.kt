/*
 * Fills the super-noble barrage item layout with the same icon, text and bordered-avatar steps as
 * the noble item view, but uses its own layout and border color. After those steps it writes the
 * super-noble number. getType returns 1, the super-noble type used by the channel view.
 */
package com.elralix.chatroom.widget.barrage

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.elralix.chatroom.R
import com.elralix.chatroom.util.NobleHelper
import com.elralix.chatroom.util.imgload.ImageLoader
import com.elralix.chatroom.widget.barrage.base.BarrageItemView
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * 聊天室超值贵族弹幕的View
 *
 */
class ChatRoomSuperNobleBarrageItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BarrageItemView<ChatRoomBarrageData>(R.layout.chatroom_super_noble_barrage_item, context, attrs, defStyleAttr) {

    /**
     * Views are found by id on every call, so noble_icon, content and avatar must also exist in
     * the super-noble layout.
     */
    override fun setData(data: ChatRoomBarrageData) {
        val nobleIcon = findViewById<ImageView>(R.id.noble_icon);
        val superNobleIconStr = data.nobleIcon;
        NobleHelper.loadNobleIcon(nobleIcon, superNobleIconStr);

        val content = findViewById<TextView>(R.id.content);
        content.text = data.text;

        // 切圆角 + 描边
        val avatar = findViewById<ImageView>(R.id.avatar);
        ImageLoader.loadRoundedCircleBorder(avatar, data.avatar
            , LuxScreenUtil.dp2px(8f)
            , R.drawable.ic_default_avatar
            , LuxScreenUtil.dp2px(1f), borderColor);

        setSuperNobleNo(data);

    }

    /**
     * 设置超值贵族编号
     * @param data
     */
    private fun setSuperNobleNo(data: ChatRoomBarrageData) {
        // Requires super_noble_num in the layout; for a superNobleNo of 7 the text becomes No.7.
        val superNobleNum = findViewById<TextView>(R.id.super_noble_num);
        val superNobleNoStr = data.superNobleNo;
        // A null superNobleNo shows no text.
        superNobleNum.text = if (superNobleNoStr == null) "" else "No.$superNobleNoStr"
    }

    /**
     * 头像边框颜色，超值贵族
     */
    private val borderColor: Int = Color.parseColor("#FFD7B8FF");

    /**
     * Hard-coded 1, equal to the channel view's private SUPER_NOBLE_TYPE; getTypeForData sends
     * only type 1 data here.
     */
    override fun getType(): Int {
        return 1;
    }
}
