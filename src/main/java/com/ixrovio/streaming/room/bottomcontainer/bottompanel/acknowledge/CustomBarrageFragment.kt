/*
 * Shows the user's custom barrages in a paged RecyclerView and lets them switch each one on or
 * off, add, edit and delete entries through StreamApi. initData3 wires the adapter callbacks and
 * item spacing, binds both add buttons, then requests the first page. loadBarrages sends the
 * stored anchor, and handleBarrageResult either replaces or appends the list depending on
 * loadState, then saves the next anchor. Adding and editing share one dialog, and redactState, set
 * just before the dialog opens, decides whether its result is inserted at the top or merged into
 * the matching entry. Status toggles and deletes change local data only after the server confirms.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.base.BaseFragment

import kotlinx.android.synthetic.main.stm_fragment_custom_barrage.*

class CustomBarrageFragment : BaseFragment() {
    // Created on the first getBarrageAdapter call; every later call returns this same instance.
    private val adapterLazy = lazy { CustomBarrageAdapter() }
    private val dialogHelper = BarrageDialogHelper()

    // Paging cursor sent with each list request; it starts at "0" and is overwritten from every
    // non-null response.
    private var lastAnchor = "0"
    // Chooses between replacing and appending the list; loadMoreListener switches it to LOAD_MORE.
    private var loadState = LoadState.FIRST

    //新增编辑用全局变量
    private var redactState = RedactState.ADD_BARRAGE


    override fun needToolBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_fragment_custom_barrage
    }

    // Listeners are attached before the first request so that paging and row callbacks are active
    // when data arrives.
    override fun initData3() {
        setupRecyclerView()
        bindClickListeners()
        loadBarrages()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val loadMoreListener: () -> Unit = {
        loadState = LoadState.LOAD_MORE
        loadBarrages()
    }

    // The item's status is written only after the server accepts the change. On error,
    // notifyItemChanged rebinds the row from the unchanged status, which puts the switch back. The
    // row index is looked up again because the list may have changed while the request was in
    // flight.
    private val checkedChangeListener: (position: Int, isChecked: Boolean) -> Unit = { position, isChecked ->
        val barrageInfo = getBarrageAdapter().data[position]
        barrageInfo?.apply {
            addDisposable(
                StreamApi.updateBarrageStatus(barrageInfo.id, isChecked)
                    .subscribeWith(object : XxqResultSubscriber<Any?>() {
                        override fun onSuccesses(t: Any?) {
                            super.onSuccesses(t)
                            barrageInfo.status = isChecked
                        }

                        override fun reportError(reason: String) {
                            super.reportError(reason)
                            val index = getBarrageAdapter().data.indexOf(barrageInfo)
                            if (index > -1) {
                                getBarrageAdapter().notifyItemChanged(index)
                            }
                        }
                    })
            )
        }
    }

    // Only the tvMoreCase child view is handled; clicks on other child views are ignored.
    private val itemChildClickListener: (adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) -> Unit =
        { _, view, position ->
            when (view.id) {
                R.id.tvMoreCase -> {
                    showBarrageMenu(view, position)
                }
            }
        }

    // A null argument opens the dialog in add mode; an existing entry opens it in edit mode.
    private fun showRedactDialog(barrageInfo: BarrageInfo?) {
        redactState = if (barrageInfo == null) RedactState.ADD_BARRAGE else RedactState.UPDATE_BARRAGE
        RedactCustomBarrageDialog.newInstance(barrageInfo) {
            applyRedactResult(it)
        }.show(childFragmentManager)
    }

    /**
     * 删除条目
     */
    private fun deleteBarrage(position: Int, barrageId: Int) {
        addDisposable(
            StreamApi.removeBarrage(barrageId)
                .subscribeWith(object : XxqResultSubscriber<Any?>() {
                    override fun onSuccesses(t: Any?) {
                        // Removes the entry with the deleted id, looked up when the server confirms
                        // the delete.
                        val index = getBarrageAdapter().data.indexOfFirst { it?.id == barrageId }
                        if (index > -1) {
                            getBarrageAdapter().remove(index)
                        }
                        // Shows the empty view when the removed entry was the last one.
                        updateEmptyView()
                    }
                })
        )
    }

    /**
     * 编辑/添加完成以后的回调
     */
    private fun applyRedactResult(barrageInfo: BarrageInfo) {
        // For example, after editing the entry with id 7, its row index is found by id, the
        // existing object takes the new values through modifyBarrage, and only that row is
        // redrawn. If the data list cannot be cast, nothing is updated.
        when (redactState) {
            RedactState.ADD_BARRAGE -> {
                // The list will hold at least the new entry, so the empty view is hidden first.
                visibleOrGone(emptyView, false)
                getBarrageAdapter().addData(0, barrageInfo)
            }
            RedactState.UPDATE_BARRAGE -> {
                val index = (getBarrageAdapter().data as? MutableList<BarrageInfo>)?.indexOfFirst { barrageInfo.id == it.id } ?: return
                if (index > -1) {
                    getBarrageAdapter().data[index].modifyBarrage(barrageInfo)
                    getBarrageAdapter().notifyItemChanged(index)
                }
            }
        }
    }

    private fun getBarrageAdapter(): CustomBarrageAdapter {
        return adapterLazy.value
    }

    /**
     * 添加自定义弹幕按钮点击事件
     */
    private fun bindClickListeners() {
        btnAddCustomBarrage.setOnClickListener {
            showRedactDialog(null)
        }
        btnEmptyAddBarrage.setOnClickListener {
            showRedactDialog(null)
        }
    }

    private fun setupRecyclerView() {
        getBarrageAdapter().setOnLoadMoreListener(loadMoreListener, rvCustomBarrage)
        getBarrageAdapter().setOnItemChildClickListener(itemChildClickListener)
        getBarrageAdapter().setCheckedChangeCallback(checkedChangeListener)
        //绑定分隔条
        rvCustomBarrage.addItemDecoration(BarrageItemDecoration())

        rvCustomBarrage.apply {
            this.adapter = getBarrageAdapter()
        }
    }

    /**
     * 加载请求弹幕列表
     */
    private fun loadBarrages() {
        // Errors still call finishLoading, so the load-more indicator or the empty view is updated
        // even when the request fails.
        addDisposable(
            StreamApi.getBarrageList(2, lastAnchor)
                .subscribeWith(object : XxqResultSubscriber<BarrageResult?>() {
                    override fun onSuccesses(t: BarrageResult?) {
                        handleBarrageResult(t)
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        finishLoading()
                    }
                })
        )
    }


    // A failed load-more only closes the load-more footer; a failed first load shows or hides the
    // empty view based on the current data.
    private fun finishLoading() {
        when (loadState) {
            LoadState.LOAD_MORE -> getBarrageAdapter().loadMoreComplete()
            else -> updateEmptyView()
        }
    }

    private fun handleBarrageResult(result: BarrageResult?) {
        // A null result is handled the same way as a failed request.
        if (result == null) {
            finishLoading()
            return
        }
        lastAnchor = result.anchor.stringOrEmpty()
        when (loadState) {
            LoadState.FIRST, LoadState.REFRESH -> {
                getBarrageAdapter().setNewData(result.list)
                updateEmptyView()
            }
            LoadState.LOAD_MORE -> {
                // An empty page appends nothing but still reaches the paging calls below.
                if (!result.list.isNullOrEmpty()) {
                    getBarrageAdapter().addData(result.list!!)
                }
            }
        }
        // Load-more stays enabled until a response reports end.
        getBarrageAdapter().setEnableLoadMore(!result.end.booleanOrFalse())
        getBarrageAdapter().loadMoreComplete()
    }

    /**
     * 简单控制菜单显隐
     */
    private fun showBarrageMenu(view: View, position: Int) {
        val activity = activity ?: return
        // Guards against a stale position, for example after entries were removed.
        if (position >= getBarrageAdapter().data.size) {
            return
        }
        val barrageInfo = getBarrageAdapter().data[position] ?: return

        val menu = CustomBarrageMenu(activity)
        menu.setOnCompile {
            showRedactDialog(barrageInfo)
        }
        menu.setOnDelete {
            dialogHelper.showConfirmAlert(activity, ResourceUtil.getString(R.string.stm_sure_delete_custom_barrage)) {
                // The entry is later removed by id rather than by position, so a shift in
                // positions while the confirmation is open does not remove the wrong row.
                deleteBarrage(position, barrageInfo.id)
            }
        }
        menu.showNearView(view)
    }

    private fun updateEmptyView() {
        val isEmpty = getBarrageAdapter().data.isEmpty()
        visibleOrGone(emptyView, isEmpty)
    }

    //首项上方及每项下方留出间距
    inner class BarrageItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * With space = 12dp in pixels, the first item gets 12 above and 12 below, and every other
         * item gets 0 above and 12 below, so neighbouring items are exactly one space apart.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition: Int = parent.getChildAdapterPosition(view)
            val space: Int = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_12)
            val top: Int = pickValue(itemPosition == 0, space, 0)
            outRect.top = top
            outRect.bottom = space
        }
    }
}
