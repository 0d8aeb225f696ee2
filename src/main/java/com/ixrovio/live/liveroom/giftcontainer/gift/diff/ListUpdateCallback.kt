/*
 * Forwards DiffUtil's insert, remove, change and move notices to a BaseQuickAdapter. Each position
 * is shifted by the adapter's header count, because DiffUtil positions index the data list while
 * adapter positions also include header rows. Each callback first consults PatchDispatcher and
 * returns without notifying when the dispatch reports the call supported; otherwise it makes one
 * adapter notify call.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.diff

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.avenger.base.PatchDispatcher

/**
 * <pre>
 *     desc   : 通知列表更新回调接口
 * </pre>
 */
class ListUpdateCallback(private val mAdapter: BaseQuickAdapter<*, *>) :
    androidx.recyclerview.widget.ListUpdateCallback {

    init {
        AppMethodBeat.i(98998)
        AppMethodBeat.o(98998)
    }

    override fun onInserted(position: Int, count: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(position, count),
                this,
                false,
                6411,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(98992)
        // Example: with one header, inserting 3 items at data position 0 notifies adapter
        // positions 1 to 3.
        mAdapter.notifyItemRangeInserted(mAdapter.headerLayoutCount + position, count)
        AppMethodBeat.o(98992)
    }

    override fun onRemoved(position: Int, count: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(position, count),
                this,
                false,
                6411,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(98994)
        // When the adapter reports a load-more view and an itemCount of 0, the range is widened by
        // one so the load-more row is removed with the items. For example, header count 1,
        // position 0 and count 3 notify removal of 4 rows starting at 1.
        if (mAdapter.loadMoreViewCount > 0 && mAdapter.itemCount == 0) {
            mAdapter.notifyItemRangeRemoved(mAdapter.headerLayoutCount + position, count + 1)
        } else {
            mAdapter.notifyItemRangeRemoved(mAdapter.headerLayoutCount + position, count)
        }
        AppMethodBeat.o(98994)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(position, count, payload),
                this,
                false,
                6411,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(98996)
        // The payload is passed through unchanged, so the adapter can do a partial rebind when it
        // is non-null.
        mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount + position, count, payload)
        AppMethodBeat.o(98996)

    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(fromPosition, toPosition),
                this,
                false,
                6411,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(98995)
        // Both ends are shifted by the same header count, so the distance of the move is
        // preserved.
        mAdapter.notifyItemMoved(
            mAdapter.headerLayoutCount + fromPosition,
            mAdapter.headerLayoutCount + toPosition
        )
        AppMethodBeat.o(98995)
    }
}
