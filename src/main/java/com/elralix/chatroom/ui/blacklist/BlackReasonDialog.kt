/*
 * Lets the user pick one blacklist reason and hands it back through SelectReasonListener.
 * newInstance stores the reasons and listener in fields, and the arguments Bundle stays empty.
 * afterViewCreated binds the reasons to a BlackReasonAdapter. Tapping a row records it and enables
 * confirm. Confirm reports the reason only if it is non-empty; confirm and close both dismiss the
 * dialog.
 */
package com.elralix.chatroom.ui.blacklist

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elralix.chatroom.R
import com.elralix.chatroom.ui.base.BaseChatroomDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class BlackReasonDialog : BaseChatroomDialogFragment() {

    private var adapter: BlackReasonAdapter? = null
    private var reasons: List<String>? = null
    private var selectReasonListener: SelectReasonListener? = null
    /**
     * Stays null until a row is tapped and then holds the last tapped reason.
     */
    private var selectedReason: String? = null

    interface SelectReasonListener {
        fun onReasonSelected(reason: String?)
    }

    companion object {
        @JvmStatic
        fun newInstance(reasons: List<String>, listener: SelectReasonListener): BlackReasonDialog {
            val args = Bundle()
            val fragment = BlackReasonDialog()
            fragment.setSelectReasonListener(listener)
            fragment.setReasons(reasons)
            fragment.arguments = args
            return fragment
        }
    }

    fun setSelectReasonListener(listener: SelectReasonListener) {
        selectReasonListener = listener
    }

    fun setReasons(reasons: List<String>) {
        this.reasons = reasons
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_black_reason
    }

    override fun afterViewCreated() {
        adapter = BlackReasonAdapter(reasons)
        mRootView.findViewById<RecyclerView>(R.id.rvReason)?.layoutManager = LinearLayoutManager(mContext)
        mRootView.findViewById<RecyclerView>(R.id.rvReason)?.adapter = adapter
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The adapter's data is the reasons list, so each item is a String.
                selectedReason = adapter!!.data.get(position) as String
                this@BlackReasonDialog.adapter?.setSelectedPosition(position)
                // An empty reason is still recorded as selected but does not enable confirm.
                if (!TextUtils.isEmpty(selectedReason)) {
                    mRootView.findViewById<TextView>(R.id.btnConfirm)?.isEnabled = true
                }
            }
        })
        mRootView.findViewById<ImageButton>(R.id.iv_close).setOnClickListener { v -> dismiss() }
        // Without a non-empty selection, confirm only closes the dialog, so BlackListActivity
        // never calls addToBlacklist in that case.
        mRootView.findViewById<TextView>(R.id.btnConfirm).setOnClickListener { v ->
            if (!TextUtils.isEmpty(selectedReason)) {
                selectReasonListener?.onReasonSelected(selectedReason)
            }
            dismiss()
        }
    }
}
