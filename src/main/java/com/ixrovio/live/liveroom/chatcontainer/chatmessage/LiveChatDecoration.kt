/*
 * Sets vertical gaps around rows in the room message list, chosen by the row's adapter view type
 * and by whether the room is a video live or a multi-link session is active. RecyclerView calls
 * getItemOffsets for each row during layout; it looks up the row's type through
 * CRoomMessageAdapter and writes top and bottom offsets from the dp-based spacing fields. Rows in
 * a list backed by any other adapter keep the default offsets.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dp2px

class LiveChatDecoration : RecyclerView.ItemDecoration() {
    /**
     * This AppMethodBeat.i and the .o in the second init block bracket the spacing fields, because
     * Kotlin runs property initializers and init blocks in declaration order.
     */
    init {
        AppMethodBeat.i(27855)
    }

    @JvmField
    val messageSpacingLarge: Int = dp2px(10f)
    @JvmField
    val messageSpacingTiny: Int = dp2px(2f)
    @JvmField
    val messageSpacingWide: Int = dp2px(12f)
    @JvmField
    val messageSpacingMedium: Int = dp2px(8f)
    @JvmField
    val messageSpacingSmall: Int = dp2px(4f)
    @JvmField
    val messageSpacingNarrow: Int = dp2px(6f)

    init {
        AppMethodBeat.o(27855)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchDispatcher.dispatch(arrayOf(outRect, view, parent, state), this, false, 3720, 0).isSupported) {
            return
        }
        AppMethodBeat.i(27853);
        super.getItemOffsets(outRect, view, parent, state)
        val layoutParams = view.layoutParams
        if (layoutParams is RecyclerView.LayoutParams) {
            // This early exit must still close the trace with AppMethodBeat.o, just as the normal
            // exit at the end of the method does.
            val messageAdapter = parent.adapter as? CRoomMessageAdapter ?: run {
                AppMethodBeat.o(27853)
                return
            }
            val itemType = messageAdapter.getItemViewType(layoutParams.viewAdapterPosition)
            val isVideo = LiveRepository.instance.getLiveTypeEnum().isVideo
            // isLinking is nullable here, because acquireService may return no service.
            val isLinking = acquireService(MultiLinkData::class.java)?.isLinking
            if (isVideo || booleanOrFalse(isLinking)) {
                // 视频直播或连麦中
                if (itemType == 3 || itemType == 4) {
                    outRect.top = messageSpacingMedium
                    outRect.bottom = messageSpacingTiny
                } else {
                    outRect.top = 0
                    outRect.bottom = 0
                }
            } else {
                if (itemType == 1 || itemType == 3 || itemType == 4) {
                    // Only top is set in this case, and bottom keeps the zero written by the base
                    // getItemOffsets. For example, type 1 in a non-video room without linking gets
                    // 6dp above and nothing below, while in a video room the same type gets 0 and
                    // 0.
                    outRect.top = messageSpacingNarrow
                } else {
                    outRect.top = 0
                    outRect.bottom = 0
                }
            }
        }
        AppMethodBeat.o(27853);
    }
}
