/*
 * A RecyclerView for chat messages that fades only its top edge, over 20dp. The constructor turns
 * on the vertical fading edge and sets its length, and the bottom fade strength is pinned at zero.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil

class ChatRecyclerView : RecyclerView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(27507)
        //需要开启渐变渐隐
        isVerticalFadingEdgeEnabled = true
        //设置渐变渐隐的长度为20dp
        val edgeLength = LuxScreenUtil.dpToPx(20f)
        //设置顶部渐变渐隐的长度
        setFadingEdgeLength(edgeLength)
        AppMethodBeat.o(27507);
    }


    //覆写这个关闭底部的渐变渐隐
    override fun getBottomFadingEdgeStrength(): Float {
        return 0.0f
    }

}
