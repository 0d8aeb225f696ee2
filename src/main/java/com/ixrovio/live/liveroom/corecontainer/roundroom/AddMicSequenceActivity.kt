/*
 * Shows a list of anchors, lets the user pick which ones to queue for mic linking, and submits the
 * picked uids. initView builds the adapter over the view model's micAnchorList and starts a search
 * for all anchors. searchResultLiveData then redraws the whole list. Deselecting a row happens
 * here, but selecting one goes through the view model and comes back on micItemLiveData. The view
 * model's selectedUids is the shared selection, also read by the search screen and replaced by
 * ChangeAddMicEvent. Every change pushes operateResultLiveData, which refreshes the counter and
 * the add button.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.MicAnchorItem
import com.ixrovio.live.liveroom.common.data.bean.MicAnchorUids
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.live_activity_mic_sequence_add.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 手动连麦-添加连麦顺位界面
 *
 */
@Route(path = "/live/sequence/add")
class AddMicSequenceActivity : BaseAppCompatActivity() {

    /**
     * Wraps the view model's own list, so edits to that list plus notify calls are what redraw
     * rows; stays null if viewModel is null.
     */
    var listAdapter: AddMicListAdapter? = null

    var viewModel: AddMicViewModel? = null

    /**
     * Filled from the "liveRoomId" extra by ARouter inject in onCreate; a missing extra leaves the
     * current value.
     */
    @JvmField
    @Autowired(name = "liveRoomId")
    var roomId: String? = null

    /**
     * Dismissed when a search result arrives and when an add result arrives; shown again when the
     * add button is clicked.
     */
    var loadingDialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.live_activity_mic_sequence_add
    }

    override fun initView() {
        AppMethodBeat.i(67542)
        super.initView()
        toolbar.setTitleBold(true)
            .setTitleText("添加主播")
            .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener { onBackPressed() }))
        viewModel = ViewModelProvider(this).get(AddMicViewModel::class.java)
        initRecyclerView()
        observeViewModel()
        // 搜索全部主播
        roomId?.let {
            viewModel?.searchMic(it, "")
        }
        AppMethodBeat.o(67542)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(67541)
        // CloseAddMicEvent just closes the screen. ChangeAddMicEvent replaces the whole selection
        // with the event's uids, re-syncs the items' flags and redraws every row, because any row
        // may have changed.
        if (event is LiveEvent.CloseAddMicEvent) {
            onBackPressed()
        } else if (event is LiveEvent.ChangeAddMicEvent) {
            viewModel?.selectedUids?.clear()
            viewModel?.selectedUids?.addAll(event.uids)
            viewModel?.syncSelectState()
            listAdapter?.notifyDataSetChanged()
            // Any new value makes the operateResultLiveData observer recount selectedUids.
            viewModel?.operateResultLiveData?.value = Any()
        }
        AppMethodBeat.o(67541)
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        AppMethodBeat.i(67544)
        listAdapter = viewModel?.micAnchorList?.let { list ->
            AddMicListAdapter(list)
        }
        listAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                AppMethodBeat.i(67523)
                val micAnchorItem = viewModel?.micAnchorList?.get(position)
                if (micAnchorItem != null) {
                    //如果当前主播没有选中，且已不能再添加主播，则提示并返回
                    if (micAnchorItem.isSelect.not() && viewModel?.canAddMic() == false) {
                        LuxToast.showToast("最多只能添加10个~")
                        AppMethodBeat.o(67523)
                        return
                    }
                    // Stored before either branch because toggleSelect, reached directly or later
                    // through micItemLiveData, uses this position for notifyItemChanged.
                    micAnchorItem.position = position
                    if (micAnchorItem.isSelect) {
                        //当前主播如果被选中，且该列表中存在该主播，则先移除
                        if (viewModel?.selectedUids?.contains(micAnchorItem.uid) == true) {
                            viewModel?.selectedUids?.remove(micAnchorItem.uid)
                        }
                        toggleSelect(micAnchorItem)
                    } else {
                        // 未选中的主播交由viewModel处理，结果通过micItemLiveData返回
                        roomId?.let {
                            // The row is not toggled here; it flips only when micItemLiveData
                            // delivers the item.
                            viewModel?.removeMic(it, micAnchorItem)
                        }
                    }
                }
                AppMethodBeat.o(67523)
            }
        })

        rvSequence.adapter = listAdapter
        (rvSequence.itemAnimator)?.setChangeDuration(0L)
        llSearchLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(67525)
                // 搜索选择主播界面
                ARouter.getInstance().build("/live/sequence/search")
                    .withString("liveRoomId", roomId)
                    .withInt("inQueuedCount", viewModel?.selectedCount ?: 0)
                    .withParcelable(
                        "selectAnchorUids",
                        viewModel?.selectedUids?.let {
                            MicAnchorUids(it)
                        } ?: MicAnchorUids(ArrayList())
                    )
                    .navigation()
                AppMethodBeat.o(67525)
            }
        })

        viewModel?.searchResultLiveData?.observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                AppMethodBeat.i(67529)
                // The whole list is redrawn since a search can replace every item; the counter is
                // refreshed afterwards.
                listAdapter?.notifyDataSetChanged()
                loadingDialog?.dismiss()
                viewModel?.operateResultLiveData?.value = Any()
                AppMethodBeat.o(67529)
            }
        })

        viewModel?.micItemLiveData?.observe(this, object : Observer<MicAnchorItem> {
            override fun onChanged(t: MicAnchorItem) {
                AppMethodBeat.i(67534)
                //将该主播添加到选择的list中
                if (viewModel?.selectedUids?.contains(t.uid) == false) {
                    viewModel?.selectedUids?.add(t.uid.orEmpty())
                }
                toggleSelect(t)
                AppMethodBeat.o(67534)
            }
        })

        IconFontUtils.applyIconFont(ifSearch)

        AppMethodBeat.o(67544)
    }

    /**
     * 对添加连麦列表进行选中操作
     * @param micAnchorItem MicAnchorItem
     */
    private fun toggleSelect(micAnchorItem: MicAnchorItem) {
        AppMethodBeat.i(67547)
        // Only flips the flag; callers must update selectedUids first, since the counter is
        // computed from that list and not from the flags.
        micAnchorItem.isSelect = !micAnchorItem.isSelect
        // 更新界面
        listAdapter?.notifyItemChanged(micAnchorItem.position)
        // 操作完成后的刷新数据
        viewModel?.operateResultLiveData?.value = Any()
        AppMethodBeat.o(67547)
    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(67539)
        ARouter.getInstance().inject(this)
        //添加进场动画
        overridePendingTransition(R.anim.llux_enter_activity_anim, R.anim.llux_activity_hold)
        super.onCreate(savedInstanceState)
        // An empty id shows a toast and closes the screen, but execution continues, so the loading
        // dialog below is still created.
        if (TextUtils.isEmpty(roomId)) {
            LuxToast.showToast("roomId异常")
            onBackPressed()
        }
        loadingDialog = LuxToast.showLoadingToast3(this, "")
        AppMethodBeat.o(67539)
    }

    /**
     * 监听viewModel中的变化进行界面刷新操作
     */
    private fun observeViewModel() {
        AppMethodBeat.i(67546)
        DinFontUtils.applyDinFont(tvAnchorCount)
        //当批量列表操作完成后的刷新
        viewModel?.operateResultLiveData?.observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                AppMethodBeat.i(67516)
                // The count is the size of selectedUids. For example, 3 uids show "3" and enable
                // the add button, while 0 disables it.
                viewModel?.selectedUids?.let {
                    val count = it.size
                    tvAddAnchor.isEnabled = count > 0
                    tvAnchorCount.text = count.toString()
                }
                AppMethodBeat.o(67516)
            }
        })
        //当添加连麦主播后，关闭当前界面
        viewModel?.addResultLiveData?.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                AppMethodBeat.i(67519)
                // On success the screen closes and the edit screen opens for the same room; the
                // dialog is dismissed whether or not the add succeeded.
                if (t) {
                    onBackPressed()
                    ARouter.getInstance().build("/live/sequence/edit")
                        .withString("liveRoomId", roomId).navigation()
                }
                loadingDialog?.dismiss()
                AppMethodBeat.o(67519)
            }
        })
        //点击添加
        tvAddAnchor.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(67521)
                loadingDialog?.show()
                roomId?.let {
                    viewModel?.selectedUids?.let {
                        // The whole selection is sent as an array; the outer lets only skip the
                        // call when roomId or selectedUids is null.
                        viewModel?.addMics(roomId!!, viewModel?.selectedUids?.toTypedArray()!!)
                    }
                }
                AppMethodBeat.o(67521)
            }
        })
        AppMethodBeat.o(67546)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(67548)
        super.onBackPressed()
        // The exit animation pairs with the enter animation set in onCreate.
        overridePendingTransition(R.anim.llux_activity_hold, R.anim.llux_exit_activity_anim)
        AppMethodBeat.o(67548)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
