/*
 * Shows a three-option room visibility picker (public, friends, selected friends) and saves the
 * choice. When the view is created, the view model fetches the current setting for the room, and
 * its LiveData fills selectedOption and selectedFriends. Taps change those same two fields. A
 * friend picker opened through ARouter sends its choice back as a FriendListEvent. Each change
 * goes through updateOptionStates, which marks one PrivacyInfo as selected and rebinds the
 * adapter. Confirm turns the option index back into a visibility type, sends it with the friends'
 * uids and closes the dialog.
 */
package com.elralix.chatroom.ui.privacy.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.ui.privacy.FriendModel
import com.elralix.chatroom.ui.privacy.PrivacyModel
import com.elralix.chatroom.ui.privacy.friends.FriendListEvent
import com.elralix.chatroom.util.CommonUtils
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.chatroom_privacy_item.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomPrivacyDialog : BaseKotlinDialogFragment() {

    companion object {
        @JvmStatic
        fun create() = ChatRoomPrivacyDialog()
    }

    private var privacyAdapter: PrivacyAdapter? = null

    /**
     * Row order matters: index i maps to visibilityType i + 1, and index 2 is the row that the
     * adapter and the click handler treat as the friend-list row.
     */
    private val privacyOptions =
        listOf(
            PrivacyInfo("公开", "所有人可见"),
            PrivacyInfo("好友可见", "仅双向关注好友可见"),
            PrivacyInfo("部分可见", "选中的好友可见")
        )

    /**
     * Index into privacyOptions. It is -1 at start and -2 when the server keeps the default
     * visibilityType of -1; either value leaves every row unchecked and makes submit return early.
     */
    private var selectedOption = -1

    /**
     * Friends for the partial option; filled from the loaded model and replaced by each
     * FriendListEvent.
     */
    private var selectedFriends = arrayListOf<FriendModel>()

    private val viewModel: PrivacyDialogViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(PrivacyDialogViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_privacy_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.privacyList).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.privacyList).layoutManager =
            LinearLayoutManager(getContext())
        privacyAdapter = PrivacyAdapter()
        requireView().findViewById<RecyclerView>(R.id.privacyList).adapter = privacyAdapter

        // Tapping the partial row while it is already chosen reopens the picker. Choosing it fresh
        // opens the picker only when no friends are picked yet.
        privacyAdapter?.setOnItemClickListener { _, _, position ->
            if (selectedOption == 2 && position == 2) {
                openFriendPicker()
                return@setOnItemClickListener
            }
            if (position != selectedOption) {
                selectedOption = position
                updateOptionStates()
            }
            if (position == 2 && selectedFriends.isEmpty()) {
                openFriendPicker()
            }
        }

        // Binds the rows before the server answers, so all three show with no check mark.
        updateOptionStates()

        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            submitPrivacySetting()
        }

        viewModel.liveData.observe(this, object : Observer<PrivacyModel> {
            override fun onChanged(model: PrivacyModel) {
                applyPrivacyModel(model)
            }

            private fun applyPrivacyModel(model: PrivacyModel) {
                // Loaded data replaces any local picks, e.g. visibilityType 3 with two friends
                // gives selectedOption 2 and the title "部分可见 (2)".
                selectedFriends.clear()
                model.friendList?.let {
                    selectedFriends.addAll(it)
                }
                // 可见类型从1开始，选项下标从0开始
                selectedOption = model.visibilityType - 1
                updateOptionStates()
            }
        })

        // The room id is null when ChatRoomDriver.getInstance() returns null.
        viewModel.loadPrivacySettings(ChatRoomDriver.getInstance()?.let { getRoomId2(it) })
    }

    /**
     * Passes the current uids as strings so the picker can start from them; friends with a null
     * uid are left out.
     */
    private fun openFriendPicker() {
        val selectedList = arrayListOf<String>()
        for (item in selectedFriends) {
            item.uid?.toString()?.let { selectedList.add(it) }
        }
        ARouter.getInstance().build("/chatroom/privacy/friends")
            .withSerializable("selectedList", selectedList).navigation()
    }

    /**
     * Receives the picker's result on the main thread; it overwrites the friend list but leaves
     * selectedOption as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendListEvent) {
        selectedFriends.clear()
        selectedFriends.addAll(event.selectedList)
        updateOptionStates()
        privacyAdapter?.notifyDataSetChanged()
    }

    /**
     * Changes the shared PrivacyInfo objects in place and hands the same list back to the adapter,
     * so convert reads the new isSelected flags.
     */
    private fun updateOptionStates() {
        for (i in 0 until privacyOptions.size) {
            val info = privacyOptions[i]
            info.isSelected = i == selectedOption
        }
        privacyAdapter?.setNewData(privacyOptions)
    }

    private fun submitPrivacySetting() {
        // Nothing is sent until a valid row is chosen.
        if (selectedOption < 0 || selectedOption > 2) {
            return
        }
        val selectedUids = arrayListOf<Long>()
        for (item in selectedFriends) {
            item.uid?.let { selectedUids.add(it) }
        }
        // The uids go out whatever option is chosen; e.g. index 1 is sent as visibilityType 2 with
        // a toast naming "好友可见".
        viewModel.updatePrivacySetting(
            ChatRoomDriver.getInstance()?.let { getRoomId2(it) },
            selectedUids, selectedOption + 1, "已将个人房间切换为${privacyOptions[selectedOption].title}"
        )
        // The dialog closes without waiting for the request, so the toast comes later from the
        // view model.
        dismiss()
    }

    override val isEventBusEnabled: Boolean
        get() = true

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    private inner class PrivacyAdapter :
        BaseQuickAdapter<PrivacyInfo, BaseViewHolder>(R.layout.chatroom_privacy_item) {

        override fun convert(helper: BaseViewHolder, item: PrivacyInfo) {
            with(helper.itemView) {
                CommonUtils.applyIconTypeface(tvHook)
                tvHook.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
                tvDesc.text = item.desc
                // Row 2 shows the picked count in its title and shows an arrow when the row is
                // chosen or friends are picked, e.g. three friends gives "部分可见 (3)".
                if (helper.adapterPosition == 2) {
                    if (selectedFriends.isEmpty()) {
                        tvTitle.text = item.title
                    } else {
                        tvTitle.text = "部分可见 (${selectedFriends.size})"
                    }
                    flArrow.setViewVisible(item.isSelected || selectedFriends.isNotEmpty())
                    CommonUtils.applyIconTypefaceWithText(tvArrow, R.string.chatroom_iconfont_arrow)
                } else {
                    tvTitle.text = item.title
                    // Other rows never show the arrow.
                    flArrow.visibility = View.GONE
                }
            }
        }
    }
}
