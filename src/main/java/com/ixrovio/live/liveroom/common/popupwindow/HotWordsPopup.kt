/*
 * Shows a top-anchored popup that lists hot words from LiveRepository in a RecyclerView. Tapping a
 * word passes its LiveHotWord to the registered listener and closes the popup. The list is read
 * once in init. The listener is set later through setOnListPopupItemClickListener. Until then,
 * taps do nothing and the popup stays open.
 */
package com.ixrovio.live.liveroom.common.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.LandHotWordsAdapter
import com.ixrovio.live.liveroom.common.data.bean.LiveHotWord
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.popup.BasePopupWindow

class HotWordsPopup(context: Context) : BasePopupWindow(context) {

    private var listener: OnListPopupItemClickListener? = null

    init {
        AppMethodBeat.i(62550)
        val rewHotWords = findViewById<RecyclerView>(R.id.rlvHotWords)
        val adapter = LandHotWordsAdapter()
        rewHotWords.adapter = adapter
        //初始化热词数据
        adapter.setNewData(LiveRepository.instanceLazy.getHotWords())
        setPopupGravity(Gravity.TOP)
        setBackground(ColorDrawable(0x00ffffff))
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                AppMethodBeat.i(62507)
                // The cast assumes every adapter item is a LiveHotWord, as LandHotWordsAdapter is
                // filled only from getHotWords.
                val data: LiveHotWord = adapter.data.get(position) as LiveHotWord
                // The popup is dismissed only when a listener exists, so it closes after the
                // listener has received the word.
                listener?.let {
                    it.onHotWordClick(data)
                    dismiss()
                }
                AppMethodBeat.o(62507)
            }
        })
        AppMethodBeat.o(62550)
    }

    override fun createContentView(): View {
        AppMethodBeat.i(62519)
        val view = createPopupById(R.layout.live_layout_popup_hotwords)
        AppMethodBeat.o(62519)
        return view
    }

    /**
     * Replaces any earlier listener, and only one listener is kept at a time.
     */
    fun setOnListPopupItemClickListener(onListPopupItemClickListener: OnListPopupItemClickListener) {
        AppMethodBeat.i(62528)
        listener = onListPopupItemClickListener
        AppMethodBeat.o(62528)
    }

    interface OnListPopupItemClickListener {
        fun onHotWordClick(liveHotWord: LiveHotWord)
    }
}
