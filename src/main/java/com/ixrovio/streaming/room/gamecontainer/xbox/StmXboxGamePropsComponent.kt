/*
 * Manages the prop entry button, the prop panel and prop use for an xbox game in a room, with
 * subclasses supplying the container that holds every view used here. When the game state turns to
 * PLAYING, the user's props are fetched and handed to provide, and the entry button is shown or
 * hidden from that data. Clicking the button toggles the panel. A use event sends a use request,
 * and its result starts a prop animation and refreshes the panel. Props pushed by other users
 * start the same animation. Leaving PLAYING removes the provided data and hides everything, and
 * isOpenPropsPanel must stay in step with the panel and the button background.
 */
package com.ixrovio.streaming.room.gamecontainer.xbox

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.ixrovio.baselive.data.bean.GamePropUseRequest
import com.ixrovio.baselive.data.bean.GamePropUseResultDTO
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomXBoxGamePropsSuccessMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.livecommon.api.LiveCommonApi
import com.ixrovio.livecommon.entity.GamePropItemDTO
import com.ixrovio.livecommon.entity.UserGamePropInfoDTO
import com.ixrovio.livecommon.game.xbox.XxqMultiLinkXboxGameContainer
import com.ixrovio.livecommon.game.xbox.widget.IPCXBoxGameView
import com.ixrovio.livecommon.game.xbox.widget.XboxGameMultiLinkView
import com.ixrovio.livecommon.game.xbox.widget.XboxGamePropsPanelView
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent
import com.mivomex.common.util.XYZUserInfoService
import com.elralix.zedui.widget.utils.FastClickLimitUtil
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

/**
 * desc  :xbox 游戏道具功能
 */
abstract class StmXboxGamePropsComponent : StmComponent() {

    /**
     * Every view here is read through this container, so while it is null each UI step does
     * nothing.
     */
    abstract val xboxGameContainerView: XxqMultiLinkXboxGameContainer?

    private var isOpenPropsPanel = false

    /**
     * A getter rather than a stored field, so it always follows the container's current panel.
     */
    val gamePropsPanelView: XboxGamePropsPanelView?
        get() = xboxGameContainerView?.gamePropsPanelView

    val propsEnterView: ImageView?
        get() = xboxGameContainerView?.propsEnterView

    /**
     * 获取游戏道具
     *
     * @param updateList 是否只是更新道具列表数据
     */
    private fun getGameProps(updateList: Boolean? = false) {
        // A null and an empty id both end the fetch here.
        val gameId = xboxGameContainerView?.data?.gameId
        // 未选择游戏，不需要获取游戏道具
        if (TextUtils.isEmpty(gameId)) {
            return
        }

        // 未加入游戏状态，直接结束，不需要获取道具
        if (!(xboxGameContainerView?.isUserInGame(LiveUserManager.getInstance().uid5).booleanOrFalse)) {
            LogUtil.log("[game-props]", "未加入游戏，不获取道具")
            return
        }

        // The updateList flag is passed through unchanged. True refreshes only the panel list,
        // while false or null rebuilds the entry button. A failure does nothing beyond the base
        // subscriber.
        addToComposite(LiveCommonApi.getUserGameProps(gameId).subscribeWith(object : XxqResultSubscriber<UserGamePropInfoDTO>() {
            override fun onSuccesses(model: UserGamePropInfoDTO?) {
                super.onSuccesses(model)
                handleGameProps(model, updateList)
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
            }
        }))
    }

    private fun handleGameProps(model: UserGamePropInfoDTO?, updateList: Boolean?) {
        model?.let {
            // The model is provided before visibility is decided, so even a model that cannot show
            // props is published until resetGamePropsData removes it by class.
            provide(it)
        }
        // Example: a null model, or one whose canShowProps is false, goes to hidePropsEnter even
        // on a list-only refresh, which also closes an open panel.
        if (model != null && model.canShowProps()) {
            if (updateList == true) {
                updatePropsListData(model.billiardPropInfo?.propList)
            } else {
                showPropsEnter(model)
            }
        } else {
            hidePropsEnter()
        }
    }

    private fun hidePropsEnter() {
        propsEnterView?.visibility = View.GONE
        // Clearing the flag together with the background keeps the toggle in step, so the next
        // click opens the panel instead of hiding an already hidden one.
        isOpenPropsPanel = false
        // 初始化道具面板显示状态
        propsEnterView?.setBackgroundResource(R.drawable.livecommon_ic_game_props_enter)
        gamePropsPanelView?.hidePanel()
    }

    private fun showPropsEnter(props: UserGamePropInfoDTO? = null) {
        if (props != null && props.canShowProps()) {
            propsEnterView?.visibility = View.VISIBLE
            // 初始化道具面板
            gamePropsPanelView?.initViewData()
            // The listener is set again each time the entry is shown. Clicks that
            // FastClickLimitUtil flags within 500 ms are dropped so that one tap cannot toggle the
            // panel twice.
            propsEnterView?.setOnClickListener {
                // 防抖操作
                if (FastClickLimitUtil.isFastClick(500)) {
                    return@setOnClickListener
                }
                showPropsPanel()
            }
        } else {
            hidePropsEnter()
        }
    }

    /**
     * 展示/隐藏道具面板
     */
    private fun showPropsPanel() {
        // 判断当前按钮状态（是否打开面板）
        if (isOpenPropsPanel) {
            // The flag, the button background and the panel always change together, in both
            // branches.
            isOpenPropsPanel = false
            propsEnterView?.setBackgroundResource(R.drawable.livecommon_ic_game_props_enter)
            gamePropsPanelView?.hidePanel()
        } else {
            propsEnterView?.setBackgroundResource(R.drawable.livecommon_ic_game_props_enter_open)
            gamePropsPanelView?.showPanel()
            isOpenPropsPanel = true
        }
    }

    /**
     * 发送游戏道具
     */
    private fun useGameProps(useRequest: GamePropUseRequest?) {
        // Both ids must be present before any request is sent. Otherwise the call only logs and
        // returns.
        val propId = useRequest?.propId
        // 道具ID非空
        if (TextUtils.isEmpty(propId)) {
            LogUtil.log("[game-props]", "useGameProps, propId isEmpty")
            return
        }
        // 游戏ID非空
        val gameId = xboxGameContainerView?.data?.gameId
        if (gameId.isNullOrEmpty()) {
            LogUtil.log("[game-props]", "useGameProps, gameId isEmpty")
            return
        }
        // A missing room id becomes an empty string through stringOrEmpty, and a missing target
        // uid becomes an empty string.
        addToComposite(LiveCommonApi.useGameProp(xboxGameContainerView?.data?.liveRoomId.stringOrEmpty, gameId, propId, useRequest?.targetUid ?: "").subscribeWith(object : XxqResultSubscriber<GamePropUseResultDTO>(null, true) {
            override fun onSuccesses(model: GamePropUseResultDTO?) {
                super.onSuccesses(model)
                handleUseResult(model, useRequest)
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                // On failure only the single prop is redrawn, and no list refetch follows.
                gamePropsPanelView?.updateSingleProp(useRequest?.propId)
            }
        }))
    }

    private fun handleUseResult(dto: GamePropUseResultDTO?, useRequest: GamePropUseRequest?) {
        // The request's prop data and the current user's uid and avatar are written onto the
        // result, so the animation and the cache update can use them.
        dto?.apply {
            propId = useRequest?.propId
            propImg = useRequest?.propImg
            fromUid = XYZUserInfoService.instance.getUid()
            fromAvatar = XYZUserInfoService.instance.getAvatar()
            targetUid = useRequest?.targetUid
        }
        // On success the animation plays. Otherwise the server's error text is toasted if there is
        // any. The cache update runs either way.
        if (dto?.success == true) {
            notifySelfUsePropsSuccess(dto)
        } else if (!TextUtils.isEmpty(dto?.errorMsg)) {
            LuxToast.show(dto?.errorMsg ?: "")
        }
        updatePropsCacheData(dto)
    }

    /**
     * 服务端回复使用道具成功
     */
    private fun notifySelfUsePropsSuccess(data: GamePropUseResultDTO?) {
        if (data == null) {
            return
        }
        // Only these two view types play an animation, and any other view is left alone.
        when (val boxGameView = xboxGameContainerView?.xBoxView) {
            is XboxGameMultiLinkView -> {
                boxGameView.configPropsAnim(data)
            }
            is IPCXBoxGameView -> {
                StmIPCMultiLinkXBoxGameManager.configPropsAnim(data)
            }
        }
    }

    /**
     * 收到服务端游戏道具使用成功的消息推送
     */
    fun onReceiveGamePropsSuccessMsg(message: CRoomXBoxGamePropsSuccessMessage?) {
        if (message != null) {
            val boxGameView = xboxGameContainerView?.xBoxView
            val result = GamePropUseResultDTO()
            result.fromUid = message.uid
            result.fromAvatar = message.avatar
            result.propImg = message.itemImg
            result.targetUid = message.targetUid
            result.effectUrl = message.effectUrl
            // 自己发送的道具消息不展示
            val selfSend = LiveUserManager.getInstance().isCurrentUser(result.fromUid)
            if (selfSend) {
                return
            }
            when (boxGameView) {
                is XboxGameMultiLinkView -> {
                    boxGameView.configPropsAnim(result)
                }
                is IPCXBoxGameView -> {
                    StmIPCMultiLinkXBoxGameManager.configPropsAnim(result)
                }
            }
        }
    }

    fun onReceiveGamePropsUsedEvent(event: LiveEvent.XBoxGamePropsUsedEvent) {
        // An event without a request is ignored.
        val request = event.request
        request?.let {
            useGameProps(request)
        }
    }

    /**
     * 更新道具发送缓存数据
     */
    private fun updatePropsCacheData(props: GamePropUseResultDTO?) {
        if (props != null) {
            // A result without a prop id changes nothing. Otherwise the prop is redrawn and the
            // list is refetched with updateList true, so the entry button is not rebuilt.
            if (!props.propId.isNullOrEmpty()) {
                gamePropsPanelView?.updateSingleProp(props.propId)
                getGameProps(true)
            }
        }
    }

    /**
     * 更新道具列表数据
     */
    private fun updatePropsListData(props: ArrayList<GamePropItemDTO>?) {
        gamePropsPanelView?.updatePropsList(props)
    }

    /**
     * 接收游戏状态变更
     */
    fun onReceiveGameStateChangeEvent(event: LiveEvent.XBoxGameStateChangedEvent) {
        // Any state other than PLAYING, compared by its ordinal, clears the props.
        if (event.gameState != GameState.PLAYING.ordinal) {
            resetGamePropsData()
        } else {
            // SugGame H5 不加载道具面板
            if (xboxGameContainerView?.data?.isSugGameH5.booleanOrFalse) {
                // For SugGame H5 no fetch is made, so the entry keeps whatever state it already
                // had.
                return
            }
            getGameProps()
        }
    }

    /**
     * 重置游戏道具数据
     */
    private fun resetGamePropsData() {
        // The provided model is removed first, and then the entry is hidden and the panel's cached
        // data is released.
        remove(UserGamePropInfoDTO::class.java)
        hidePropsEnter()
        // 释放面板缓存数据
        gamePropsPanelView?.reset()
    }
}
