/*
 * Shows the sculpt options in a RecyclerView that is built from a ViewStub on first use, and
 * writes the chosen option into the shared CustomGiftInfo. getRecyclerView selects the first entry
 * and passes it to blockSculpt, and later clicks go through onItemClick, which moves the select
 * flag and calls blockSculpt again. onShow and onHide both reach the view through getRecyclerView,
 * so the first show builds it. Each method first calls PatchDispatcher.dispatch and, when the
 * result isSupported, returns that result and skips its body, which is otherwise wrapped in
 * AppMethodBeat.i/o calls sharing one number.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab

import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.custommade.adapter.SculptAdapter
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.CustomGiftInfo
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

class SculptTab : BaseTab(), BaseQuickAdapter.OnItemClickListener {

    /**
     * The adapter is created only on the first read of sculptAdapter; a dispatched result is
     * cached by the lazy in the same way.
     */
    private val adapterLazy = lazy {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 5944, 0)
        if (result.isSupported) return@lazy result.result as SculptAdapter

        AppMethodBeat.i(94863)
        SculptAdapter().also { AppMethodBeat.o(94863) }
    }
    val sculptAdapter: SculptAdapter
        get() {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 5945, 0)
            if (result.isSupported) return result.result as SculptAdapter

            AppMethodBeat.i(94868)
            return adapterLazy.value.also { AppMethodBeat.o(94868) }
        }
    private var recyclerView: RecyclerView? = null

    override fun getTabType(): TabType {
        return TabType.SCULPT
    }

    /**
     * 第一次创建View
     * 拿到布局资源进行创建
     */
    fun getRecyclerView(): RecyclerView? {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 5945, 1)
        if (result.isSupported) return result.result as RecyclerView?

        AppMethodBeat.i(94869);
        if (recyclerView == null) {
            // If the stub is not found, the cast gives null, recyclerView stays null and this
            // whole block runs again on the next call.
            recyclerView = findView<ViewStub>(R.id.sculptStub)?.inflate() as RecyclerView?
            recyclerView?.setHasFixedSize(true)
            sculptAdapter.setOnItemClickListener(this)
            recyclerView?.adapter = sculptAdapter
            // A null or empty list selects nothing and leaves giftInfo as it was; otherwise the
            // first item is flagged before setNewData so it shows as selected, then blockSculpt
            // stores it.
            getCustomizationTab()?.list?.let {
                if (it.size > 0) {
                    it[0].select = true
                    sculptAdapter.setNewData(it)
                    blockSculpt(it[0])
                }
            }

        }
        return recyclerView.also { AppMethodBeat.o(94869); }
    }

    /**
     * 更新礼物信息
     */
    fun blockSculpt(sculpt: CustomizationTabInfo) {
        if (PatchDispatcher.dispatch(
                arrayOf(sculpt),
                this,
                false,
                5945,
                2
            ).isSupported
        ) return

        AppMethodBeat.i(94871);
        val info = giftInfo
        // If the gift already holds this sculpt id, nothing is set.
        if (sculpt.id == info.sculptId) {
            AppMethodBeat.o(94871); return
        }
        // The Setter changes the giftInfo instance read above, copying the sculpt's preview, id
        // and price onto it, and returns that same instance.
        observe(CustomGiftInfo::class.java)?.set(Setter<CustomGiftInfo?> {
            val result = PatchDispatcher.dispatch(
                arrayOf(it),
                this@SculptTab,
                false,
                5943,
                0
            )
            if (result.isSupported) return@Setter result.result as CustomGiftInfo

            AppMethodBeat.i(94859);
            info.sculptPreview = sculpt.preview.stringOrEmpty()
            info.sculptId = sculpt.id

            info.sculptPrice = sculpt.price
            info.also { AppMethodBeat.o(94859); }
        })
        AppMethodBeat.o(94871);
    }

    override fun onShow() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                5945,
                3
            ).isSupported
        ) return

        AppMethodBeat.i(94874);
        super.onShow()
        // The getter is used rather than the field so that the first show builds the list.
        getRecyclerView()?.visibleOrGone(true)
        AppMethodBeat.o(94874);
    }

    override fun onHide() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                5945,
                4
            ).isSupported
        ) return

        AppMethodBeat.i(94876);
        super.onHide()
        getRecyclerView()?.visibleOrGone(false)
        AppMethodBeat.o(94876);
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                5945,
                5
            ).isSupported
        ) return

        AppMethodBeat.i(94878);
        super.onDestroy()
        // Only the reference is cleared, so a later getRecyclerView call looks up the stub again.
        recyclerView = null
        AppMethodBeat.o(94878);
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(adapter, view, position), this, false, 5945, 6).isSupported) return

        AppMethodBeat.i(94880);
        val sculpt = sculptAdapter.data[position]
        // Tapping the item that is already selected does nothing.
        if (sculpt.select) {
            AppMethodBeat.o(94880); return
        }
        // Every item whose id equals the clicked id is flagged and all others are cleared; for ids
        // [3, 5, 7] with 5 clicked, the flags become [false, true, false].
        sculptAdapter.data.forEach {
            it.select = sculpt.id == it.id
        }
        // The whole list is refreshed because the old row and the new row both change.
        sculptAdapter.notifyDataSetChanged()
        blockSculpt(sculpt)
        AppMethodBeat.o(94880);
    }
}
