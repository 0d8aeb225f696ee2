/*
 * Shows the ambient sounds of the shared MixAmbientPlayer as a grid and plays an entry when it is
 * tapped. initData3 takes the player from the application context, builds EffectsChoiceAdapterNew
 * over the player's ambientList and sends item clicks to playAmbient. A successful load marks the
 * tapped entry selected and posts a PLayRunnable that clears the mark two seconds later, so the
 * highlight is brief. The list, the adapter and selectedIndex are shared by these steps.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter

import android.app.Application
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.Ambient
import com.ixrovio.streaming.room.soundcontainer.mixture.mixplayer.MixAmbientPlayer
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.recycleview.GridItemDecoration
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.base.BaseFragment
import com.velvatra.util.base.ScreenUtil

class MusicEffectFragment : BaseFragment() {

    private var ambients: List<Ambient>? = null

    private var player: MixAmbientPlayer? = null

    private var adapter: EffectsChoiceAdapterNew? = null

    /**
     * Index last marked selected, or -1 before any successful load; it is not reset when
     * PLayRunnable clears the flag.
     */
    private var selectedIndex = -1
    private var handler: Handler = Handler()

    override fun getLayoutId(): Int = R.layout.stream_music_effect_list

    override fun needToolBar(): Boolean {
        return false
    }

    override fun initData3() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3005, 0).isSupported) return
        AppMethodBeat.i(98437)
        // Without a context, player stays null, and so does ambients. In that case no adapter is
        // built and no clicks are handled.
        player = context?.let { MixAmbientPlayer.getInstance(it.applicationContext as Application) }
        ambients = player?.ambientList
        ambients?.let {
            adapter = EffectsChoiceAdapterNew(it)
            adapter?.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                public override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(adapter, view, position), this, false, 3003, 0).isSupported) return
                    AppMethodBeat.i(98430)
                    playAmbient(position, 0)
                    AppMethodBeat.o(98430)
                }
            })
        }
        // The decoration is added even when no adapter was built, giving 8 dp spacing in both
        // directions, including the outer edges.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridItemDecoration.Builder(requireView().findViewById<RecyclerView>(R.id.recyclerView).context).setVerticalSpacing(ScreenUtil.dp2px(8f)).setHorizontalSpacing(ScreenUtil.dp2px(8F)).setIncludeEdge(true).build())
        AppMethodBeat.o(98437)
    }

    /**
     * type counts attempts: 0 for the first try from a click, 1 for the single retry.
     */
    fun playAmbient(position: Int, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(position, type), this, false, 3005, 1).isSupported) return
        AppMethodBeat.i(98439)
        player?.startAmbient(position, object : MixAmbientPlayer.LoadInterface {
            override fun onLoadState(state: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(state), this, false, 3004, 0).isSupported) return
                AppMethodBeat.i(98432)
                // A state of 0 counts as success; any other state is a failure.
                if (state == 0) {
                    if (selectedIndex != -1) {
                        ambients?.get(selectedIndex)?.isSelect = false
                    }
                    selectedIndex = position
                    ambients?.get(selectedIndex)?.isSelect = true
                    adapter?.notifyDataSetChanged()
                    // Pending clears are cancelled first, so only the newest selection's timer
                    // runs. Tapping item 3 and then item 5 within two seconds leaves only item 5's
                    // clear pending.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(PLayRunnable(position, ambients, adapter), 2000)
                } else {
                    // A first failure retries once with type 1; a failure on that retry shows a
                    // toast instead of trying again.
                    if (type == 0) {
                        playAmbient(position, type + 1)
                    } else {
                        ToastUtil.showToast("播放失败，请再次点击")
                    }
                }
                AppMethodBeat.o(98432)
            }
        })
        AppMethodBeat.o(98439)
    }

    class PLayRunnable constructor(
        private val position: Int, private val playList: List<Ambient>?,
        private val playAdapter: EffectsChoiceAdapterNew?
    ) :
        Runnable {
        public override fun run() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3002, 0).isSupported) return
            AppMethodBeat.i(98428)
            // The flag is cleared only if it is still set, so a late run on an already deselected
            // entry does not refresh the adapter.
            if (playList?.get(position)?.isSelect!!) {
                playList!![position].isSelect = false
                playAdapter?.notifyDataSetChanged()
            }
            AppMethodBeat.o(98428)
        }

    }

    public override fun onDestroyView() {
        AppMethodBeat.i(98446)
        super.onDestroyView()
        AppMethodBeat.o(98446)
    }

}
