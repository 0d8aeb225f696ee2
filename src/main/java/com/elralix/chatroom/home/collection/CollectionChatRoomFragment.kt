/*
 * Collection variant of the chat room home page, whose only changed behaviour is its empty-state
 * text.
 */
package com.elralix.chatroom.home.collection

import android.os.Bundle
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.home.ChatRoomHomePageFragment
import com.elralix.chatroom.home.R

class CollectionChatRoomFragment:ChatRoomHomePageFragment() {
    companion object{
        /**
         * Stores the tab id under "tabId" in the arguments bundle.
         */
        fun newInstance(tabId: Int): CollectionChatRoomFragment {
            AppMethodBeat.i(9003);
            val fragment = CollectionChatRoomFragment()
            val args = Bundle()
            args.apply {
                putInt("tabId", tabId)
            }
            fragment.arguments = args
            AppMethodBeat.o(9003);
            return fragment
        }

    }

    override fun showEmptyState() {
        AppMethodBeat.i(9004);
        super.showEmptyState()
        // Set after the base call so this collection message replaces whatever that call showed;
        // the ?. calls skip it when no view exists.
        view?.findViewById<TextView>(R.id.tvEmpty)?.text = "暂无收藏"
        AppMethodBeat.o(9004);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(9004);
        super.onDestroyView()
        AppMethodBeat.o(9004);
    }
}
