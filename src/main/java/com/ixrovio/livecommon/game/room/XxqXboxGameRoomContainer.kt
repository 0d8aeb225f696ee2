/*
 * Hosts the game view: it inflates a layout whose xBoxView child is an XboxGameMultiLinkView and
 * passes game commands on to that child. A caller binds data with bindGameData, which stores it,
 * puts the view back if needed, attaches the listener and binds the data; joinGame and changeGame
 * then send seat state or a new game to the view. reset releases and detaches the view and clears
 * callback, data and identity, and every lookup goes through findCachedView.
 */
package com.ixrovio.livecommon.game.room

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.data.bean.SudJoinGameModel
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.ixrovio.livecommon.game.xbox.callback.XxqXBoxContainerCallback
import com.ixrovio.livecommon.game.xbox.widget.XboxGameMultiLinkView
import com.ixrovio.livecommon.game.xbox.widget.XboxGameViewListener
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.android.sudwrapper.state.SudAPPState
import com.velvatra.android.xbox.utils.XBoxJsonUtils

/**
 * 这边是对接游戏容器的代码
 */
class XxqXboxGameRoomContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var containerCallback: XxqXBoxContainerCallback? = null
    var data: XxqXboxContainerData? = null
    private var viewCache: HashMap<Int, View?>? = null
    val gameView: View?
        get() = (findCachedView(R.id.xBoxView) as XboxGameMultiLinkView?)?.gameView

    var userIdentity: String = ""
        set(value) {
            field = value
        }

    init {
        userIdentity = ""
        inflate(context, R.layout.livecommon_xbox_game_room_container, this)
    }

    /**
     * Returns the cached view for the id, else searches the children and caches the result; a null
     * result is looked up again next time. Because reset detaches xBoxView, findViewById could no
     * longer find it, so the cached instance is what bindGameData adds back.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]

        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }

        return view
    }

    fun reset() {
        (findCachedView(R.id.xBoxView) as XboxGameMultiLinkView?)?.release()
        (findCachedView(R.id.xBoxView) as? ViewGroup)?.let { CommonUtils.instance.removeFromParent(it) }

        containerCallback = null
        data = null
        userIdentity = ""
    }

    /**
     * Ignores a null model; otherwise sends app_common_self_in as JSON with isIn true, a random
     * seat, team 1, and seatIndex from the model or -1 when intOrDefault falls back.
     */
    fun joinGame(joinGameModel: SudJoinGameModel?) {
        joinGameModel?.let {
            val joinGameSeat = SudAPPState.APPCommonSelfIn()
            joinGameSeat.isIn = true
            joinGameSeat.seatIndex = intOrDefault(it.seatIndex, -1)
            joinGameSeat.isSeatRandom = true
            joinGameSeat.teamId = 1
            (findCachedView(R.id.xBoxView) as XboxGameMultiLinkView?)?.notifyAppState(
                "app_common_self_in",
                XBoxJsonUtils.instance.toJson(joinGameSeat)
            )
        }
    }

    fun changeGame(config: SudGameConfig?) {
        val newGameId = config?.sudGameId.stringOrEmpty()
        // If data is null the ids never match and data?.let below is skipped too, so nothing
        // happens; a matching id, such as 1001 against 1001, only shows a toast.
        if (newGameId == data?.gameId) {
            ToastUtil.showToast("当前游戏已经是${config?.name.stringOrEmpty()}")
            return
        }
        data?.let { data ->
            data.gameId = config?.sudGameId.stringOrEmpty()
            data.gameName = config?.name.stringOrEmpty()
            data.scene = config?.scene.stringOrEmpty()
            (findCachedView(R.id.xBoxView) as XboxGameMultiLinkView?)?.refreshContainerData(data)
        }
    }

    fun bindGameData(data: XxqXboxContainerData?) {
        data?.let {
            this.data = it
            // reset() took xBoxView out of this container; a game started after it puts it back.
            findCachedView(R.id.xBoxView)?.let { view -> if (view.parent == null) addView(view) }
            bindGameListener()
            (findCachedView(R.id.xBoxView) as XboxGameMultiLinkView?)?.bindContainerData(it)
        }
    }

    fun bindGameListener() {
        (findCachedView(R.id.xBoxView) as XboxGameMultiLinkView?)?.run {
            // Replaces any earlier listener; reselect makes this container visible before
            // forwarding, and messages from the view reach the callback as errors.
            this.xboxViewListener = object : XboxGameViewListener {
                override fun onReselect(reselect: Boolean) {
                    visibleOrGone(this@XxqXboxGameRoomContainer, true)
                    containerCallback?.onReselect(reselect)
                }

                override fun onMessage(msg: String) {
                    containerCallback?.onError(msg)
                }

            }
        }
    }
}
