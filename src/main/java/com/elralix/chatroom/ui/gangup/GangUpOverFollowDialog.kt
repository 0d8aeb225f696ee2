/*
 * Shows the teammates as a list in a dialog and lets the user follow them one at a time or all at
 * once. newInstance copies the given entries into friendList, and the adapter uses that list as
 * its data. Changing an entry's follow field and then notifying the adapter therefore redraws that
 * row. Taps go to GangUpOverFollowViewModel. Its followResult LiveData marks one position as
 * followed, and its allFollowed LiveData closes the dialog.
 */
package com.elralix.chatroom.ui.gangup

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elralix.chatroom.R
import com.elralix.chatroom.entity.GangUpFriendInfoModel
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.util.FastClickLimitUtil
import com.velvatra.adapter.BaseQuickAdapter

/**
 * 加好友
 */
class GangUpOverFollowDialog : BaseKotlinDialogFragment() {

    companion object {

        fun newInstance(friendList: List<GangUpFriendInfoModel>): GangUpOverFollowDialog {
            val chatRoomFollowToSVipTraceDialog = GangUpOverFollowDialog()
            chatRoomFollowToSVipTraceDialog.friendList.addAll(friendList)
            return chatRoomFollowToSVipTraceDialog
        }
    }

    /**
     * The adapter is lazy, so it is built on first use in initViews, after newInstance has filled
     * friendList, and it wraps that same list instance.
     */
    private val gangUpOverFollowAdapter by lazy {
        GangUpOverFollowAdapter(friendList)
    }
    private val gangUpOverFollowViewModel by lazy {
        ViewModelProvider(this).get(GangUpOverFollowViewModel::class.java)
    }
    private var friendList = arrayListOf<GangUpFriendInfoModel>()

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_dialog_gang_up_over_follow
    }


    override fun initViews() {
        mRootView.findViewById<RecyclerView>(R.id.rvTeammate).layoutManager = LinearLayoutManager(context)
        mRootView.findViewById<RecyclerView>(R.id.rvTeammate).adapter = gangUpOverFollowAdapter
        bindClickListeners()
        observeLiveData()
    }

    private fun bindClickListeners() {
        mRootView.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        mRootView.findViewById<TextView>(R.id.tvFollowAll).setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Collects only the uids of entries that are not yet followed and have a non-empty
            // uid. If none remain, a toast says everything is already followed and no request is
            // sent.
            val list = mutableListOf<String>()
            friendList.forEach {
                if (!it.hasFollowed() && !TextUtils.isEmpty(it.uid)) {
                    list.add(it.uid!!)
                }
            }
            if (list.isEmpty()) {
                showToast("已全部关注")
                return@setOnClickListener
            }
            gangUpOverFollowViewModel.followAll(list)
        }
        // For a single row, a request is sent only when follow is null or not 1. A null uid is
        // sent as an empty string, and the row position goes with the request so the result can
        // find the entry again.
        gangUpOverFollowAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, _, position ->
            if (FastClickLimitUtil.isFastClick()) {
                return@OnItemChildClickListener
            }
            val model = adapter.data[position] as GangUpFriendInfoModel
            if (model.follow == null || model.follow != 1) {
                gangUpOverFollowViewModel.follow(model.uid ?: "", position)
            }
        })
    }

    private fun observeLiveData() {
        gangUpOverFollowViewModel.followResult.observe(this, Observer {
            showToast("关注成功")
            // The position from followResult is used directly as an index into friendList, which
            // is the same list the adapter displays.
            friendList[it].follow = 1
            gangUpOverFollowAdapter.notifyItemChanged(it)
        })
        gangUpOverFollowViewModel.allFollowed.observe(this, Observer {
            if (it == true) {
                showToast("已全部关注")
                dismiss()
            }
        })
    }

    override fun getWindowSizeMode(): Int {
        return 1
    }
}
