/*
 * Shows a dialog anchored at the bottom of the screen that lets the user pick a background from a
 * three-column grid, upload a custom background or delete one. applyBackgroundResult copies the
 * server result into choices and the upload size limits, and hands the list to the adapter. Taps
 * are routed by each item's showType: ordinary items are selected if their audit allows it, and
 * the upload tile opens BackgroundUpHelper. The helper's callbacks insert a placeholder, report
 * progress and start uploadBackground. The uploading flag stops a second upload from starting, and
 * every outcome goes to ChoiceListener.
 */
package com.ixrovio.streaming.room.previewcontainer

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.live.liveroom.common.data.bean.BackChoice
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.AddVoiceBackgroundRequest
import com.ixrovio.streaming.data.bean.VoiceBackgroundResult
import com.ixrovio.streaming.room.previewcontainer.dialog.adapter.BackgroundPickAdapter
import com.ixrovio.streaming.room.previewcontainer.dialog.helper.BackgroundUpHelper
import com.mivomex.common.toastview.ToastUtil
import com.elralix.net.bean.ResponseResult
import com.velvatra.lux.utils.numberDpToPx
import com.velvatra.lux.utils.getString

/**
 * 背景选择 grid[3]
 */
class BackChoiceDialog : ManagedDialogFragment() {

    companion object {
        /**
         * canCustomAction is only read when ensureAdapter first builds the adapter, so it has to
         * be set here, before the view or applyBackgroundResult creates the adapter.
         */
        fun newInstance(canCustomAction: Boolean = false): BackChoiceDialog {
            return BackChoiceDialog().apply {
                this.canCustomAction = canCustomAction
            }
        }
    }

    /**
     * Passes a fixed priority of 10 to the managed dialog base class.
     */
    override fun getPriorityOverride(): Int? {
        return 10
    }

    /**
     * Receives selection, deletion and upload outcomes. While it is null, each of these events is
     * dropped through the safe call.
     */
    var choiceListener: ChoiceListener? = null
    private var adapter: BackgroundPickAdapter? = null

    /**
     * The defaults of 2048 and 800 are replaced by server values in applyBackgroundResult and are
     * passed to BackgroundUpHelper.create when the cropper opens.
     */
    private var maxSize = 2048
    private var minWidth = 800

    /**
     * Set in onCropped and cleared when the upload succeeds or fails. While it is true, tapping
     * the upload tile only shows a toast.
     */
    private var uploading = false

    //是否可以自定义上传背景。
    private var canCustomAction = false

    override fun getDimAmount() = 0.0f

    /**
     * The list given to the adapter. The click handlers look up the tapped item in this list by
     * adapter position.
     */
    private val choices = mutableListOf<BackChoice>()

    override fun getLayoutId() = R.layout.stm_dialog_back_choice

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        // Creating the adapter here lets the grid work even when applyBackgroundResult has not run
        // yet, in which case the adapter starts with null data.
        ensureAdapter()
        requireView().findViewById<RecyclerView>(R.id.backList).apply {
            layoutManager = GridLayoutManager(this@BackChoiceDialog.context, 3, RecyclerView.VERTICAL, false)
            adapter = this@BackChoiceDialog.adapter
            addItemDecoration(ItemDecoration(adapter?.itemCount ?: 0))
            // The grid has 3 columns, so this is the row of the selected item. For example, index
            // 7 is row 2, which offsets the list by 2 × numberDpToPx(150).
            val pos = this@BackChoiceDialog.adapter?.getSelectedIndex()?.div(3) ?: 0
            // A null selection gives row 0, and a selection in the first row also needs no
            // scrolling.
            if (pos > 0) {
                findViewById<RecyclerView>(R.id.backList).scrollBy(
                    0,
                    pos * numberDpToPx(150)
                )
            }
            this@BackChoiceDialog.adapter?.bindToRecyclerView(findViewById(R.id.backList))
        }
        // showType 0 is an ordinary background and 1 is the upload tile that applyBackgroundResult
        // adds. Any other value does nothing.
        adapter?.setOnItemClickListener { _, _, i ->
            when (choices[i].showType) {
                0 -> {
                    //已选上或者未选上
                    val auditStatus = choices[i].auditStatus
                    // Status 0 (pending) and status 2 (rejected) only show a toast and leave the
                    // selection unchanged. Any other value, including 1, selects the item and
                    // notifies the listener.
                    when {
                        auditStatus == 0 -> {
                            //0 审核中
                            ToastUtil.showToast(getString(R.string.stm_up_bg_audit_ing_toast))
                        }
                        auditStatus == 2 -> {
                            //2 审核驳回
                            ToastUtil.showToast(getString(R.string.stm_up_bg_audit_reject_toast))
                        }
                        else -> {
                            //1 审核通过
                            adapter?.selectItem(i)
                            adapter?.getSelectedItem()?.let {
                                choiceListener?.onSelected(it)
                            }
                        }
                    }
                }
                1 -> {
                    //上传按钮
                    if (uploading) {
                        ToastUtil.showToast(getString(R.string.stm_up_bg_up_ing_toast))
                        return@setOnItemClickListener
                    }
                    // Counts the adapter items with type 1. At 5 or more, a new upload is refused.
                    if (countCustomBackgrounds() >= 5) {
                        ToastUtil.showToast(getString(R.string.stm_up_bg_max_custom_toast))
                        return@setOnItemClickListener
                    }
                    activity.let {
                        // onCropped marks the upload as in progress and adds a local placeholder
                        // built from the cropped path. onProgress forwards the progress value to
                        // the adapter, and onRequestReady starts the network upload.
                        BackgroundUpHelper.create(activity, maxSize, minWidth).setListener(object :
                                BackgroundUpHelper.BackgroundUpHelperListener {

                                override fun onCropped(path: String) {
                                    uploading = true
                                    val newChoice = BackChoice(0, path)
                                    adapter?.addCustomBackground(newChoice)
                                }

                                override fun onRequestReady(addVoiceBackgroundRequest: AddVoiceBackgroundRequest) {
                                    uploadBackground(addVoiceBackgroundRequest)
                                }

                                override fun onProgress(progress: Int) {
                                    adapter?.setUploadProgress(progress)
                                }
                            }).openCropper()
                    }
                }
            }
        }
        // A tap on the delete view of a cell starts a server delete. The item leaves the grid only
        // after the server confirms it.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvDel -> {
                    deleteBackground(choices[position])
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * 更新指定背景 id 的审核状态
     */
    fun updateAuditStatus(id: Long, auditStatus: Int) {
        // Passes the id and new status to the adapter, which finds and updates the matching item.
        adapter?.updateAuditStatus(id, auditStatus)
    }

    /**
     * On failure, the server message is shown and the placeholder is removed. On success, the
     * placeholder is replaced with the server's BackChoice, and the item the adapter returns,
     * which may be null, is passed to onUploaded. Both paths clear uploading, and addDisposable
     * ties the request to the dialog.
     */
    fun uploadBackground(addVoiceBackgroundRequest: AddVoiceBackgroundRequest) {
        addDisposable(StreamApi.addVoiceBackground(addVoiceBackgroundRequest)
            .subscribeWith(object : XxqResultSubscriber<BackChoice>() {
                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    ToastUtil.showToast(msg)
                    adapter?.removeUploadItem()
                    uploading = false
                }

                override fun onSuccess(responseResult: ResponseResult<BackChoice>) {
                    super.onSuccess(responseResult)
                    val selected = adapter?.replaceUploadItem(responseResult.data)
                    choiceListener?.onUploaded(selected)
                    uploading = false

                }
            }))
    }

    /**
     * The item is removed only when the response data is exactly true; false or null leaves the
     * grid unchanged and shows nothing. If the removed item was the selected one, whatever the
     * adapter selects afterwards is reported through onSelected.
     */
    fun deleteBackground(backChoice: BackChoice) {
        addDisposable(
            StreamApi.removeItem(backChoice.id.toString())
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccess(responseResult: ResponseResult<Boolean>) {
                        super.onSuccess(responseResult)
                        if (responseResult.data == true) {
                            adapter?.removeBackground(backChoice)
                            choiceListener?.onDeleted(backChoice)
                            if (backChoice.isChoice) {
                                adapter?.getSelectedItem()?.let {
                                    choiceListener?.onSelected(it)
                                }
                            }
                        }
                    }
                })
        )

    }

    /**
     * 统计已上传的自定义背景数量
     */
    fun countCustomBackgrounds(): Int {
        // Gives 0 when either the adapter or its data is null.
        return adapter?.data?.filter { it.type == 1 }?.size
            ?: 0
    }

    /**
     * The adapter is built only once, so later changes to canCustomAction do not reach it.
     */
    fun ensureAdapter() {
        if (adapter == null) {
            adapter = BackgroundPickAdapter(null, canCustomAction)
        }
    }

    /**
     * 回显之前的配置
     */
    fun applyBackgroundResult(result: VoiceBackgroundResult?, choice: BackChoice?) {
        ensureAdapter()
        if (result != null) {
            // The upload tile is added before the server list, so it becomes the first cell. It
            // appears only when canCustomAction is set and canAdd is true; a null canAdd counts as
            // false.
            if (canCustomAction && result.canAdd == true) {
                choices.add(BackChoice(1))
            }
            // A null size or minWidth falls back to the defaults of 2048 and 800.
            maxSize = result.size ?: 2048
            minWidth = result.minWidth ?: 800
            result.backgroundList?.let {
                choices.addAll(it)
            }
            // A null result leaves the choices, the limits and the adapter unchanged.
            adapter?.setDataWithChoice(choices, choice)

        }
    }


    /**
     * Gives every cell 6dp on the left and right, 8dp above and 4dp below. Neighbouring cells
     * therefore sit 12dp apart in both directions.
     */
    class ItemDecoration(private var itemCount: Int) : RecyclerView.ItemDecoration() {
        private var sideSpacing = numberDpToPx(6.0f)
        private val topSpacing = numberDpToPx(8.0f)
        private val bottomSpacing = numberDpToPx(4.0f)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.top = topSpacing
            outRect.bottom = bottomSpacing
            outRect.right = sideSpacing
            outRect.left = sideSpacing
        }
    }

    /**
     * onSelected fires after a tap on an approved item or after the selected item is deleted.
     * onDeleted fires after the server confirms a delete, and onUploaded fires after a successful
     * upload with a possibly null item.
     */
    interface ChoiceListener {

        fun onSelected(choice: BackChoice)

        fun onDeleted(choice: BackChoice)

        fun onUploaded(choice: BackChoice?)
    }
}
