/*
 * Shows a bottom-anchored dialog with two grids of action items, a tools grid and an others grid,
 * and routes each tap by the item's text label to a posted event, a page navigation or a stream
 * request. initView reads the "show" argument and the mic-refresh flag, binds a MoreAdapter to
 * each RecyclerView and fills both grids from the build methods. It then starts a task-entrance
 * request whose success rebuilds the tools grid. Subclasses supply the variable parts of each list
 * through the four abstract getters and receive any label the built-in branches do not match
 * through onItemClick.
 */
package com.ixrovio.streaming.dialog

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.anchorcenter.utils.UrlChangeUtils
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LiveEnterConfig
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.entity.GiftEffectSwitch
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.utils.LiveShareUtil
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.MoreBean
import com.ixrovio.streaming.data.bean.TaskEntrance
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmRoomDriver
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge.AutoSendBarrageDialog
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.screen.common.utils.data.HelperRepository
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.stm_dialog_more_opertion.*

abstract class CommonMoreDialog : ManagedDialogFragment() {

    // Seeded from the "show" argument in initView; neither build method here reads it, so other
    // code sees it only through isShowMore.
    private var showMore: Boolean = false
    // Only stored and returned; nothing in this class changes the lists from it.
    private var enabled: Boolean = false

    // 主播任务入口显示状态
    private var taskEntranceShown: Boolean = false
    /** 麦位刷新入口是否显示 */
    private var micRefreshEnabled: Boolean = false
    // 主播任务入口红点
    private var hasDot: Boolean = false

    // Only stores the flag; the grid shows the new dot after the next buildToolsItems run, such as
    // refreshToolsData.
    fun setHasDot(hasDot : Boolean) {
       this.hasDot = hasDot
    }
    // 主播任务入口跳转
    private var taskUrl: String? = null

    // Read when the task item is tapped; a successful loadTaskEntrance overwrites it.
    fun setTaskUrl(url : String?){
      taskUrl = url
    }

    // Both adapters stay null until initView runs, so their getters return null before the view
    // exists.
    private var toolsAdapter: MoreAdapter? = null

    private var othersAdapter: MoreAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_more_opertion
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    fun getOthersAdapter(): MoreAdapter? {
        return othersAdapter
    }

    fun getToolsAdapter(): MoreAdapter? {
        return toolsAdapter
    }

    override fun initView() {
        // A missing arguments bundle or missing key both give false.
        showMore = arguments?.getBoolean("show", false) ?: false
        // Sampled once per view creation; later changes to the repository flag are not seen by
        // buildOthersItems.
        micRefreshEnabled = HelperRepository.inst.enabled
        toolsAdapter = MoreAdapter().apply {
            this.bindToRecyclerView(rlvTools)
        }
        toolsAdapter?.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>, view: View, position: Int) {
                // The label text is the dispatch key, so renaming a label in buildToolsItems
                // without changing it here sends taps to the subclass onItemClick instead.
                val item = toolsAdapter?.getItem(position)?.text
                when (item) {
                    "美颜" -> {
                        LiveHelper.postEvent(LiveEvent.BeautyDialogEvent(true))
                        dismiss()
                    }
                    "滤镜" -> {
                        dismiss()
                        LiveHelper.postEvent(LiveEvent.BeautyFilterDialogEvent)
                    }
                    "镜像" -> {
                        // Passes true while the room driver has not yet been created.
                        SonaSingleton.toggleMirror(!StmRoomDriver.instance.created)
                        dismiss()
                        YppTracker.trackClickLegacyMap("ElementId-B57956H5", null)
                    }
                    "翻转" -> {
                        // The only tools branch that never dismisses, so the camera can be flipped
                        // repeatedly with the panel open.
                        SonaSingleton.scheduleCameraSwitch()
                        YppTracker.trackClickLegacyMap("ElementId-34A384A2", null)
                    }
                    "自动发弹幕" -> {
                        dismiss()
                        // With no activity the barrage dialog is skipped, but this dialog has
                        // already been dismissed.
                        activity?.supportFragmentManager?.let {
                            AutoSendBarrageDialog.newInstance().show(it)
                        }
                    }
                    "黑名单" -> {
                        dismiss()
                        openBlacklistPage()
                    }
                    "主播任务" -> {
                        // With a null or empty url the tap does nothing and the dialog stays open.
                        if (!TextUtils.isEmpty(taskUrl)) {
                            dismiss()
                            ARouter.getInstance().build(taskUrl).navigation()
                        }
                    }
                    "打招呼" -> {
                        dismiss()
                        LivePreference.getInstance().clearGreetNew()
                        LiveHelper.postEvent(LiveEvent.DoricEvent("Live_showGreetSettingDialog"))
                    }
                    "礼物值清零" -> {
                        dismiss()
                        LiveHelper.postEvent(LiveEvent.MultiLinkClearRewardScore)
                    }
                    "接单信息" -> {
                        dismiss()
                        LiveHelper.postEvent(LiveEvent.ScreenClickUpScoreEvent)
                    }
                    "消息朗读" -> {
                        dismiss()
                        LivePreference.getInstance().clearTtsPromptRedDot()
                        LiveHelper.postEvent(LiveEvent.LiveMessageReadConfigPanelShowEvent)
                    }
                    "跟播打卡" -> {
                        dismiss()
                        // The url is read again at tap time; if the key now gives null, the dialog
                        // closes without navigating.
                        val url = ConfigService.getInstance().getString("xxqLiveAnchorMarkUrl", null)
                        if (url != null) {
                            // 跟播打卡红点数据刷
                            LivePreference.getInstance().clearRedDot("KEY_FOLLOW_SIGN")
                            RouterUtils.navigate(url)
                        }
                    }
                    "停留消息" -> {
                        dismiss()
                        LiveHelper.postEvent(LiveEvent.ClickLongStaySwitchEvent)
                    }
                    "清屏" -> {
                        dismiss()
                        // Requests cancelRoom for the current live room id; the bare subscriber
                        // ignores the result.
                        StreamApi
                                .cancelRoom(LiveRepository.getInstanceLazy().getLiveRoomId())
                                .subscribe(object :
                                        XxqResultSubscriber<Boolean>() {
                        })
                    }
                    else -> this@CommonMoreDialog.onItemClick(item)
                }
            }
        })

        // First fill happens before the task request returns, so the task item appears now only if
        // setTaskEntranceShown(true) was called beforehand.
        toolsAdapter?.setNewData(buildToolsItems())
        othersAdapter = MoreAdapter().apply {
            this.bindToRecyclerView(rlvOthers)
        }
        othersAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>, view: View, position: Int) {
                val item = othersAdapter?.getItem(position)?.text
                // Every case here, including the subclass fallback and unmatched labels, ends in
                // the dismiss call after the when.
                when (item) {
                    "分享" -> {
                        LiveShareUtil.shareLive(context, "stream")
                        YppTracker.trackClickLegacyMap("ElementId-3EF6CC9B", null)
                    }
                    "消息" -> {
                        LiveHelper.postEvent(LiveEvent.PrivateDialogClickEvent(0, null))
                        YppTracker.trackClickWithParams("ElementId-DC33B7E4", "PageId-4D5DFHCC", null)
                    }
                    "帮助中心" -> {
                        // Defaults to an empty string; when empty nothing navigates, though the
                        // dialog still closes. Otherwise "?sceneId=2" is appended to the
                        // configured url.
                        val url = ConfigService.getInstance().getString("xxqHelpCenterUrl", "")
                        if (!TextUtils.isEmpty(url)) {
                            RouterUtils.navigate("$url?sceneId=2")
                        }
                    }
                    "麦位刷新" -> {
                        // Does nothing when no delegate is set.
                        SonaSingleton.delegate?.refreshSeatIcon(null)
                    }
                    "灵石商城" -> {
                        // The url comes from the registered LiveEnterConfig service, which may be
                        // absent.
                        val generalResult = acquireService(LiveEnterConfig::class.java)
                        RouterUtils.navigate(generalResult?.spiritStoneMallUrl)
                    }
                    "理性消费助手" -> {
                        val generalResult = acquireService(LiveEnterConfig::class.java)
                        RouterUtils.navigate(generalResult?.consumeLimitUrl)
                    }
                    else -> this@CommonMoreDialog.onItemClick(item)
                }
                dismiss()
            }
        }
        )
        othersAdapter?.setNewData(buildOthersItems())
        // Runs after both grids are filled, so a success inserts the task item by rebuilding the
        // tools grid.
        loadTaskEntrance()
    }

    private fun openBlacklistPage() {
        // The page opens through the "/live/halfweb" route with a container height of 464 and a
        // corner radius of 16f.
        val url = UrlChangeUtils.getBlackListPage(true, true, true)
        ARouter.getInstance()
                .build("/live/halfweb")
                .withString("url", url)
                .withInt("containerHeight", 464)
                .withFloat("borderRadius", 16f)
                .navigation()
    }

    private fun loadTaskEntrance() {
        // The subscription is registered with addDisposable.
        addDisposable(StreamApi.getTaskEntrance().subscribeWith(object :
                        XxqResultSubscriber<TaskEntrance?>() {
                override fun onSuccesses(model: TaskEntrance?) {
                    super.onSuccesses(model)
                    // A null model or a false displayEntrance leaves the flags untouched; a
                    // response arriving after the fragment is detached is ignored.
                    if (model?.displayEntrance == true && this@CommonMoreDialog.isAdded) {
                        taskEntranceShown = true
                        // model is non-null here because the displayEntrance check passed.
                        hasDot = model!!.hasDot
                        taskUrl = model!!.url
                        refreshToolsData()
                    }
                }
        }))
    }

    // Before the view is added, refreshOthersData returns early and initView later overwrites
    // showMore from the arguments, so early calls have no lasting effect.
    fun setShowMore(show: Boolean) {
        showMore = show
        refreshOthersData()
    }

    // The isAdded guard keeps rebuilds from touching adapters before initView or after detachment.
    protected fun refreshOthersData() {
        if (!isAdded) return
        othersAdapter?.setNewData(buildOthersItems())
    }

    protected fun refreshToolsData() {
        if (!isAdded) return
        toolsAdapter?.setNewData(buildToolsItems())
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun isShowMore(): Boolean {
        return this.showMore
    }

    fun getTaskUrl(): String? {
        return this.taskUrl
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    // Only stores the flag; call refreshToolsData to show or hide the task item.
    fun setTaskEntranceShown(shown: Boolean) {
       taskEntranceShown = shown
    }

    // The order is subclass secondary items, the task item, subclass live items, fixed and
    // config-driven entries, the effect item, subclass base items, and finally "清屏". For example,
    // with two secondary items and the task entrance shown, "主播任务" sits at index 2.
    private fun buildToolsItems(): ArrayList<MoreBean> {
        val tools: ArrayList<MoreBean> = ArrayList()

        tools.addAll(getSecondaryItems())
        if (taskEntranceShown) {
            // 主播任务入口+红点
            tools.add(MoreBean(R.string.stm_icfont_tasks, "主播任务", hasDot))
        }
        tools.addAll(getLiveItems())

        tools.add(MoreBean(R.string.stm_icfont_send_barrage, "自动发弹幕"))
        tools.add(MoreBean(R.string.stm_icfont_black_list, "黑名单"))
        // The config default is false, so the greeting entry is hidden unless the key is set.
        if (ConfigService.getInstance().getBoolean("quick_greet_setting_open", false)) {
            // 增加打招呼入口
            tools.add(MoreBean(R.string.stm_icfont_quick_greet,"打招呼",LivePreference.getInstance().greetNew))
        }

        // 停留消息开关
        tools.add(MoreBean(-1, "停留消息", false, iconDrawable = R.drawable.stm_long_stop_message_switch))

        // 连麦房主可清零礼物值
        if (acquireService(MultiLinkData::class.java)?.owner.booleanOrFalse()) {
            // Added only when the MultiLinkData service reports owner true; an absent service
            // counts as false.
            tools.add(MoreBean(R.string.stm_clear_reward_score, "礼物值清零"))
        }

        // A null or empty url leaves out the check-in entry; the same key is read again on tap.
        val growUrl = ConfigService.getInstance().getString("xxqLiveAnchorMarkUrl", null)
        if (!growUrl.isNullOrEmpty()) {
            // 增加跟播打卡入口+红点
            tools.add(MoreBean(R.string.stm_icfont_follow_sign,"跟播打卡",LivePreference.getInstance().isTtsVoiceChanged("KEY_FOLLOW_SIGN")))
        }
        // 消息朗读
        tools.add(MoreBean(R.string.stm_play_adjust_volume,"消息朗读",LivePreference.getInstance().isTtsPromptRedDot))

        // The effect item is left out while the push type equals the fallback type.
        if (RoomSingleton.getInstanceLazy().roomData.nowPushType != PushStmType.fallbackType) {
            // 特效屏蔽
            tools.add(createEffectItem())
        }

        tools.addAll(getBaseItems())
        // "清屏" is always appended last, after the subclass base items.
        tools.add(MoreBean(-1,"清屏",false,"",R.drawable.stm_clear_screen_icon))
        return tools
    }

    // No tools branch matches "特效屏蔽", so its taps reach the subclass onItemClick. The dot flag
    // carries the local effect preference.
    private fun createEffectItem(): MoreBean {
        // 本地特效开关
        val isEffectEnable = LivePreference.getInstance().isOpenEffect
        val giftSwitch = acquireService(GiftEffectSwitch::class.java)
        // An absent GiftEffectSwitch service counts as not shielded and shows the open icon.
        val icon = if(giftSwitch?.shield == true) R.drawable.live_effect_close_icon else R.drawable.live_effect_open_icon

        return MoreBean(-1, "特效屏蔽", isEffectEnable,"",icon)
    }

    // Appends to the list returned by getPanelItems, so the subclass list is mutated in place.
    private fun buildOthersItems(): ArrayList<MoreBean> {
        val panelList = getPanelItems()
        if (micRefreshEnabled) {
            // The refresh item's dot follows the same hasDot flag as the task item.
            panelList.add(MoreBean(R.string.lego_font_icon_home_littlewindow_refresh, "麦位刷新",hasDot))
        }
        return panelList
    }

    // Converts the sp_11 dimension to pixels and applies it on every bind.
    private fun setTitleTextSize(titleView: TextView) {
        titleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                titleView.getResources().getDimension(R.dimen.sp_11)
        )
    }

    // These getters are called again on every rebuild, so their results can reflect current state.
    abstract fun getSecondaryItems(): ArrayList<MoreBean>
    abstract fun getLiveItems(): ArrayList<MoreBean>
    abstract fun getBaseItems(): ArrayList<MoreBean>
    abstract fun getPanelItems():ArrayList<MoreBean>

    // Receives labels the built-in branches do not handle; the label can be null when the adapter
    // returns no item at that position.
    abstract fun onItemClick(item: String?)

    // Inner class so convert can call the outer setTitleTextSize.
    inner class MoreAdapter : BaseQuickAdapter<MoreBean, BaseViewHolder>(R.layout.stm_item_more_new) {
        override fun convert(helper: BaseViewHolder, item: MoreBean) {
            val tvIcon = helper.getView<TextView>(R.id.tvIcon)
            val tvText = helper.getView<TextView>(R.id.tvText)
            val vMoreDot = helper.getView<View>(R.id.vMoreDot)
            val ivIcon = helper.getView<YppImageView>(R.id.ivIcon)
           // 无图片时显示字体图标，否则优先本地图标，其次云配图标
            if (TextUtils.isEmpty(item.iconUrl) && null == item.iconDrawable) {
                IconFontUtils.applyIconFontRes(tvIcon, item.icon)
                // Both views' visibility is set on every bind because recycled holders may carry
                // the other state.
                ivIcon.visibility = View.GONE
                tvIcon.visibility = View.VISIBLE
            } else {
                tvIcon.visibility = View.GONE
                ivIcon.visibility = View.VISIBLE
                if (null != item.iconDrawable) {  // 本地图标
                    ivIcon.loadResourceId(item.iconDrawable)
                } else if (!TextUtils.isEmpty(item.iconUrl)){ // 云配
                    ivIcon.loadString(item.iconUrl)
                }
            }
            tvText.text = item.text
            setTitleTextSize(tvText)
            // 显示红点
            if (item.showDot) {
                // The dot view's visibility is set in both branches so a recycled holder does not
                // keep an old dot.
                vMoreDot.visibility = View.VISIBLE
            } else {
                vMoreDot.visibility = View.GONE
            }
        }
    }

    override fun getPriorityOverride(): Int? {
        // Returns a fixed priority of 10 to ManagedDialogFragment.
        return 10
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface CommonOnClickListener {
        fun onClick() {}
    }

    companion object
}
