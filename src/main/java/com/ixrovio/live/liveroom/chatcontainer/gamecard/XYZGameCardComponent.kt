/*
 * Handles a streamer's game card in the live room, working from the GameCardConfig that acquire
 * returns at each step. A GameCardSendEvent on the live bus leads either to the add page or to a
 * send/edit action sheet, depending on whether the config has a card id. The EventManager event
 * "gameCardSend" submits the card at once. The event "gameCardChanged" queries the card again by
 * catId and provides the fresh config. Each click path records a tracker event, and the only state
 * the component keeps is the open action sheet.
 */
package com.ixrovio.live.liveroom.chatcontainer.gamecard

import android.annotation.SuppressLint

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.chatcontainer.gamecard.card.GameCardConfig
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.entity.NonContractPanelInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.event.EventManager

/**
 * Description: 游戏名片信息 组件
 */
class XYZGameCardComponent: LiveComponent() {

    /**
     * Holds the open action sheet, and is nulled after any selection so that the next click builds
     * a new one.
     */
    private var gameCardDialog: LuxActionSheet? = null

    override fun onCreate() {
        super.onCreate()

        /**
         * 游戏名片发送
         */
        EventManager.registerEvent("gameCardSend",
            this@XYZGameCardComponent){
            // If no config can be acquired, the send event is dropped.
            acquire(GameCardConfig::class.java)?.let{config ->
                doSendAction(config)
            }
        }

        /**
         * 游戏名片修改成功
         */
        EventManager.registerEvent("gameCardChanged",
            this@XYZGameCardComponent){
            // Nothing is queried when the config or its catId is null.
            acquire(GameCardConfig::class.java)?.let{config ->
                config.catId?.let{
                    // The query is registered through addToComposite, while the submit in
                    // doSendAction is not.
                    addToComposite(LiveApiNew.queryGameCard(it).subscribeWith(object : XxqResultSubscriber<GameCardConfig>(){
                        override fun onSuccesses(model: GameCardConfig?) {
                            super.onSuccesses(model)
                            // A null model means provide is not called, so nothing new is
                            // published.
                            model?.let {
                                provide(it)
                            }
                        }
                    }))

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // One call covers both registrations from onCreate, since each was made with this
        // component as the owner.
        EventManager.unregisterAny(this)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.GameCardSendEvent -> {
                handleGameCardEvent()
            }
        }
    }

    /**
     * 点击名片后根据名片状态处理
     */
    private fun handleGameCardEvent() {
        acquire(GameCardConfig::class.java)?.let{ config ->
            if (config.gameCardId.isNullOrEmpty()){
                RouterUtils.navigate(config.addScheme)
                sendGameCardTracker(config.gameCardId, false)
            }else{
                showSendOrEditDialog(config)
            }
        }
    }

    /**
     * 发送名片操作
     */
    @SuppressLint("CheckResult")
    private fun doSendAction(config: GameCardConfig){
        LiveApiNew.submitGameCard(config.catId).subscribeWith(object : XxqResultSubscriber<Any>(showErrorToast = true){})

    }

    /**
     * 发送或者编辑弹框
     */
    private fun showSendOrEditDialog(config: GameCardConfig){
        currentFragmentManager?.let { fm ->
            gameCardDialog = LuxActionSheet.Builder()
                .setItems(arrayListOf("发送名片", "编辑名片"))
                .setCancelText("取消")
                .setListener(object : ActionSheetListener {
                    override fun onItemSelected(position: Int) {
                        // Position 0 is the send item; with only two items, the other case is
                        // position 1, which opens the edit page.
                        if (position == 0){
                            //发送名片
                            doSendAction(config)
                            sendGameCardTracker(config.gameCardId,true)
                        }else{
                            RouterUtils.navigate(config.editScheme)
                            sendGameCardTracker(config.gameCardId,false)
                        }
                        // This runs after either choice, so the sheet never stays referenced after
                        // a selection.
                        gameCardDialog?.dismiss()
                        gameCardDialog = null
                    }
                    override fun onCancel() {

                    }

                })
                .show(fm)
        }
    }

    /**
     * Worked example: sending from the sheet with a card id gives cardStatus "1" and clickArea
     * "1", and editing gives "1" and "2". If no NonContractPanelInfo is available, cardName is an
     * empty string.
     */
    private fun sendGameCardTracker(cardId: String?,isSend: Boolean){
        YppTracker.trackClickWithParams(
            "ElementId-8CCDE2F7",
            "PageId-H89A69BG",
            mapOf(
                Pair("liveRoomType", LiveTraceUtil.getLiveRoomTypeCode()),
                Pair("cardName", Provider.acquire(NonContractPanelInfo::class.java)?.cardName?: ""),
                Pair("cardStatus", if (cardId.isNullOrEmpty()) "0" else "1"),
                Pair("clickArea", if (!isSend) "2" else "1")
                )
            )
    }

}
