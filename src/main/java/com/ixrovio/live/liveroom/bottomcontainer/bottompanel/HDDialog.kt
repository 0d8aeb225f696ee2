/*
 * Bottom-sheet dialog for switching the live stream's definition and channel. initView2 fills two
 * three-column grids, one from the current stream's pull URLs and one from LiveRepository's stream
 * list, and preselects the entries that match the stored protocol and stream. Tapping a different
 * entry writes it back to LiveRepository, posts a SharpnessSwitchEvent and dismisses the dialog,
 * while tapping the selected one does nothing. A channel switch keeps the definition slot where
 * the new stream has it.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.util.ArrayMap
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

class HDDialog : ManagedDialogFragment() {
    companion object {
        /**
         * Builds a plain instance with no arguments, unless the dispatcher supplies one instead.
         */
        fun newInstance(): HDDialog {
            val patch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false,3632, 0)
            if (patch.isSupported) {
                return patch.result as HDDialog
            }

            AppMethodBeat.i(25486)
            val hdDialog = HDDialog()
            AppMethodBeat.o(25486)
            return hdDialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_hd
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        val patch = PatchDispatcher.dispatch(arrayOf<Any>(), this, false,3635, 0)
        if (patch.isSupported) {
            return
        }

        AppMethodBeat.i(25503)
        // The definition list is the current stream's pullUrls, or null when no stream is stored.
        val hdAdapter = HDAdapter(LiveRepository.instance.getPullStreamInfo()?.pullUrls)
        view?.findViewById<RecyclerView>(R.id.rv_video_hd)?.layoutManager = GridLayoutManager(context, 3)
        view?.findViewById<RecyclerView>(R.id.rv_video_hd)?.adapter = hdAdapter
        val pullStreamInfo = LiveRepository.instance.getPullStreamInfo()
        val pullUrls = pullStreamInfo?.pullUrls
        // Falls back to 0 when there is no stream or list, or when the stored protocol is not in
        // it. For example, with pullUrls [A, B, C] and protocol B the preselection is 1, and with
        // protocol D it is 0.
        var defaultPos = if (pullStreamInfo != null && pullUrls != null)
            pullUrls.indexOf(LiveRepository.instance.getPullProtocol()) else 0
        if(defaultPos == -1) defaultPos = 0
        hdAdapter.selectPosition(defaultPos)
        hdAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val patch = PatchDispatcher.dispatch(arrayOf<Any>(adapter, view, position), this, false,3633, 0)
                if (patch.isSupported) {
                    return
                }

                AppMethodBeat.i(25492)
                // Tapping the selected definition returns without tracking, saving or dismissing.
                if (hdAdapter.currentSelectedIndex == position) {
                    AppMethodBeat.o(25492)
                    return
                }
                val toProtocol = adapter.data[position] as PullStreamProtocol
                val dataMap = ArrayMap<String, String>()
                // This is read before selectPosition below, so currentSelectedIndex still points
                // at the previous definition and before/after hold the old and new ids.
                dataMap["before"] = (adapter.data[hdAdapter.currentSelectedIndex] as PullStreamProtocol).definitionId
                dataMap["after"] = toProtocol.definitionId
                // The type value is "2" when no last-modified definition id is stored and "3"
                // otherwise.
                dataMap["type"] = if (LivePreference.getInstance().getLastModifiedDefinitionId().isEmpty()) "2" else "3"
                YppTracker.trackClickWithParams("ElementId-FF627359", "PageId-H89A69BG", dataMap);
                // The repository is updated before the event is posted, so it already holds the
                // new protocol when the event goes out.
                LiveRepository.instance.setPullProtocol(toProtocol)
                hdAdapter.selectPosition(position)
                LiveHelper.postEvent(LiveEvent.SharpnessSwitchEvent(toProtocol.definition))
                this@HDDialog.dismiss()
                AppMethodBeat.o(25492)
            }
        })

        val channelAdapter = ChannelAdapter(LiveRepository.instance.getPullStreamInfoList())
        view?.findViewById<RecyclerView>(R.id.rv_video_channel)?.layoutManager = GridLayoutManager(context, 3)
        view?.findViewById<RecyclerView>(R.id.rv_video_channel)?.adapter = channelAdapter
        // A null stream list gives 0 here. A current stream missing from the list gives -1, which
        // the next line maps to 0.
        val channelDefaultIndex = LiveRepository.instance.getPullStreamInfoList()?.indexOf(LiveRepository.instance.getPullStreamInfo()) ?: 0
        channelAdapter.selectPosition(if (channelDefaultIndex == -1) 0 else channelDefaultIndex)
        channelAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val patch = PatchDispatcher.dispatch(arrayOf<Any>(adapter, view, position), this, false,3634, 0)
                if (patch.isSupported) {
                    return
                }

                AppMethodBeat.i(25497)
                // Reselecting the current channel returns with no change.
                if (channelAdapter.currentSelectedIndex == position) {
                    AppMethodBeat.o(25497)
                    return
                }
                //按照当前index设置分辨率
                val pullStreamInfo = adapter.data[position] as PullStreamInfo

                LiveRepository.instance.setPullStreamInfo(pullStreamInfo)
                // Keeps the same definition slot on the new channel where it exists. With slot 2
                // selected, a channel with three pull URLs gets pullUrls[2], and one with two URLs
                // falls back to its requestDefaultPullStreamProtocol().
                if (hdAdapter.currentSelectedIndex < pullStreamInfo.pullUrls.size) {
                    LiveRepository.instance.setPullProtocol(pullStreamInfo.pullUrls[hdAdapter.currentSelectedIndex])
                } else {
                    LiveRepository.instance.setPullProtocol(pullStreamInfo.requestDefaultPullStreamProtocol())
                }
                channelAdapter.selectPosition(position)
                // Unlike the definition grid, the event here carries the channel description, and
                // no tracking call is made.
                LiveHelper.postEvent(LiveEvent.SharpnessSwitchEvent(pullStreamInfo.desc))
                this@HDDialog.dismiss()
                AppMethodBeat.o(25497)
            }
        })
        AppMethodBeat.o(25503)
    }

    /**
     * Only wraps the superclass teardown in the paired trace calls.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(25513)
        super.onDestroyView()
        AppMethodBeat.o(25513)
    }
}
