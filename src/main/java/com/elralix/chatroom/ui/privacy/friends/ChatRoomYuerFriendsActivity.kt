/*
 * Screen for picking friends. It takes the pre-selected uids from the route, hosts one friends
 * fragment with them, and on finish posts the ticked friends as a FriendListEvent before closing.
 */
package com.elralix.chatroom.ui.privacy.friends

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.R
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import org.greenrobot.eventbus.EventBus

@Route(path = "/chatroom/privacy/friends")
class ChatRoomYuerFriendsActivity : BaseChatroomActivity() {

    @Autowired(name = "selectedList")
    @JvmField
    var selectedList: ArrayList<String> = ArrayList()

    private var fragment: ChatRoomYuerFriendsFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the fragment is built, because selectedList is only filled from the
        // intent here.
        ARouter.getInstance().inject(this)

        // After recreation the system has already restored the fragment, so reuse it; adding a new
        // one would stack a second list in the container.
        val ff = supportFragmentManager.findFragmentById(R.id.ffContainer) as? ChatRoomYuerFriendsFragment
            ?: ChatRoomYuerFriendsFragment.newInstance(selectedList).also {
                supportFragmentManager.beginTransaction().add(R.id.ffContainer, it).commit()
            }
        fragment = ff
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_privacy_select_friends_activity
    }

    override fun initContentView() {
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // If the fragment is missing, an empty list is still posted, so listeners always get an
        // event on finish.
        findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            EventBus.getDefault().post(FriendListEvent(fragment?.getSelectedFriends() ?: emptyList()))
            finish()
        }
    }
}
