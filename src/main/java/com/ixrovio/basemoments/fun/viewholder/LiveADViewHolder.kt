/*
 * List item delegate that shows a FunInfo item inside an embedded Doric panel and routes two panel
 * intents back to a moment click listener. convert forwards to bindItem, which registers the
 * intent handlers on the panel view and then passes the item as the panel's data. Only instances
 * built with newInstance hold a listener; otherwise listener stays null and both handlers just
 * parse their payload.
 */
package com.ixrovio.basemoments.`fun`.viewholder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.`fun`.MomentsListAdapter
import com.elralix.net.util.JsonUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher

class LiveADViewHolder : ItemViewDelegate<FunInfo> {
    private var listener: MomentsListAdapter.OnMomentItemClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.moments_item_live_ad
    }

    override fun convert(holder: BaseViewHolder, item: FunInfo?, position: Int) {
        AppMethodBeat.i(20067)
        bindItem(holder, item, position)
        AppMethodBeat.o(20067)
    }

    fun bindItem(holder: BaseViewHolder, item: FunInfo?, position: Int) {
        // If the patch dispatcher reports the call as supported, nothing is bound.
        if (PatchDispatcher.dispatch(arrayOf(holder, item, position), this, false, 10195, 0).isSupported) {
            return
        }
        AppMethodBeat.i(20066)
        val bundleView = holder.getView<LiveADDoricView>(R.id.ilaDoricView)
        bundleView?.setClearIfDetach(false)
        // The UserFollowClicked payload is parsed from JSON into a FunInfo and handed to
        // onMomentSelected, while UserItemClicked below goes to onMomentAction.
        bundleView?.addIntentListener(intentName = "UserFollowClicked") {
            if (PatchDispatcher.dispatch(arrayOf(it), this@LiveADViewHolder, false, 10193, 0).isSupported) {
                return@addIntentListener
            }
            AppMethodBeat.i(20063)
            val user = JsonUtil.fromJson(it, FunInfo::class.java)
            listener?.onMomentSelected(user)
            AppMethodBeat.o(20063)
        }
        bundleView?.addIntentListener(intentName = "UserItemClicked") {
            if (PatchDispatcher.dispatch(arrayOf(it), this@LiveADViewHolder, false, 10194, 0).isSupported) {
                return@addIntentListener
            }
            AppMethodBeat.i(20065)
            val user = JsonUtil.fromJson(it, FunInfo::class.java)
            listener?.onMomentAction(user)
            AppMethodBeat.o(20065)
        }
        // Data is sent only after both handlers are attached; a null item is passed on as is.
        bundleView?.updateData(args = item)
        AppMethodBeat.o(20066)
    }

    companion object {
        fun newInstance(itemClickListener: MomentsListAdapter.OnMomentItemClickListener): LiveADViewHolder {
            // A supported patch result supplies the holder instead, and no listener is set here.
            val result = PatchDispatcher.dispatch(arrayOf(itemClickListener), this, false, 10192, 0)
            if (result.isSupported) {
                return result.result as LiveADViewHolder
            }
            AppMethodBeat.i(20055)
            val holder = LiveADViewHolder()
            holder.listener = itemClickListener
            AppMethodBeat.o(20055)
            return holder
        }
    }
}
