/*
 * Manages in-game props for the multi-link xbox game container: an entry button, a panel that the
 * button toggles, the user's prop inventory and prop-use requests. Game state events drive it:
 * PLAYING fetches the inventory and shows the entry, and any other state clears the cached data,
 * hides the entry and resets the panel. A prop-use event calls the use API, and the result plays
 * an animation, updates the single prop, then refetches with needUpdatePropsPanel true so only the
 * panel list is refreshed. isOpenPropsPanel is the only state kept here and must match the panel's
 * visibility.
 */
package com.ixrovio.live.liveroom.gamecontainer.xbox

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
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.livecommon.api.LiveCommonApi
import com.ixrovio.livecommon.entity.GamePropItemDTO
import com.ixrovio.livecommon.entity.UserGamePropInfoDTO
import com.ixrovio.livecommon.game.xbox.XxqMultiLinkXboxGameContainer
import com.ixrovio.livecommon.game.xbox.widget.XboxGameMultiLinkView
import com.ixrovio.livecommon.game.xbox.widget.XboxGamePropsPanelView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.XYZUserInfoService
import com.elralix.zedui.widget.utils.FastClickLimitUtil
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

/**
 * @Description: 掌机游戏：道具道具Component
 */
abstract class LiveXBoxGamePropsComponent : LiveComponent() {


    /**
     * Toggled only by showPropsPanel and cleared by hidePropsEnter, so the first tap after the
     * entry reappears always opens the panel.
     */
    private var isOpenPropsPanel: Boolean = false

    /**
     * Every view lookup below goes through this and tolerates null, so without a container each UI
     * step silently does nothing.
     */
    abstract fun getXboxGameContainerView(): XxqMultiLinkXboxGameContainer?
    /**
     * 道具面板
     */
    val gamePropsPanelView: XboxGamePropsPanelView?
        get() = getXboxGameContainerView()?.gamePropsPanelView

    /**
     * 道具入口
     */
    fun getPropsEnterView(): ImageView? {
        return getXboxGameContainerView()?.propsEnterView
    }

    /**
     * 获取游戏道具，是否需要刷新面板
     * @param needUpdatePropsPanel
     */
    private fun getGameProps(needUpdatePropsPanel: Boolean? = false) {
        // Both a null and an empty game id return before any request.
        val mGamdId: String? = getXboxGameContainerView()?.data?.gameId
        if (TextUtils.isEmpty(mGamdId)) {
            return
        }
        // A null result (no container) counts as not in game via booleanOrFalse, so no request is
        // made.
        val isUserInGame = getXboxGameContainerView()?.isUserInGame(LiveUserManager.getInstance().uid5)
        if (!isUserInGame.booleanOrFalse()) {
            LogUtil.info("[game-props]", "未加入游戏，不获取道具")
            return
        }
        val subscriber = LiveCommonApi.getUserGameProps(mGamdId!!)
            .subscribeWith(object : XxqResultSubscriber<UserGamePropInfoDTO>() {

                // The model is provided even when canShowProps is false; only the visible UI
                // depends on that check.
                override fun onSuccesses(model: UserGamePropInfoDTO?) {
                    super.onSuccesses(model)
                    model?.let {
                        provide(it)
                    }
                    if (model != null && model.canShowProps()) {
                        // True only when called from updatePropsCacheData after a use, where the
                        // entry is already visible and just the list needs new counts.
                        if (needUpdatePropsPanel == true) {
                            updatePropsListData(model.billiardPropInfo?.propList)
                        } else {
                            showPropsEnter(model)
                        }
                    } else {
                        // Covers both a null model and a model that may not show props.
                        hidePropsEnter()
                    }
                }

                // Failure leaves the entry and panel as they were.
                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                }
            })
        addToComposite(subscriber)
    }

    private fun hidePropsEnter() {
        getPropsEnterView()?.setVisibility(View.GONE)
        // Resetting the flag and icon here keeps them consistent with the hidden panel.
        isOpenPropsPanel = false
        getPropsEnterView()?.setBackgroundResource(R.drawable.livecommon_ic_game_props_enter)
        gamePropsPanelView?.hidePanel()
    }

    /**
     * 自己使用道具成功
     */
    private fun notifySelfUsePropsSuccess(cRoomXBoxGamePropsSuccessMessage: GamePropUseResultDTO?) {
        if (cRoomXBoxGamePropsSuccessMessage == null) {
            return
        }
        //消息通知
        val xboxView = getXboxGameContainerView()?.xBoxView
        // The animation exists only on the multi-link view; any other view type skips it.
        if (xboxView is XboxGameMultiLinkView) {
            xboxView.configPropsAnim(cRoomXBoxGamePropsSuccessMessage)
        }
    }

    /**
     * Runs for every game state other than PLAYING.
     */
    private fun resetGamePropsData() {
        //释放道具缓存数据
        remove(UserGamePropInfoDTO::class.java)
        //隐藏道具入口
        hidePropsEnter()
        //重置道具面板数据
        gamePropsPanelView?.reset()
    }

    /**
     * 展示道具面板入口
     */
    private fun showPropsEnter(gamePropInfo: UserGamePropInfoDTO? = null) {
        if (gamePropInfo != null && gamePropInfo.canShowProps()) {
            getPropsEnterView()?.setVisibility(View.VISIBLE)
            //初始化道具面板数据
            gamePropsPanelView?.initViewData()
            // The listener is set again each time the entry is shown; taps within 500 ms of the
            // last are dropped.
            getPropsEnterView()?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (FastClickLimitUtil.isFastClick(500)) {
                        return
                    }
                    showPropsPanel()
                }
            })
        } else {
            hidePropsEnter()
        }


    }

    /**
     * Toggles: when closed, switches to the open icon and shows the panel; when open, restores the
     * icon and hides it.
     */
    private fun showPropsPanel() {
        //道具入口
        if (isOpenPropsPanel) {
            isOpenPropsPanel = false
            getPropsEnterView()?.setBackgroundResource(R.drawable.livecommon_ic_game_props_enter)
            gamePropsPanelView?.hidePanel()
        } else {
            getPropsEnterView()?.setBackgroundResource(R.drawable.livecommon_ic_game_props_enter_open)
            isOpenPropsPanel = true
            gamePropsPanelView?.showPanel()
        }
    }

    /**
     * 刷新缓存道具
     */
    private fun updatePropsCacheData(dto: GamePropUseResultDTO?) {
        // Without a propId neither the single prop nor the list is refreshed.
        if (dto != null && !dto.propId.isNullOrEmpty()) {
            //更新面板道具数量和倒计时
            gamePropsPanelView?.updateSingleProp(dto.propId)
            //刷新道具列表
            getGameProps(needUpdatePropsPanel = true)
        }
    }

    private fun updatePropsListData(propList: ArrayList<GamePropItemDTO>?) {
        gamePropsPanelView?.updatePropsList(propList)
    }

    /**
     * 使用道具
     */
    private fun useGameProps(request: GamePropUseRequest?) {
        // A null or empty propId logs and returns before any network call.
        val propId = request?.propId
        if (TextUtils.isEmpty(propId)) {
            LogUtil.info("[game-props]", "useGameProps, propId isEmpty")
            return
        }
        val mGameId = getXboxGameContainerView()?.data?.gameId
        if (mGameId.isNullOrEmpty()) {
            LogUtil.info("[game-props]", "useGameProps, gameId isEmpty")
            return
        }
        // A null liveRoomId is sent as an empty string and a null targetUid as "".
        val subscriber = LiveCommonApi
            .useGameProp(getXboxGameContainerView()?.data?.liveRoomId.stringOrEmpty(), mGameId, propId!!, request?.targetUid ?: "")
            .subscribeWith(object : XxqResultSubscriber<GamePropUseResultDTO>(needHandleExt = true) {
                override fun onSuccesses(dto: GamePropUseResultDTO?) {
                    super.onSuccesses(dto)
                    // The server result is completed with the request's prop and the local user's
                    // uid and avatar so the animation knows sender, image and target.
                    dto?.propId = request?.propId
                    dto?.propImg = request?.propImg
                    dto?.fromUid = XYZUserInfoService.getUid()
                    dto?.fromAvatar = XYZUserInfoService.getAvatar()
                    dto?.targetUid = request?.targetUid
                    // A failed use with an empty errorMsg shows nothing; the cache refresh below
                    // still runs in both cases.
                    if (dto?.success == true) {
                        notifySelfUsePropsSuccess(dto)
                    } else if (!TextUtils.isEmpty(dto?.errorMsg)) {
                        LuxToast.show(dto?.errorMsg ?: "")
                    }
                    // The propId was copied from the request, which was checked non-empty, so a
                    // non-null dto always triggers the refresh.
                    updatePropsCacheData(dto)
                }

                // A network failure only refreshes that one prop in the panel and does not refetch
                // the list.
                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    gamePropsPanelView?.updateSingleProp(request?.propId)
                }
            })
        addToComposite(subscriber)
    }

    /**
     * 道具独占，在游戏中才需要获取道具
     */
    fun onReceiveGameStateChangeEvent(event: LiveEvent.XBoxGameStateChangedEvent) {
        // The event carries an int, compared with the PLAYING ordinal.
        if (event.gameState != GameState.PLAYING.ordinal) {
            resetGamePropsData()
        } else {
            // For this H5 game type no props are fetched and the entry is left unchanged.
            if (getXboxGameContainerView()?.data?.isSugGameH5().booleanOrFalse()) {
                return
            }
            getGameProps()
        }
    }

    /**
     * 道具使用
     */
    fun onReceiveGamePropsUsedEvent(event: LiveEvent.XBoxGamePropsUsedEvent) {
        event.request?.let {
            useGameProps(it)
        }
    }

    /**
     * 他人使用道具成功通知
     */
    fun onReceiveGamePropsSuccessMsg(message: CRoomXBoxGamePropsSuccessMessage?) {
        if (message != null) {
            //消息通知
            val xboxView = getXboxGameContainerView()?.xBoxView
            if (xboxView is XboxGameMultiLinkView) {
                // The room message is copied into the same DTO type used for the user's own uses,
                // so configPropsAnim takes one format.
                val dto = GamePropUseResultDTO()
                dto.apply {
                    fromUid = message.uid
                    fromAvatar = message.avatar
                    propImg = message.itemImg
                    targetUid = message.targetUid
                    effectUrl = message.effectUrl
                }
                // The user's own uses are skipped because notifySelfUsePropsSuccess already
                // animated them from the API response; playing it here would show it twice.
                if (!LiveUserManager.getInstance().isCurrentUser(dto.fromUid)) {
                    xboxView.configPropsAnim(dto)
                }
            }
        }
    }


}
