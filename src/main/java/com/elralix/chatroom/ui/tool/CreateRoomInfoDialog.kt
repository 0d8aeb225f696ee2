/*
 * Shows a dialog where the user picks a room template from a two-column grid and can type a room
 * title, then reports the choice to a listener. newInstance puts the templates and the title flag
 * into fields before the dialog is shown. initViews preselects the first template and builds the
 * grid, then reads matchParentSize, whose getter registers every click and text listener. Typed
 * text is copied into roomTitle, and the confirm button passes selectedTemplate and roomTitle to
 * onConfirm.
 */
package com.elralix.chatroom.ui.tool

import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elralix.chatroom.R
import com.elralix.chatroom.callback.SimpleTextWatcher
import com.elralix.chatroom.entity.CRoomTemplateModel
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.elralix.ui.recycleview.GridItemDecoration
import com.velvatra.android.keyboard.util.KeyboardUtil

class CreateRoomInfoDialog : BaseKotlinDialogFragment() {
    private var templates: List<CRoomTemplateModel>? = null
    private var selectedTemplate: CRoomTemplateModel? = null
    private var templateAdapter: RoomTemplateAdapter? = null
    private var editDoneListener: EditDoneListener? = null
    /**
     * Drives the title field's visibility through setViewGone in initViews.
     */
    private var titleLocked = false
    /**
     * Changes only through the text watcher, so it stays "" until the user types in the title
     * field.
     */
    private var roomTitle = ""
    fun setOnEditDoneListener(listener: EditDoneListener) {
        this.editDoneListener = listener
    }

    /**
     * A null list becomes an empty one, so initViews can index it without a null check.
     */
    private fun setTemplates(templates: List<CRoomTemplateModel>?, titleLocked: Boolean) {
        this.templates = templates ?: ArrayList()
        this.titleLocked = titleLocked
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_create_room_info
    }

    override fun initViews() {
        // setTemplates fills the list, as newInstance does. The list lives only in this
        // field and the Bundle stays empty, so after recreation the list starts empty.
        if (templates == null) templates = ArrayList()
        // Preselecting index 0 means confirming without a tap still sends a template; an empty
        // list leaves selectedTemplate null, and onConfirm receives null.
        if (templates!!.isNotEmpty()) {
            selectedTemplate = templates!![0]
        }
        val edtRoomTitle = mRootView.findViewById<EditText>(R.id.edtRoomTitle)
        edtRoomTitle.setViewGone(!titleLocked)
        templateAdapter = RoomTemplateAdapter(templates)
        val space = resources.getDimensionPixelSize(R.dimen.dp_7)
        mRootView.findViewById<RecyclerView>(R.id.rvTemplate)
                .addItemDecoration(GridItemDecoration.Builder(context)
                        .setVerticalSpacing(space).setHorizontalSpacing(space).build())
        mRootView.findViewById<RecyclerView>(R.id.rvTemplate).layoutManager = GridLayoutManager(activity, 2)
        mRootView.findViewById<RecyclerView>(R.id.rvTemplate).adapter = templateAdapter

        // Reading the property runs its getter, which wires the listeners. It must come after
        // templateAdapter is created, because the getter dereferences it with !!.
        matchParentSize
    }

    private val matchParentSize: Unit
        private get() {
            mRootView.findViewById<ImageButton>(R.id.ivClose).setOnClickListener { view: View? ->
                dismiss()
                // Only the close button calls onDismiss; the confirm path calls onConfirm instead.
                if (editDoneListener != null) {
                    editDoneListener!!.onDismiss()
                }
            }
            mRootView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener { view: View? ->
                mRootView.findViewById<EditText>(R.id.edtRoomTitle).setText("")
            }
            mRootView.findViewById<TextView>(R.id.btnSure).setOnClickListener { view: View? ->
                if (editDoneListener != null) {
                    editDoneListener!!.onConfirm(selectedTemplate, roomTitle)
                }
                KeyboardUtil.hideKeyboard(mRootView.findViewById<EditText>(R.id.edtRoomTitle))
                dismiss()
            }
            mRootView.findViewById<EditText>(R.id.edtRoomTitle).addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable) {
                    mRootView.findViewById<ImageView>(R.id.ivDelete).setViewGone(editable.isEmpty())
                    // Runs on every edit, including the clear from ivDelete, so roomTitle always
                    // matches the field.
                    roomTitle = editable.toString()
                }
            })
            // The position indexes the adapter's own data, and setSelectedPosition marks the
            // tapped cell.
            templateAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
                selectedTemplate = adapter.data[position] as CRoomTemplateModel
                templateAdapter?.setSelectedPosition(position)
            }
        }

    override fun getWindowSizeMode(): Int {
        return 4
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        // Touches outside the dialog don't close it.
        return false
    }

    interface EditDoneListener {
        fun onConfirm(template: CRoomTemplateModel?, title: String?)
        fun onDismiss()
    }

    companion object {
        fun newInstance(templates: List<CRoomTemplateModel>?, titleLocked: Boolean): CreateRoomInfoDialog {
            val args = Bundle()
            val dialog = CreateRoomInfoDialog()
            dialog.setTemplates(templates, titleLocked)
            dialog.arguments = args
            return dialog
        }
    }
}
