/*
 * Fills the noble barrage item layout from one data item: it loads the noble icon through
 * NobleHelper, sets the text, and loads the avatar with rounded corners and a border in
 * borderColor. getType returns 0, the noble type the channel view uses.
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
 * 聊天室贵族弹幕的View
 *
 */
class ChatRoomNobleBarrageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BarrageItemView<ChatRoomBarrageData>(R.layout.chatroom_noble_barrage_item, context, attrs, defStyleAttr) {

    /**
     * Views are found by id on every call, so the layout must contain noble_icon, content and
     * avatar.
     */
    override fun setData(data: ChatRoomBarrageData) {
        val nobleIcon = findViewById<ImageView>(R.id.noble_icon);
        val nobleIconStr = data.nobleIcon;
        NobleHelper.loadNobleIcon(nobleIcon, nobleIconStr);

        val content = findViewById<TextView>(R.id.content);
        content.text = data.text;

        // 切圆角 + 描边
        val avatar = findViewById<ImageView>(R.id.avatar);
        // The corner radius of 8 dp and the border width of 1 dp are converted to pixels for the
        // current screen density.
        ImageLoader.loadRoundedCircleBorder(avatar, data.avatar
            , LuxScreenUtil.dp2px(8f)
            , R.drawable.ic_default_avatar
            , LuxScreenUtil.dp2px(1f), borderColor);
    }

    /**
     * 头像边框颜色，普通贵族
     */
    private val borderColor: Int = Color.parseColor("#FFFFB8FD");

    /**
     * Hard-coded 0, equal to the channel view's private NOBLE_TYPE; keep the two in step.
     */
    override fun getType(): Int {
        return 0;
    }
}
