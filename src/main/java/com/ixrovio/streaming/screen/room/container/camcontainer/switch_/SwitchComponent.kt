/*
 * Switches a live room's outgoing stream between screen recording and camera when a
 * LiveEvent.StmScreenKindSwitch arrives, keeping the SEI push manager in step. onCreate starts
 * SEIPushManager and schedules a delayed clear of its data, onDestroy clears it at once, and each
 * switch to kind 0 or 1 sets the manager's camera mode and schedules another delayed clear.
 * handleSwitchStm swaps layout, preview and push type, then records the new kind in
 * LiveRepository, ScreenRoomManager and RoomSingleton before changeSEIData.
 */
package com.ixrovio.streaming.screen.room.container.camcontainer.switch_

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible

import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.UnContractState
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.StmRoomDriver
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.screen.room.manager.ScreenRoomManager
import com.ixrovio.streaming.sei.SEIPushManager
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil

/**
 * 切换直播类型组件
 */
class SwitchComponent : StmComponent() {

    override fun onCreate() {
        super.onCreate()
        SEIPushManager.instance.start()
        cleanSeiDelay()
    }

    /**
     * 延时五秒清空sei数据
     */
    private fun cleanSeiDelay() {
        delayOnUiThreadFunction(this, 5000) {
            SEIPushManager.instance.clearSeiData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SEIPushManager.instance.clearSeiData()
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onReceiveMsg(message: CRoomMessage) {
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.StmScreenKindSwitch -> {
                handleSwitchStm(event.kind)
            }
        }
    }

    /**
     * 处理切换流类型，0 为录屏，1 为摄像头
     */
    private fun handleSwitchStm(kind: Int) {
        LogUtil.i("[LiveRoom][Push][SonaRoom] switch screen type $kind")
        val rootView = rootView
        // Without a root view nothing happens at all, including the state updates that follow the
        // layout swap.
        if(rootView != null){
            val data = acquire(UnContractState::class.java)
            // Only the layout, preview and push-type swap plus resetScreen and
            // notifyCachedMessages depend on this check; the screenInCaming, AV status, stream
            // kind and SEI updates after it run either way.
            if(!(data?.isUnContract().booleanOrFalse())){
                // Kinds other than 0 and 1 match no branch, yet resetScreen still receives them
                // and screenInCaming becomes false; kind 2, for example, leaves layout and preview
                // untouched.
                when (kind) {
                    0 -> {
                        destoryCamLayout()
                        createPlayLayout()
                        with(SonaSingleton) {
                            // Screen mode stops the preview, sets the screen background, moves the
                            // invite and match views to 270 dp from the top and removes the back
                            // view's children, which camera mode fills through
                            // addPreviewToViewGroup.
                            delegate?.stopPreview()
                            findStreamingBackView()?.setBackgroundResource(R.drawable.stm_screen_bg)
                            changeTopMargin(getView(R.id.stm_avLinkInvite), LuxScreenUtil.dp2px(270f))
                            changeTopMargin(getView(R.id.stm_avLinkMatch), LuxScreenUtil.dp2px(270f))
                            findStreamingBackView()?.removeAllViews()
                            RoomSingleton.instanceLazy.setNowPushType(PushStmType.instance.fallbackType)
                        }
                        // SEI camera mode is turned off here and on in camera mode, and both
                        // branches schedule a fresh delayed clear.
                        SEIPushManager.instance.setCameraMode(false)
                        cleanSeiDelay()
                    }
                    1 -> {
                        destoryPlayLayout()
                        createCamLayout()
                        with(SonaSingleton) {
                            // Camera mode reverses the screen branch: it starts the preview,
                            // passes the back view to addPreviewToViewGroup, drops the background
                            // and moves the two views up to 165 dp.
                            delegate?.startPreview()
                            addPreviewToViewGroup(findStreamingBackView())
                            findStreamingBackView()?.background = null
                            changeTopMargin(getView(R.id.stm_avLinkInvite), LuxScreenUtil.dp2px(165f))
                            changeTopMargin(getView(R.id.stm_avLinkMatch), LuxScreenUtil.dp2px(165f))
                            RoomSingleton.instanceLazy.setNowPushType(PushStmType.instance.videoLiveTypeId)
                        }
                        SEIPushManager.instance.setCameraMode(true)
                        cleanSeiDelay()
                    }
                }
                //重置对应主播布局
                StmRoomDriver.instance.resetScreen(kind, rootView)
                //刷新消息容器
                IMMessageManager.instance.notifyCachedMessages()
            }
            //设置是否是视频直播
            LiveRepository.instanceLazy.screenInCaming = kind == 1
            //设置麦上状态
            ScreenRoomManager.instance.resetAvStatus()
            //设置当前流类型
            RoomSingleton.instanceLazy.setScreenStmKind(kind)
            //修改seidata的内容
            changeSEIData()
        }

    }

    /**
     * 修改顶部间距的辅助方法
     */
    private fun changeTopMargin(view: View?, px: Int) {
        // A null view gives null params, so both assignments are skipped; assigning the params
        // back through the setter makes the view request a new layout with the new margin.
        val rctLp = view?.layoutParams as ViewGroup.MarginLayoutParams?
        rctLp?.topMargin = px
        view?.layoutParams = rctLp
    }

    override fun onRoomExit(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomReset(type: WhereType) {
    }

    /**
     * 响应流变化,切换SEI上传内容
     */
    private fun changeSEIData() {
        // The video layout SEI is left as it is while a multi-link or an anchor link is active,
        // and is refreshed only when neither is.
        if (!isMultiLinking() && !isAnchorLinking()) {
            updateVideoLayoutSeiData()
        }
    }

    private fun isMultiLinking(): Boolean {
        val data = acquire(MultiLinkData::class.java)
        return !data?.multiLinkId.isNullOrEmpty()
    }

    private fun isAnchorLinking(): Boolean {
        val data = acquire(LinkData::class.java)
        // Reads the link state of the acquired LinkData; when none is acquired, the value handed
        // to booleanOrFalse is null.
        return data?.isLinking().booleanOrFalse()
    }


    /**
     * 隐藏播放布局
     */
    private fun destoryPlayLayout() {
        val playLayout = getView<LinearLayout>(R.id.middlePanel)
        playLayout?.isVisible = false
    }

    private fun createCamLayout() {
    }

    private fun destoryCamLayout() {
    }

    /**
     * 显示播放布局
     */
    private fun createPlayLayout() {
        val playLayout = getView<LinearLayout>(R.id.middlePanel)
        playLayout?.isVisible = true
    }
}
