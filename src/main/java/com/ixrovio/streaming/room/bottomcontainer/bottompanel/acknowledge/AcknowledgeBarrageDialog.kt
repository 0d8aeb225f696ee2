/*
 * Shows a list of acknowledge barrages that the user can select, add, edit and delete, with each
 * change sent through `StreamApi`. Pages load through `initData` into a lazily created adapter;
 * `anchorId` carries the paging position from one response to the next, and `loadState` decides
 * whether a page replaces or extends the list. The title bar toggles `handleState` between default
 * and edit mode. In default mode, a successful selection closes the dialog. `redactState2` records
 * whether the child edit dialog was opened to add or to update, and on dismiss the entry whose
 * status is true is handed once to the block given to `create`.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.content.DialogInterface
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.button.LuxButton

class AcknowledgeBarrageDialog : BaseBarrageDialog() {

    /**
     * Invoked at most once: `invokeResultBlock` clears it right after calling it.
     */
    private var resultBlock: ((BarrageInfo) -> Unit)? = null

    companion object {

        /**
         * Only this path sets the result block; a dialog built with the plain constructor reports
         * nothing on dismiss.
         */
        fun create(resultBlock: (BarrageInfo) -> Unit): AcknowledgeBarrageDialog {
            val dialog = AcknowledgeBarrageDialog()
            dialog.setResultBlock(resultBlock)
            return dialog
        }
    }

    private val acknowledgeAdapter: Lazy<AcknowledgeBarrageAdapter> = lazy {
        AcknowledgeBarrageAdapter()
    }

    private var handleState: HandleState = HandleState.DEFAULT

    private var loadState: LoadState = LoadState.FIRST

    private var redactState2: RedactState = RedactState.ADD_BARRAGE

    /**
     * Replaced by each response's anchor, so the next request continues from where the last page
     * ended; the page argument sent is always 1.
     */
    private var anchorId: String = "0"

    /**
     * Setting `LOAD_MORE` before `initData` makes `handleBarrageResult` append the page instead of
     * replacing the list.
     */
    private val loadMoreListener = {
        loadState = LoadState.LOAD_MORE
        initData()
    }

    override fun getLayoutId() = R.layout.stm_dialog_acknowledge_barrage

    /**
     * Views and listeners are set up before `initData`, so the adapter is already attached when
     * the first page arrives.
     */
    override fun initView2() {
        initContainerView()
        initTitleBar()
        initRecyclerView()
        initAddButton()
        initData()
    }

    private fun initContainerView() {
        val containerView = requireView().findViewById<ConstraintLayout>(R.id.containerView)
        containerView.easyBackground(16f, 16f, 0f, 0f, R.color.lux_c12)
    }

    /**
     * `position` indexes the adapter's current data list. The delete branch passes the item's
     * status so the selection can be reassigned after removal.
     */
    private val onItemChildClickListener: (BaseQuickAdapter<Any, BaseViewHolder>, View, Int) -> Unit = { _, view, position ->
        val cellBarrageInfo = getBarrageList()[position]
        when (view.id) {
            R.id.tvBarrageSelect -> selectBarrage(cellBarrageInfo)
            R.id.ivEditBarrage -> addOrUpdateBarrage(cellBarrageInfo)
            R.id.ivDeleteBarrage -> showConfirmAlert(R.string.stm_sure_delete_acknowledge_barrage) {
                deleteBarrage(position, cellBarrageInfo.id, cellBarrageInfo.status)
            }
        }

    }

    /**
     * The row is removed locally only after the server confirms; `status` says whether the removed
     * entry was the selected one.
     */
    private fun deleteBarrage(position: Int, barrageId: Int, status: Boolean) {
        addToComposite(StreamApi.removeBarrage(barrageId)
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onSuccesses(t: Any?) {
                        getAcknowledgeAdapter().remove(position)
                        resetSelection(status)
                    }
                }))
    }

    /**
     * If the deleted entry was selected, the first remaining entry is selected instead. For
     * example, deleting the selected item at index 2 of four selects index 0. This goes through
     * `selectBarrage`, so it also calls the server and may dismiss.
     */
    private fun resetSelection(resetSelectBarrage: Boolean) {
        val barrageList = getBarrageList()
        if (resetSelectBarrage && barrageList.isNotEmpty()) {
            selectBarrage(getBarrageList()[0])
        }
    }

    /**
     * Local status changes only after the server accepts the choice. In default mode the dialog
     * then dismisses, and `onDismiss` reports the newly selected entry; in edit mode it stays
     * open.
     */
    private fun selectBarrage(barrageInfo: BarrageInfo) {
        val params = mutableMapOf<String, Any>()
        params["thanksContentId"] = barrageInfo.id
        addToComposite(StreamApi.submitParams(params)
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onSuccesses(t: Any?) {
                        updateSelectStatus(barrageInfo.id)
                        if (handleState == HandleState.DEFAULT) {
                            dismiss()
                        }
                    }
                }))
    }

    /**
     * Marks every entry whose id matches as selected and clears all others, then redraws the whole
     * list.
     */
    private fun updateSelectStatus(barrageId: Int) {
        getBarrageList().forEach { barrageInfo ->
            barrageInfo.status = (barrageId == barrageInfo.id)
        }
        getAcknowledgeAdapter().notifyDataSetChanged()
    }

    private fun initRecyclerView() {
        val rvBarrageAcknowledge = requireView().findViewById<RecyclerView>(R.id.rvBarrageAcknowledge)
        rvBarrageAcknowledge.setHasFixedSize(true)
        getAcknowledgeAdapter().apply {
            setOnItemChildClickListener(onItemChildClickListener)
            // Load-more is bound to this RecyclerView so that scrolling to the end fires
            // `loadMoreListener`.
            setOnLoadMoreListener(loadMoreListener, rvBarrageAcknowledge)
        }
        rvBarrageAcknowledge.addItemDecoration(BarrageItemDecoration())
        rvBarrageAcknowledge.adapter = getAcknowledgeAdapter()
    }

    private fun initTitleBar() {
        requireView().findViewById<BarrageTitleBar>(R.id.titleBar)
                .setLeftItem(BarrageTitleBar.Item().apply {
                    iconRes = R.string.live_close_icon
                }).setLeftClick {
                    dismiss()
                }.setCenterItem(BarrageTitleBar.Item().apply {
                    textRes = R.string.stm_setting_acknowledge_desc
                    iconRes = R.string.llux_xe6be
                    itemType = BarrageTitleBar.ItemType.TEXT_ICON_FONT
                }).setCenterClick {
                    AcknowledgeTipDialog().show(childFragmentManager)
                }.setRightItem(BarrageTitleBar.Item().apply {
                    // The right label is taken from `handleState` at build time, which starts as
                    // `DEFAULT`.
                    updateRightViewText(requireView().findViewById<BarrageTitleBar>(R.id.titleBar).rightView)
                }).setRightClick {
                    // Toggling comes first so that the label and the adapter both receive the new
                    // mode.
                    toggleHandleState()
                    updateRightViewText(requireView().findViewById<BarrageTitleBar>(R.id.titleBar).rightView)
                    getAcknowledgeAdapter().setHandleState(handleState)
                }
    }

    private fun initAddButton() {
        val btnAddBarrage = requireView().findViewById<LuxButton>(R.id.btnAddBarrage)
        btnAddBarrage.setOnClickListener { addOrUpdateBarrage() }
    }

    /**
     * A null result only ends the load-more spinner, leaving the list and paging state unchanged.
     */
    private fun initData() {
        addToComposite(StreamApi.getBarrageList(1, anchorId)
                .subscribeWith(object : XxqResultSubscriber<BarrageResult>() {
                    override fun onSuccesses(result: BarrageResult?) {
                        result?.let {
                            handleBarrageResult(it)
                        } ?: getAcknowledgeAdapter().loadMoreComplete()
                    }
                }))
    }

    private fun handleBarrageResult(result: BarrageResult) {
        // The anchor is stored before the list is handled, so it is updated even when the page is
        // empty.
        anchorId = result.anchor.stringOrEmpty()
        when (loadState) {
            LoadState.LOAD_MORE -> {
                if (!result.list.isNullOrEmpty()) {
                    acknowledgeAdapter.value.addData(result.list!!)
                }
            }
            LoadState.REFRESH, LoadState.FIRST -> {
                // An empty or null list leaves the current data as it is, even on a first load.
                if (!result.list.isNullOrEmpty()) {
                    acknowledgeAdapter.value.setNewData(result.list)
                }
            }
            else -> {}
        }
        acknowledgeAdapter.value.apply {
            // Load-more stays enabled unless the server reports the end; a null `end` counts as
            // false.
            setEnableLoadMore(!result.end.booleanOrFalse())
            loadMoreComplete()
        }
    }

    private fun getAcknowledgeAdapter(): AcknowledgeBarrageAdapter {
        return acknowledgeAdapter.value
    }

    private fun toggleHandleState() {
        handleState = if (handleState == HandleState.DEFAULT) HandleState.EDIT else HandleState.DEFAULT
    }

    /**
     * Called with no argument from the add button, which puts the dialog into add mode.
     */
    private fun addOrUpdateBarrage(barrageInfo: BarrageInfo? = null) {
        redactState2 = if (barrageInfo == null) {
            RedactState.ADD_BARRAGE
        } else {
            RedactState.UPDATE_BARRAGE
        }
        // The edit dialog's result is routed by `redactState2`, so this must be set before the
        // dialog is shown.
        RedactAcknowledgeDialog.newInstance(barrageInfo) {
            handleBarrageUpdate(it)
        }.show(childFragmentManager)
    }

    private fun handleBarrageUpdate(barrageInfo: BarrageInfo) {
        val barrageList = getBarrageList()
        when (redactState2) {
            RedactState.ADD_BARRAGE -> {
                // A new barrage is inserted after the first two entries, or appended when there are
                // fewer
                if (barrageList.size < 2) {
                    getAcknowledgeAdapter().addData(barrageInfo)
                    return
                }
                // With five entries, the new one lands at index 2 as the third row; with one
                // entry, it is appended at index 1 by the branch above.
                getAcknowledgeAdapter().addData(2, barrageInfo)
            }
            RedactState.UPDATE_BARRAGE -> {
                // Entries are matched by id; if none matches, the edited result is dropped without
                // any change.
                val indexOfFirst = barrageList.indexOfFirst { it.id == barrageInfo.id }
                if (indexOfFirst > -1) {
                    // The existing object is modified in place rather than replaced, so the
                    // adapter keeps the same instance.
                    barrageList[indexOfFirst].modifyBarrage(barrageInfo)
                    getAcknowledgeAdapter().notifyItemChanged(indexOfFirst)
                }
            }
        }
    }

    /**
     * This returns the adapter's live list, so any change to it changes the adapter's data
     * directly.
     */
    private fun getBarrageList(): MutableList<BarrageInfo> {
        return getAcknowledgeAdapter().data
    }

    private fun updateRightViewText(textView: TextView?) {
        if (handleState == HandleState.DEFAULT) {
            textView?.text = getString(R.string.stm_compile_custom_barrage)
            textView?.setTextColor(ResourceUtil.getColor(R.color.lux_c4))
        } else {
            textView?.text = getString(R.string.stm_save_custom_barrage)
            textView?.setTextColor(ResourceUtil.getColor(R.color.lux_c40))
        }
    }

    private fun setResultBlock(resultBlock: (BarrageInfo) -> Unit) {
        this.resultBlock = resultBlock
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The first entry with status true is reported before the dismissal proceeds; if none is
        // selected, nothing is reported.
        getBarrageList().find {
            it.status
        }?.let {
            invokeResultBlock(it)
        }
        super.onDismiss(dialog)
    }

    private fun invokeResultBlock(barrageInfo: BarrageInfo) {
        resultBlock?.invoke(barrageInfo)
        // Clearing the block stops a second dismiss from reporting again.
        resultBlock = null
    }

    /**
     * Spaces rows vertically according to how many lines the `barrageContent` text uses.
     */
    private inner class BarrageItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            (view.findViewById<View>(R.id.barrageContent) as? TextView)?.let { textView ->
                val pickValue = (textView.lineCount > 1).pickValue(R.dimen.qb_px_13, R.dimen.qb_px_16)
                val offset = ResourceUtil.getDimensionPixelSize(pickValue)
                outRect.top = offset
                outRect.bottom = offset
            }
        }
    }

}
