/*
 * Shows the three visibility options for a personal room and, for the third one, a list of chosen
 * friends. initView sets up both lists, observes the view model and loads the stored setting for
 * roomId. updateFromModel turns the stored value into selectedIndex and friends. initContentView
 * then redraws the options and the friend area. Friends picked on the picker screen come back
 * through FriendListEvent and replace the list. Tapping finish saves selectedIndex + 1 with the
 * friend uids and closes the screen.
 */
package com.elralix.chatroom.ui.privacy.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import com.elralix.chatroom.ui.privacy.FriendModel
import com.elralix.chatroom.ui.privacy.PrivacyModel
import com.elralix.chatroom.ui.privacy.dialog.PrivacyDialogViewModel
import com.elralix.chatroom.ui.privacy.dialog.PrivacyInfo
import com.elralix.chatroom.ui.privacy.friends.FriendListEvent
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.YppTracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人房间隐私设置页面
 */
@Route(path = "/chatroom/privacy/setting")
class ChatRoomPrivacySettingActivity : BaseChatroomActivity() {
    @Autowired(name = "roomId")
    @JvmField
    var roomId: String = ""

    private lateinit var privacyAdapter: PrivacySettingAdapter
    private lateinit var friendsAdapter: AddedFriendsAdapter
    /**
     * -1 means no option is selected: no hook is shown and initToolbar saves nothing.
     */
    private var selectedIndex = -1
    /**
     * Whether the friend area under option 2 is open; tapping that row again while it is selected
     * flips it.
     */
    private var expanded = false
    /**
     * Both adapters read this list, and the code changes it only in place, with notify calls after
     * each change.
     */
    private var friends = ArrayList<FriendModel>()
    private var privacyViewModel: PrivacyDialogViewModel? = null

    /**
     * selectedIndex indexes this list; position 2 is the row that shows the friend count and opens
     * the friend area.
     */
    private val privacyOptions = listOf(
            PrivacyInfo("公开", "所有人可见"),
            PrivacyInfo("好友可见", "仅双向关注好友可见"),
            PrivacyInfo("部分可见", "选中的好友可见", false, true)
    )

    /**
     * Guards initToolbar so a save is attempted only after initView has created the view model.
     */
    private var viewModelReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so roomId already holds the intent extra when
        // base-class setup starts.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        privacyViewModel = PrivacyDialogViewModel()
        viewModelReady = true

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // initToolbar sends the save request here, before finish closes the screen.
        findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            initToolbar()
            finish()
        }

        findViewById<RecyclerView>(R.id.privacyList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.privacyList).layoutManager = LinearLayoutManager(this)
        privacyAdapter = PrivacySettingAdapter()
        findViewById<RecyclerView>(R.id.privacyList).adapter = privacyAdapter
        privacyAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // With no friends yet, tapping option 2 also triggers the add row, which opens the
                // picker; the selection below still goes ahead.
                if (friends.isEmpty() && position == 2) {
                    findViewById<LinearLayout>(R.id.llAdd).performClick()
                }
                val index = position
                // Example: with 2 selected and expanded, tapping 2 again hides the friend area.
                // Tapping 0 sets expanded to true, but the area stays hidden because selectedIndex
                // is not 2.
                if (!friends.isEmpty() && index == 2) {
                    if (selectedIndex == index) {
                        expanded = !expanded
                    } else {
                        expanded = true
                    }
                } else {
                    expanded = true
                }
                selectedIndex = position
                initContentView()
                val params = HashMap<String, String>()
                params["status"] = selectedIndex.toString()
                // status carries the 0-based index, not the 1-based value that is saved.
                YppTracker.trackEvent("ElementId-AABE77A7", "PageId-58F7722D", params)

            }
        })

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        friendsAdapter = AddedFriendsAdapter()
        findViewById<RecyclerView>(R.id.list).adapter = friendsAdapter
        friendsAdapter.setNewData(friends)
        friendsAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.tvRemove) {
                    // Row 2 is refreshed so its title count drops, e.g. from "(3)" to "(2)".
                    friends.removeAt(position)
                    //刷新页面
                    privacyAdapter.notifyItemChanged(2)
                    friendsAdapter.notifyDataSetChanged()
                } else if (view.id == R.id.ivAvatar) {
                    ARouter.getInstance().build("/user/profile").withString("otherUid", friends[position].uid.toString())
                            .navigation()
                }
            }
        })

        CommonUtils.applyIconTypeface(findViewById(R.id.tvAdd))

        findViewById<LinearLayout>(R.id.llAdd).setOnClickListener {
            if (!FastClickLimitUtil.isFastClick()) {
                // The current uids are passed so the picker can show them as chosen; its result
                // arrives in onEvent.
                val selectedList = ArrayList<String>()
                friends.forEach {
                    selectedList.add(it.uid.toString())
                }
                ARouter.getInstance().build("/chatroom/privacy/friends")
                        .withStringArrayList("selectedList", selectedList)
                        .navigation(this)
            }
        }

        privacyViewModel?.liveData?.observe(this, Observer {
            updateFromModel(it)
        })

        privacyViewModel?.loadPrivacySettings(roomId)
    }

    private fun updateFromModel(viewModel: PrivacyModel) {
        // visibilityType is 1-based; for example 3 maps to index 2, which also opens the friend
        // area.
        selectedIndex = viewModel.visibilityType - 1
        if (selectedIndex == 2) {
            expanded = true
        }
        viewModel.friendList?.let {
            // Appends to whatever friends already holds rather than replacing it.
            friends.addAll(it)
        }
        friendsAdapter.notifyDataSetChanged()
        initContentView()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_privacy_activity
    }

    override fun initContentView() {
        // data is the same list as privacyOptions, so the isSelected flags are set on the shared
        // PrivacyInfo objects before they are handed to the adapter.
        val data = privacyOptions
        for (i in data.indices) {
            data[i].isSelected = (i == selectedIndex)
        }
        privacyAdapter.setNewData(privacyOptions)
        privacyAdapter.notifyDataSetChanged()
        //处理底部好友列表
        findViewById<LinearLayout>(R.id.llAdd).setViewVisible(selectedIndex == 2 && expanded)
        findViewById<RecyclerView>(R.id.list).setViewVisible(selectedIndex == 2 && expanded)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendListEvent) {
        // The picker's result replaces the whole list; row 2 is refreshed so its count matches.
        friends.clear()
        friends.addAll(event.selectedList)
        friendsAdapter.notifyDataSetChanged()
        privacyAdapter.notifyItemChanged(2)
    }

    /**
     * onEvent depends on this flag to receive FriendListEvent through EventBus.
     */
    override fun needEventBus(): Boolean {
        return true
    }

    inner class PrivacySettingAdapter : BaseQuickAdapter<PrivacyInfo, BaseViewHolder>(R.layout.chatroom_privacy_item) {
        override fun convert(helper: BaseViewHolder, item: PrivacyInfo) {
            val itemView = helper.itemView
            CommonUtils.applyIconTypeface(itemView.findViewById(R.id.tvHook))
            // INVISIBLE keeps the hook's space, so the titles stay aligned whether or not a row is
            // selected.
            itemView.findViewById<TextView>(R.id.tvHook).visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
            itemView.findViewById<TextView>(R.id.tvDesc).text = item.desc
            itemView.findViewById<TextView>(R.id.tvArrow).setViewVisible(item.hasRightArrow)
            if (item.hasRightArrow) {
                // The arrow points down only on the selected row while its friend area is open.
                if (expanded && item.isSelected) {
                    CommonUtils.applyIconTypefaceWithText(itemView.findViewById(R.id.tvArrow), R.string.chatroom_iconfont_arrow_down)
                } else {
                    CommonUtils.applyIconTypefaceWithText(itemView.findViewById(R.id.tvArrow), R.string.chatroom_iconfont_arrow)
                }
            }
            // Example: with 3 friends this row reads "部分可见 (3)"; with none it shows the plain
            // title.
            if (helper.adapterPosition == 2) {
                val size = friends.size
                var title = privacyOptions[2].title
                itemView.findViewById<TextView>(R.id.tvTitle).text = if (size > 0) "$title ($size)" else title
            } else {
                itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
            }
        }

    }

    private fun initToolbar() {
        if (!viewModelReady) return
        if (selectedIndex in 0..2) {
            // This reverses updateFromModel: index 1 is saved as 2. Friends with a null uid are
            // skipped, and the friend uids are sent whatever option is chosen.
            val value = selectedIndex + 1
            val friendsUid = ArrayList<Long>()
            for (friend in friends) {
                friend.uid?.let {
                    friendsUid.add(it)
                }
            }
            privacyViewModel?.updatePrivacySetting(roomId, friendsUid, value, "已将个人房间切换为${privacyOptions[selectedIndex].title}")
        }
    }

}
