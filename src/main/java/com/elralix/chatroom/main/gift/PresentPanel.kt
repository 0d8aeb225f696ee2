package com.elralix.chatroom.main.gift

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.RecordPanelShowModel
import com.elralix.chatroom.main.UserRewardModel
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.ui.base.BaseFullscreenDialogFragment

/**
 * 礼物面板：first tab's gifts in a grid, the users it sends to, and a send button. Opened from
 * the bottom bar (the seat users are the receivers) or from a user's card (that user only).
 */
class PresentPanel : BaseFullscreenDialogFragment() {

    enum class GiftUpType {
        BOTTOM,
        CARD_INFO
    }

    companion object {
        private const val KEY_UID = "uid"
        private const val KEY_TYPE = "type"

        fun create(uid: String, type: GiftUpType): PresentPanel {
            val panel = PresentPanel()
            panel.arguments = Bundle().apply {
                putString(KEY_UID, uid)
                putString(KEY_TYPE, type.name)
            }
            return panel
        }

        fun create(model: UserRewardModel?, type: GiftUpType): PresentPanel = create(model?.uid ?: "", type)
    }

    private var fromGuard = false
    private var selectedGift: PresentBasisInfo? = null
    private val gifts = ArrayList<PresentBasisInfo>()
    private val giftAdapter = GiftAdapter()

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    /**
     * The panel was opened from the guard dialog to add a VIP seat.
     */
    fun setFromGuard(fromGuard: Boolean) {
        this.fromGuard = fromGuard
    }

    override fun getLayoutId(): Int = R.layout.chatroom_present_tab_fragment

    override fun initView() {
        chatRoomContainer()?.provide(RecordPanelShowModel(true, "PresentPanel"))
        mRootView.setBackgroundColor(Color.WHITE)
        val giftList = mRootView.findViewById<RecyclerView>(R.id.rlvGifts)
        giftList.layoutManager = GridLayoutManager(context, 4)
        giftList.adapter = giftAdapter

        val receivers = TextView(context)
        val sendButton = Button(context)
        sendButton.text = "赠送"
        val bottom = LinearLayout(context)
        bottom.gravity = Gravity.CENTER_VERTICAL
        bottom.addView(receivers, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bottom.addView(sendButton)
        (mRootView as ViewGroup).addView(bottom)

        val viewModel = ViewModelProvider(this).get(PresentViewModel::class.java)
        viewModel.tabGifts.observe(this, Observer { tabs ->
            gifts.clear()
            tabs?.firstOrNull()?.giftList?.let { gifts.addAll(it) }
            giftAdapter.notifyDataSetChanged()
        })
        viewModel.selectedUsers.observe(this, Observer { users ->
            receivers.text = "送给 ${users?.size ?: 0} 人"
        })
        sendButton.setOnClickListener {
            val gift = selectedGift
            if (gift == null) {
                showToast("请选择礼物")
            } else if (viewModel.selectedUsers.value.isNullOrEmpty()) {
                showToast("请选择收礼人")
            } else {
                viewModel.sendGift(gift, 1, "", true, false, false)
            }
        }

        // A card's user is the fixed receiver; from the bottom bar the seat users are listed.
        val uid = arguments?.getString(KEY_UID) ?: ""
        viewModel.selectUid(uid)
        viewModel.buildRewardUsers(chatRoomContainer()?.getRoomInfoModel()?.seatList ?: listOf())
        viewModel.refreshSelection()
        viewModel.loadPresentModules()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        chatRoomContainer()?.remove(RecordPanelShowModel::class.java)
    }

    private fun chatRoomContainer() = ChatRoomDriver.getInstance()?.container

    private inner class GiftAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val textView = TextView(parent.context)
            textView.gravity = Gravity.CENTER
            textView.setPadding(8, 24, 8, 24)
            return object : RecyclerView.ViewHolder(textView) {}
        }

        override fun getItemCount(): Int = gifts.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val gift = gifts[position]
            val textView = holder.itemView as TextView
            textView.text = "${gift.giftTitle}\n${gift.giftPrice}"
            // The selected gift is marked with a blue background.
            textView.setBackgroundColor(if (gift === selectedGift) Color.parseColor("#FF1D9AFF") else Color.TRANSPARENT)
            textView.setOnClickListener {
                selectedGift = gift
                notifyDataSetChanged()
            }
        }
    }
}
