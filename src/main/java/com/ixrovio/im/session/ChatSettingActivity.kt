/*
 * Shows the settings screen for a one-to-one chat: a header with the peer's avatar, name and level
 * icon, switches for do-not-disturb, pinning and blocking, and a report entry. The route extras
 * uid and accId are injected in onCreate. initView then builds the toolbar, obtains
 * ChatMsgSetViewModel, subscribes to its LiveData and asks it to load with uid, so the views fill
 * in only once chatSetInfo arrives. When a setting is being turned on, the switch touch calls the
 * view model instead of flipping the switch itself, and the switch is then set from the topSession
 * or noDisturb update. Blocking first goes through a confirmation action sheet.
 */
package com.ixrovio.im.session

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.ChatSetInfo
import com.ixrovio.im.session.viewmodel.ChatMsgSetViewModel
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.ApiConfig
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.SuperTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toolbar.ToolbarItem

/**
 * 单聊设置
 *
 * @property actionSheet 拉黑弹框
 */
@Route(path = "/p2p/messageSetting")
class ChatSettingActivity : UniverseBaseActivity() {

    /**
     * Assigned in initView before the observers and touch listeners that use it are attached.
     */
    private lateinit var msgP2PSetViewModel: ChatMsgSetViewModel

    /**
     * Kept so the sheet's own item listener can dismiss it; replaced on every showBlockActionSheet
     * call.
     */
    private var actionSheet: LuxActionSheet? = null

    /**
     * Peer user id from the route extras; used to load settings, block, unblock, open the profile
     * and build the report URL.
     */
    @JvmField
    @Autowired(name = "uid")
    var uid: String? = ""

    /**
     * Account id passed to the do-not-disturb, pin and block calls.
     */
    @JvmField
    @Autowired(name = "accId")
    var accId: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.im_p2p_message_setting
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so uid and accId are already set for any setup that
        // super.onCreate starts.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }


    override fun initView() {
        super.initView()
        val titleBar = findViewById<XxqLuxToolbar>(R.id.p2pToolbar)
        titleBar.addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setClickListener {
            this@ChatSettingActivity.onBackPressed()
        }).setTitleBold(true).setTitleText("聊天设置")

        msgP2PSetViewModel = ViewModelProvider(this)[ChatMsgSetViewModel::class.java]
        observeViewModel()
        bindClickListeners()
    }

    private fun observeViewModel() {
        // The header and report entry stay at their layout visibility until the first non-null
        // ChatSetInfo arrives; a null value is ignored.
        msgP2PSetViewModel.chatSetInfo.observe(this, Observer {
            it?.run {
                findViewById<ConstraintLayout>(R.id.layoutHeader).visibility = View.VISIBLE
                bindUserInfo(this.user)
                bindFirstSetList(this.firstSetList)
                bindSecondSetList(this.secondSetList)
                findViewById<SuperTextView>(R.id.spReport).visibility = View.VISIBLE
            }
        })

        msgP2PSetViewModel.topSession.observe(this, Observer {
            findViewById<Switch>(R.id.swTopMsg).isChecked = it!!
        })

        msgP2PSetViewModel.noDisturb.observe(this, Observer {
            findViewById<Switch>(R.id.swNotDisturb).isChecked = it!!
        })

        // The load is requested only after all observers are attached, so no update is missed.
        msgP2PSetViewModel.loadChatSetInfo(uid)
    }

    private fun bindUserInfo(user: ChatSetInfo.ImUserVO) {
        findViewById<LuxAvatarView>(R.id.ivAvatar).loadAvatar(user.avatar)
        findViewById<TextView>(R.id.tvName).text = user.nickname
        // Hides the level badge when the icon string is null or empty.
        findViewById<YppImageView>(R.id.ivLevel).isVisible = !TextUtils.isEmpty(user.levelIcon)
        findViewById<YppImageView>(R.id.ivLevel).loadString(user.levelIcon)
    }

    private fun bindFirstSetList(firstSetList: List<ChatSetInfo.SetItemVO>?) {
        if (firstSetList.isNullOrEmpty()) {
            setSettingsVisible(false)
        } else {
            setSettingsVisible(true)
            // Index 0 drives do-not-disturb and index 1 drives pinning; for example, statuses [1,
            // 0] check do-not-disturb and leave pinning off. A one-item list shows the rows but
            // leaves both switches unchanged.
            if (firstSetList.size >= 2) {
                findViewById<Switch>(R.id.swNotDisturb).isChecked = firstSetList[0].status == 1
                findViewById<Switch>(R.id.swTopMsg).isChecked = firstSetList[1].status == 1
            }
        }
    }

    private fun bindSecondSetList(secondSetList: List<ChatSetInfo.SetItemVO>?) {
        if (secondSetList.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.rlDefriend).isVisible = false
        } else {
            findViewById<RelativeLayout>(R.id.rlDefriend).isVisible = true
            // Only the first item is read; status 1 checks the block switch.
            findViewById<Switch>(R.id.swDefriend).isChecked = secondSetList[0].status == 1
        }
    }

    private fun setSettingsVisible(isShow: Boolean) {
        findViewById<RelativeLayout>(R.id.rlMsgNotDisturb).isVisible = isShow
        findViewById<RelativeLayout>(R.id.rlMsgTop).isVisible = isShow
        findViewById<View>(R.id.vSecondDivider).isVisible = isShow
    }

    private fun bindClickListeners() {
        // Acts only on ACTION_DOWN. Turning on is consumed by returning true, so the switch does
        // not toggle itself and waits for the noDisturb update. Turning off sends currentState and
        // returns false, so the switch handles the touch as usual.
        findViewById<Switch>(R.id.swNotDisturb).setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_DOWN) {
                return@setOnTouchListener false
            }
            if (!findViewById<Switch>(R.id.swNotDisturb).isChecked) {
                //设置消息免打扰
                msgP2PSetViewModel.setMsgNoDisturb(msgP2PSetViewModel.openValue, accId)
                return@setOnTouchListener true
            } else {
                msgP2PSetViewModel.setMsgNoDisturb(msgP2PSetViewModel.currentState, accId)
            }
            false
        }

        // Same pattern as do-not-disturb, with topSession setting the switch.
        findViewById<Switch>(R.id.swTopMsg).setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_DOWN) {
                return@setOnTouchListener false
            }
            if (!findViewById<Switch>(R.id.swTopMsg).isChecked) {
                //设置会话置顶
                msgP2PSetViewModel.setMsgTop(msgP2PSetViewModel.openValue, accId)
                return@setOnTouchListener true
            } else {
                msgP2PSetViewModel.setMsgTop(msgP2PSetViewModel.currentState, accId)
            }
            false
        }

        // Blocking is consumed and deferred to the confirmation sheet; unblocking calls
        // unBlackList and lets the switch toggle itself.
        findViewById<Switch>(R.id.swDefriend).setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_DOWN) {
                return@setOnTouchListener false
            }
            if (!findViewById<Switch>(R.id.swDefriend).isChecked) {
                //拉黑好友
                showBlockActionSheet()
                return@setOnTouchListener true
            } else {
                msgP2PSetViewModel.unBlackList(uid.orEmpty())
            }
            false
        }

        findViewById<ConstraintLayout>(R.id.layoutHeader).setOnClickListener {
            ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", uid).navigation()
        }

        findViewById<SuperTextView>(R.id.spReport).setOnClickListener {
            //举报
            val url = ConfigService.getInstance()
                .getString("xxqReportUrl", "") + ApiConfig.H5ReportConfig.IM.getReportUrl(uid)
            ARouter.getInstance().build(url).navigation()
        }
    }

    private fun showBlockActionSheet() {
        val builder = LuxActionSheet.Builder()
        val list = ArrayList<ActionSheetModel>()
        val actionSheetModel1 = ActionSheetModel(getString(R.string.im_added_black_hint_text))
        actionSheetModel1.titleColor = ResourceUtil.getColor(R.color.xxqui_9F9F9F)
        list.add(actionSheetModel1)
        val actionSheetModel = ActionSheetModel("确定")
        actionSheetModel.titleColor = ResourceUtil.getColor(R.color.xxqui_FF2D55)
        list.add(actionSheetModel)
        builder.setModels(list)
        builder.setListener(object : ActionSheetListener {
            override fun onItemSelected(position: Int) {
                if (actionSheet != null) {
                    actionSheet!!.dismiss()
                }
                // Position 0 is the grey hint row, so only position 1, the confirm item, blocks.
                // The switch is checked here because the touch that opened the sheet was consumed.
                if (position == 1) {
                    msgP2PSetViewModel.addBlackList(uid.orEmpty(), accId)
                    findViewById<Switch>(R.id.swDefriend).isChecked = true
                }
            }

            override fun onCancel() {
            }
        })
        actionSheet = builder.show(supportFragmentManager)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passes each focus change on to AppMethodBeat along with this activity.
        AppMethodBeat.at(this, hasFocus)
    }
}
