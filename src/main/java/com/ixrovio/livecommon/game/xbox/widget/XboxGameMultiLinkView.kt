package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context
import android.util.AttributeSet
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.bean.GamePropUseResultDTO
import com.ixrovio.baselive.im.msg.CRoomXBoxGamePropsSuccessMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.livecommon.entity.GamePlayerDTO
import com.ixrovio.livecommon.entity.UserGamePropInfoDTO
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

/**
 * 进程内的多人连麦游戏视图（与跨进程的 IPCXBoxGameView 对应）
 * 游戏状态来自 XBoxGameStateChangedEvent，游戏中的玩家来自 XBoxGameUserNoPlayingEvent 与加入/离开游戏的 app 状态
 */
class XboxGameMultiLinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IXBoxView {

    var xboxViewListener: XboxGameViewListener? = null
        @JvmName("assignXboxViewListener") set
    var containerData: XxqXboxContainerData? = null
        private set
    private var currentState = GameState.UNKNOW
    private var autoJoin = false
    private var selfUid: String? = null
    private val playingUids = LinkedHashSet<String>()

    @get:JvmName("gameViewValue")
    val gameView: View get() = this

    fun getGameView(): View = this

    override fun getGameState(): GameState = currentState

    override fun setXboxViewListener(listener: XboxGameViewListener) {
        xboxViewListener = listener
    }

    override fun bindContainerData(data: XxqXboxContainerData) {
        containerData = data
        currentState = GameState.LOADING
    }

    override fun refreshContainerData(data: XxqXboxContainerData) {
        bindContainerData(data)
        playingUids.clear()
    }

    override fun setUid(uid: String?) {
        selfUid = uid
    }

    override fun isUidValid(uid: String?): Boolean = currentState == GameState.PLAYING && uid in playingUids

    override fun sendAction(action: String, dataJson: String?) {
        LogUtil.log("[XboxGameMultiLinkView] send ... action:$action dataJson:$dataJson")
        when (action) {
            "app_common_self_in" -> if (selfUid != null && dataJson?.contains("\"isIn\":true") == true) playingUids.add(selfUid!!) else playingUids.remove(selfUid)
            "app_common_self_playing" -> selfUid?.let { playingUids.add(it) }
        }
    }

    fun notifyAppState(state: String, dataJson: String?) = sendAction(state, dataJson)

    fun notifyGame(state: String, dataJson: String?) = sendAction(state, dataJson)

    /** 麦上用户自动加入游戏 */
    fun updateAutoJoin(join: Boolean) {
        autoJoin = join
    }

    /** 队长点击开始后，上报自己在游戏中 */
    fun reportSelfPlaying() {
        notifyAppState("app_common_self_playing", "{\"isPlaying\":true}")
    }

    fun getPlayerInUserIdsJson(): String = JSONArray(playingUids.toList()).toString()

    fun getPlayerList(): ArrayList<GamePlayerDTO> {
        val players = ArrayList<GamePlayerDTO>()
        if (currentState == GameState.PLAYING) {
            Provider.instance.acquire(UserGamePropInfoDTO::class.java)?.billiardPropInfo?.playerList?.forEach {
                if (it.playerId in playingUids) {
                    players.add(it)
                }
            }
        }
        return players
    }

    /**
     * 使用道具的特效：在游戏画面上播放一次，播完移除
     */
    fun configPropsAnim(message: CRoomXBoxGamePropsSuccessMessage) =
        playPropsAnim(message.itemImg, message.avatar, message.effectUrl)

    fun configPropsAnim(dto: GamePropUseResultDTO) = playPropsAnim(dto.propImg, dto.fromAvatar, dto.effectUrl)

    private fun playPropsAnim(propImg: String?, avatar: String?, anim: String?) {
        val animView = XboxGameUsePropsAnimView(context)
        addView(animView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        animView.playPropsAnim(propImg, avatar, anim) { drawable ->
            val apng = drawable as? APNGDrawable
            if (apng == null) {
                removeView(animView)
            } else {
                apng.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(d: Drawable?) {
                        animView.stopPropsAnim()
                        removeView(animView)
                    }
                })
            }
        }
    }

    override fun release() {
        containerData = null
        playingUids.clear()
        currentState = GameState.UNKNOW
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.XBoxGameStateChangedEvent -> {
                currentState = GameState.values().getOrNull(event.gameState) ?: currentState
                if (currentState == GameState.IDLE && autoJoin) {
                    notifyAppState("app_common_self_in", "{\"isIn\":true}")
                }
            }
            is LiveEvent.XBoxGameUserNoPlayingEvent -> playingUids.remove(event.uid)
            else -> {
            }
        }
    }
}
