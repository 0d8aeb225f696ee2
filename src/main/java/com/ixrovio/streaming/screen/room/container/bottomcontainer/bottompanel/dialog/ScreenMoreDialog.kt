/*
 * Builds the "more" options dialog of a screen-streaming room on top of CommonMoreDialog. It fills
 * each section through the get…Items overrides and handles clicks in onItemClick, which matches
 * entries by their label text. The camera entry starts from the room's screenStmKind and is
 * relabelled later through refreshCameraItem. initView2 hands gameBoxItemClickListener to a new
 * GameBoxSection, so that listener must be set before the view is built. onDestroy resets the
 * section.
 */
package com.ixrovio.streaming.screen.room.container.bottomcontainer.bottompanel.dialog

import android.os.Bundle
import android.text.TextUtils

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.bean.GameMallEntranceInfo
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.data.bean.GameCatBean
import com.ixrovio.live.liveroom.common.data.bean.LiveEnterConfig
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.data.bean.MoreBean
import com.ixrovio.streaming.dialog.CommonMoreDialog
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.GameBoxItemClickListener
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.GameBoxSection
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import kotlinx.android.synthetic.main.stm_screen_dialog_more_opertion.*

class ScreenMoreDialog : CommonMoreDialog() {

    companion object {
        /**
         * Both values travel in the fragment arguments, under the keys "show" and "ADAPTER_DATA".
         */
        fun newInstance(adapterData: ArrayList<GameCatBean>,show :Boolean): ScreenMoreDialog {
            val instance = ScreenMoreDialog()
            val bundle = Bundle()
            bundle.putBoolean("show",show)
            bundle.putParcelableArrayList("ADAPTER_DATA", adapterData)
            instance.arguments = bundle
            return instance
        }
    }


    private var onClickListener: OnClickListener? = null

    var gameBoxItemClickListener: GameBoxItemClickListener? = null

    // The inherited onClick serves the quality entry; onCameraToggled serves both camera labels.
    interface OnClickListener: CommonMoreDialog.CommonOnClickListener {
        fun onCameraToggled()
    }

    var gameBoxSection: GameBoxSection? = null

    fun setOnClickListener(listener: OnClickListener) {
        onClickListener = listener
    }

    fun refreshCameraItem(openStatus: Boolean){
        // The camera entry is found by its label, so both labels must stay identical to those in
        // getLiveItems and onItemClick. If no entry matches, nothing changes but the
        // list is still redrawn.
        val moreBean = getToolsAdapter()?.data?.firstOrNull { it.text == "打开摄像头" || it.text == "关闭摄像头" }
        // True gives the "打开摄像头" label with the open icon; false gives "关闭摄像头" with the close
        // icon.
        if (openStatus){
            moreBean?.apply {
                text = "打开摄像头"
            }
            moreBean?.apply {
                icon = R.string.stm_icfont_camera_open
            }
        }else {
            moreBean?.apply {
                text = "关闭摄像头"
            }
            moreBean?.apply {
                icon = R.string.stm_icfont_camera_close
            }
        }
        getToolsAdapter()?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.stm_screen_dialog_more_opertion

    override fun initView2() {
        super.initView2()

        gameBoxSection = GameBoxSection(this)
        // The listener is copied only once, here, so assigning gameBoxItemClickListener after
        // initView2 never reaches the section.
        gameBoxSection?.itemClickListener = gameBoxItemClickListener
        gameBoxSection?.setupAdapters()

        // The game shop entrance is only shown when a scheme is configured
        val gameMallInfo = Provider.instance.acquire(GameMallEntranceInfo::class.java)
        layGameShop.visibleOrGone(!gameMallInfo?.scheme.isNullOrEmpty())
        layGameShop.setOnClickListener {
            // gameMallInfo is read once in initView2, so this click check sees the same value that
            // set the visibility.
            if(!gameMallInfo?.scheme.isNullOrEmpty()) {
                dismiss()
                RouterUtils.navigate(gameMallInfo?.scheme.stringOrEmpty())
            }
        }
    }

    override fun getSecondaryItems(): ArrayList<MoreBean> {
        val list = ArrayList<MoreBean>()
        // -1 stands in the font-icon slot because this entry draws its image from iconDrawable, as
        // do the -1 entries in getPanelItems.
        list.add(MoreBean(-1, "接单信息", iconDrawable = R.drawable.stm_screen_up_score_info))

        return list
    }

    override fun onDestroy() {
        // The section is reset before the base class tears down.
        gameBoxSection?.reset()
        super.onDestroy()
    }

    override fun getLiveItems(): ArrayList<MoreBean> {
        val list = ArrayList<MoreBean>()
        // A kind of 1 yields the "关闭摄像头" entry. Any other value, 0 included, yields "打开摄像头".
        if (RoomSingleton.getInstanceLazy().roomData.screenStmKind == 1){
            list.add(MoreBean(R.string.stm_icfont_camera_close, "关闭摄像头"))
        }else{
            list.add(MoreBean(R.string.stm_icfont_camera_open, "打开摄像头"))
        }
        return list
    }

    override fun getBaseItems(): ArrayList<MoreBean> {
        val list = ArrayList<MoreBean>()
        // If no quality is saved for the fallback type, iconUrl becomes an empty string.
        val selectQuality = StreamingModule.instance.getSavedQuality(PushStmType.instance.fallbackType)
        list.add(MoreBean(R.string.stm_icfont_chaoqing, "开播清晰度", iconUrl = selectQuality?.iconUrl.stringOrEmpty()))
        return list
    }

    override fun getPanelItems(): ArrayList<MoreBean> {
        val list = ArrayList<MoreBean>()
        // The message entry is left out for the apps this check matches. isShowMore() is passed on
        // as the entry's third argument.
        if (!CommonUtils.instance.isGaigaiOrMvpApp()) {
            list.add(MoreBean(R.string.stm_icfont_message, "消息", isShowMore()))
        }
        list.add(MoreBean(R.string.stm_icfont_share, "分享"))
        list.add(MoreBean(R.string.stm_icfont_helper_center, "帮助中心"))

        val liveEnterConfig = acquireService(LiveEnterConfig::class.java)
        // Each extra store entry appears only when its URL is non-empty. A missing config counts
        // as empty, because TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(liveEnterConfig?.spiritStoneMallUrl)) {
            list.add(MoreBean(-1, "灵石商城", iconDrawable = R.drawable.live_fairy_stone_store_more_icon))
        }
        val liveEnterConfig1 = acquireService(LiveEnterConfig::class.java)
        if (!TextUtils.isEmpty(liveEnterConfig1?.consumeLimitUrl)) {
            list.add(MoreBean(-1, "理性消费助手", iconDrawable = R.drawable.live_consume_limit_more_icon))
        }
        return list
    }

    override fun onItemClick(key: String?) {
        // The keys are labels, so they must match the texts built above. Labels such as "分享" or
        // "帮助中心" fall through here and do nothing. Both camera labels call the same callback, so
        // the listener decides which way to toggle.
        when (key) {
            "开播清晰度" -> {
                dismiss()
                onClickListener?.onClick()
            }
            "打开摄像头" -> {
                dismiss()
                onClickListener?.onCameraToggled()
            }
            "关闭摄像头" -> {
                dismiss()
                onClickListener?.onCameraToggled()
            }
        }
    }

}
