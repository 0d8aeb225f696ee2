/*
 * Shows the host list screen and its title bar. getLayoutId forces portrait on every SDK level
 * except Android O and returns the layout. initViews then sets the title according to whether the
 * current uid counts as the current user. It also attaches a HostListFragment into flContainer and
 * wires the back and add buttons. The add button calls the fragment's showAddHostDialog, and it is
 * visible only to a super admin or the current user.
 */
package com.elralix.chatroom.ui.tool.hostsetting

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getCurrentUid
import com.elralix.chatroom.main.isCurrentUser
import com.elralix.chatroom.main.isSuperAdmin
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import com.elralix.ui.util.ActivityUtils
import kotlinx.android.synthetic.main.activity_host_setting.*

class HostSettingActivity : BaseChatroomActivity() {

    // Assigned in initViews before the add-button listener that reads it is registered; any use
    // earlier than that throws.
    private lateinit var mHostListFragment: HostListFragment

    override fun getLayoutId(): Int {
        AppMethodBeat.i(14741)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Android 8.0 上不设置屏幕方向
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        AppMethodBeat.o(14741)
        return R.layout.activity_host_setting
    }

    override fun initViews() {
        AppMethodBeat.i(14742)
        // If the driver is missing, the chain yields null, and `== true` turns that null into
        // false, so "选择主播" is the fallback title.
        if (ChatRoomDriver.getInstance()?.let { it.isCurrentUser(it.getCurrentUid()) } == true) {
            mTvTitle.text = "设置主播"
        } else {
            mTvTitle.text = "选择主播"
        }
        mHostListFragment = HostListFragment.newInstance()
        // The fragment is added into flContainer, the container view in activity_host_setting.
        ActivityUtils.addFragment(supportFragmentManager, mHostListFragment, R.id.flContainer)
        mIvBack.setOnClickListener {
            onBackPressed()
        }
        mIvAdd.setOnClickListener {
            mHostListFragment.showAddHostDialog()
        }

        // Either check is enough to show the button. Each one calls getInstance() again, so a null
        // driver or uid makes that check false.
        mIvAdd.setViewVisible(ChatRoomDriver.getInstance()?.isSuperAdmin(ChatRoomDriver.getInstance()?.getCurrentUid()) == true ||
                ChatRoomDriver.getInstance()?.isCurrentUser(ChatRoomDriver.getInstance()?.getCurrentUid()) == true)

        AppMethodBeat.o(14742)
    }

    override fun initContentView() {
        AppMethodBeat.i(14742)

        AppMethodBeat.o(14742)
    }

    companion object {

        fun start(context: Context) {
            AppMethodBeat.i(14738)
            context.startActivity(Intent(context, HostSettingActivity::class.java))
            AppMethodBeat.o(14738)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
