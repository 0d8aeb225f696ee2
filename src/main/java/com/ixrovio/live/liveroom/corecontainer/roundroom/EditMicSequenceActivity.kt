/*
 * Shows a room's mic sequence as a list that can be trimmed through a confirmation dialog and
 * reordered by dragging. Rows come from the view model's micSequenceLiveData into the adapter.
 * Edits go back through removeMicSequence for a removal and saveSequence for a new order. A drag
 * starts from a long press on a row's drag handle. The touch callback then calls onMove for each
 * step, which swaps adapter rows, and onDragFinished saves the order. The first row is pinned: it
 * cannot be dragged over, swapped, or removed by a plain long press.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LiveMicSequence
import com.ixrovio.live.liveroom.corecontainer.roundroom.adapter.MicSequenceAdapter
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker

import java.util.Collections

/**
 * 描述：编辑房主麦序信息，增加房主麦序信息、移除房主麦序信息
 *
 */
@Route(path = "/live/sequence/edit")
class EditMicSequenceActivity : BaseAppCompatActivity(), MicSequenceTouchCallback.OnItemTouchDragListener {

    /**
     * Filled by ARouter injection from the "liveRoomId" extra and may stay null. Each use then
     * falls back to the repository's current room id.
     */
    @Autowired(name = "liveRoomId")
    @JvmField
    var roomId: String? = null

    /**
     * A single adapter serves the list, its click listeners and the drag code. Its data list is
     * the working copy that swaps change in place and saveSequence receives.
     */
    private val micSequenceAdapter by lazy { MicSequenceAdapter() }

    /**
     * Stays null until initItemTouchHelper runs; a long press on the handle starts no drag while
     * it is null.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    private val touchCallback by lazy { MicSequenceTouchCallback() }

    /**
     * Built on first access, so the factory reads roomId only at that moment.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, EditMicViewModeFactory(application, roomId))[EditMicSequenceViewModel::class.java]
    }

    /**
     * The view model needs constructor arguments, so it needs a custom factory. The unchecked cast
     * holds only while the requested class is EditMicSequenceViewModel.
     */
    inner class EditMicViewModeFactory(val application: Application, val roomId: String?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EditMicSequenceViewModel(application, roomId ?: LiveRepository.getInstanceLazy().getLiveRoomId()) as T
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_activity_mic_sequence_edit
    }

    /**
     * The drag helper is attached to the same RecyclerView after the adapter is set, and observing
     * starts only after both are in place.
     */
    override fun initView() {
        initToolbar()
        initRecyclerView()
        initItemTouchHelper()
        observeMicSequence()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so roomId is already set when the lazy viewModel
        // first reads it. The factory captures that id once; onNewIntent hands a new id to the
        // existing view model.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // Tracking uses the same fallback id as the view model, so both agree when the extra is
        // missing.
        YppTracker.setActivityParamsMap(this, mapOf("roomId" to (roomId
                ?: LiveRepository.getInstanceLazy().getLiveRoomId())))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A relaunch can change the room. If the new intent has no extra, the repository id is
        // used.
        roomId = (intent?.getStringExtra("liveRoomId")
                ?: LiveRepository.getInstanceLazy().getLiveRoomId())
        // The factory will not run again for an existing view model, so the new id is pushed in
        // directly before the reload.
        viewModel.liveRoomId = roomId!!
        viewModel.loadMicSequence()
    }

    /**
     * 初始化空状态
     */
    private fun initEmptyView() {

        // Inflated against the RecyclerView for its layout params but not attached, because the
        // adapter places the empty view itself.
        val emptyView = LayoutInflater.from(this)
                .inflate(R.layout.live_mic_sequnce_empty_view, findViewById(R.id.rvSequence), false)
        // The empty-state image depends on the app check from CommonUtils.
        emptyView.findViewById<ImageView>(R.id.ivEmpty).setImageResource(
                if (CommonUtils.getInstance().isGaigaiOrMvpApp()) R.drawable.lego_bx_bg_none_no_data else R.drawable.live_empty_no_data_icon
        )
        micSequenceAdapter.setEmptyView(emptyView)
    }

    private fun initToolbar() {
        val toolbar = findViewById<XxqLuxToolbar>(R.id.toolbar)
        toolbar.setTitleBold(true)
                .setTitleText("\u7f16\u8f91\u9ea6\u5e8f")
                .addLeftItem(
                        ToolbarItem(1, R.string.llux_xe6af)
                                .setOnClickListener(View.OnClickListener {
                                    onBackPressed()
                                }))
                .addRightItem(
                        ToolbarItem(0, "\u6dfb\u52a0\u4e3b\u64ad")
                                .setTextColor(ResourceUtil.getColor(R.color.llux_ff5283ff))
                                .setOnClickListener(View.OnClickListener {
                                    // This local value shadows the field with a non-null id, so
                                    // navigation and tracking report the same room.
                                    val roomId = roomId ?: LiveRepository.getInstanceLazy().getLiveRoomId()
                                    ARouter.getInstance().build("/live/sequence/add")
                                            .withString("liveRoomId", roomId).navigation()
                                    LiveTraceUtil.reportRoom(roomId)
                                })
                )
    }

    /**
     * 初始化房主麦序RecyclerView
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rvSequence).apply {
            setHasFixedSize(true)
            adapter = micSequenceAdapter
            micSequenceAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // The position indexes adapter data, and the cast expects every row to be a
                    // LiveMicSequence.
                    val sequence = micSequenceAdapter.data[position] as LiveMicSequence
                    if (view.id == R.id.btnRemoveMic) {
                        // pickValue picks the first message when state is 2 and the second
                        // otherwise.
                        showRemoveMicDialog(
                                sequence.uid,
                                pickValue(sequence.state == 2,
                                        "\u8be5\u4e3b\u64ad\u6b63\u5728\u76f4\u64ad\uff0c\u786e\u8ba4\u5c06\u5176\u4e0b\u9ea6?",
                                        "\u786e\u8ba4\u5c06\u5176\u4e0b\u9ea6?"
                                )
                        )
                        LiveTraceUtil.reportRoomDefault(roomId)
                    }
                }

            })
            micSequenceAdapter.setOnItemChildLongClickListener(object : BaseQuickAdapter.OnItemChildLongClickListener {
                override fun onItemChildLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int): Boolean {
                    // Only the drag handle starts a drag, yet true is returned for every child
                    // long press, so all of them are consumed.
                    if (view.id == R.id.btnDrag) {
                        // The holder is null when that position is not laid out, and then nothing
                        // happens.
                        val holder = findViewById<RecyclerView>(R.id.rvSequence)
                                .findViewHolderForAdapterPosition(position)
                        if (holder != null) {
                            itemTouchHelper?.startDrag(holder)
                        }
                    }
                    return true
                }
            })
            micSequenceAdapter.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
                override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int): Boolean {
                    val sequence = micSequenceAdapter.data[position] as LiveMicSequence
                    // Row 0 cannot be removed this way. For example, position 0 shows no dialog
                    // and returns false, leaving the press unconsumed, while position 3 shows the
                    // dialog and returns true.
                    if (position > 0) {
                        showRemoveMicDialog(
                                sequence.uid,
                                "\u662f\u5426\u5c06\u8be5\u4e3b\u64ad\u4ece\u9ea6\u5e8f\u4e2d\u79fb\u9664?"
                        )
                    }
                    return position > 0
                }

            })
        }
    }

    /**
     * 添加拖动排序功能
     */
    private fun initItemTouchHelper() {
        itemTouchHelper = ItemTouchHelper(touchCallback)
        touchCallback.setDragListener(this)
        itemTouchHelper?.attachToRecyclerView(findViewById(R.id.rvSequence))
    }

    /**
     * 订阅房主麦序信息
     */
    private fun observeMicSequence() {
        // Each emission replaces the adapter's rows, and a null or empty list also installs the
        // empty view.
        viewModel.micSequenceLiveData.observe(this, object : Observer<List<LiveMicSequence>?> {
            override fun onChanged(list: List<LiveMicSequence>?) {
                micSequenceAdapter.setNewData(list)
                if (list.isNullOrEmpty()) {
                    // A fresh empty view is inflated on every empty emission.
                    initEmptyView()
                }
            }
        })
    }

    /**
     * 显示移除Anchor弹框
     */
    private fun showRemoveMicDialog(uid: String, message: String) {
        // Cancel only closes the dialog. Confirm closes it and then asks the view model to remove
        // the row with that uid.
        LuxAlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton("\u53d6\u6d88", DialogInterface.OnClickListener { di, _ ->
                    di.dismiss()
                })
                .setPositiveButton("\u786e\u5b9a", DialogInterface.OnClickListener { di, _ ->
                    di.dismiss()
                    viewModel.removeMicSequence(uid)
                }).show()
    }


    /**
     * The touch callback calls this for each drag step. A swap needs a non-empty adapter list, a
     * non-empty LiveData value, neither position at 0, and both positions within range. For
     * example, moving from 2 to 1 swaps and returns true. Moving from 1 to 0 returns false, so the
     * row stays where it is.
     */
    override fun onMove(srcPosition: Int, targetPosition: Int): Boolean {
        if (micSequenceAdapter.data.isNotEmpty()) {
            val value = viewModel.micSequenceLiveData.getValue()
            if (value != null && value.isNotEmpty()) {
                val canSwap = srcPosition > 0 && targetPosition > 0 && isValidMove(srcPosition, targetPosition)
                if (canSwap) {
                    swapItems(srcPosition, targetPosition)
                }
                return canSwap
            }
        }
        return false
    }

    /**
     * Checks only the upper bound; onMove already rejects position 0 and below.
     */
    private fun isValidMove(srcPosition: Int, targetPosition: Int): Boolean {
        return (srcPosition < micSequenceAdapter.data.size
                && targetPosition < micSequenceAdapter.data.size)
    }

    private fun swapItems(srcPosition: Int, targetPosition: Int) {
        // Changes the adapter's own list in place, and notifyItemMoved animates the move without
        // rebinding the rows.
        Collections.swap(micSequenceAdapter.data, srcPosition, targetPosition)
        micSequenceAdapter.notifyItemMoved(srcPosition, targetPosition)
    }

    override fun onDragFinished(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Sends whatever order the adapter list holds after the gesture's swaps, including when no
        // swap happened.
        viewModel.saveSequence(micSequenceAdapter.data)
    }
}
