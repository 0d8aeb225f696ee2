package com.ixrovio.baselive.livebus

import org.json.JSONObject

/**
 * 直播间内部事件，经 EventBus 投递，组件在 onReceiveEvent 中按子类型处理
 */
open class LiveEvent {

    /**
     * 请求重新布局
     */
    object RequestLayoutEvent : LiveEvent()

    /**
     * 请求切换屏幕方向，sensor 为目标方向
     */
    class OrientationChangeEvent(val sensor: Int) : LiveEvent()

    /**
     * Doric 页面与原生之间的事件，data 通常为 JSON 字符串
     */
    class DoricEvent(val key: String, val data: String = "") : LiveEvent()

    /**
     * 点击用户，打开资料卡
     */
    class UserClickEvent(
        val uid: String,
        val inCurrentRoom: Boolean = true,
        val secret: Boolean = false,
        val blockAvatarClick: Boolean = false
    ) : LiveEvent()

    /**
     * 关注/取消关注结果，status 为关注后的状态
     */
    class FollowResultEvent(val uid: String, val status: Boolean) : LiveEvent()

    /**
     * 点击关注按钮，status 为要设置的关注状态，source 为关注来源
     */
    class FollowClickEvent(val uid: String, val status: Boolean, val source: Int) : LiveEvent()

    /**
     * 礼物面板显示状态变化
     */
    class GiftPanelEvent(val showing: Boolean) : LiveEvent()

    /**
     * 请求关闭礼物面板
     */
    object GiftPanelCloseEvent : LiveEvent()

    /**
     * 视频静音/取消静音
     */
    class VideoMuteEvent(val mute: Boolean) : LiveEvent()

    /**
     * 游戏面板显示状态变化
     */
    class GamePanelShowEvent(val visible: Boolean) : LiveEvent()

    /**
     * 底部气泡提示，kind 为提示类型，count 为人数（0 或负数不显示人数）
     */
    class TipShowEvent(val kind: String, val count: Int) : LiveEvent()

    /**
     * 滑动切换直播间已确认
     */
    object SwipeConfirmEvent : LiveEvent()

    /**
     * 多人连线开始
     */
    object MultiLinkStartEvent : LiveEvent()

    /**
     * 多人连线结束
     */
    object MultiLinkEndEvent : LiveEvent()

    /**
     * 开播页点击主播中心
     */
    object StmCenterClickEvent : LiveEvent()

    /**
     * 开播页主播信息已更新
     */
    class StmAnchorInfoUpdateEvent(val userInfo: Any?) : LiveEvent()

    /**
     * XBox 游戏状态变化，gameState 为状态序号
     */
    class XBoxGameStateChangedEvent(val gameState: Int) : LiveEvent()

    /**
     * XBox 游戏是否需要手势
     */
    class XboxGameNeedGestureEvent(val need: Boolean) : LiveEvent()

    /**
     * 多人连线 XBox 游戏回调，msg 为回调数据
     */
    class LiveMultiLinkXBoxGameCallBackEvent(val type: Int?, val msg: JSONObject?) : LiveEvent()

    /**
     * XBox 游戏多人连线回调，msg 为回调数据
     */
    class LiveXBoxGameMultiLinkCallBackEvent(val type: Int, val msg: JSONObject?) : LiveEvent()

    /**
     * 开播页顶部预览区显示/隐藏
     */
    class StmShowHidePreTopEvent(val isShow: Boolean) : LiveEvent()

    /**
     * 控制面板显示/隐藏
     */
    class ControlPanelEvent(val visible: Boolean) : LiveEvent()

    /**
     * 波克宠物操作，any 为操作附带的数据
     */
    class BokePetEvent(val action: Int, val any: Any?) : LiveEvent()

    /**
     * 展示首充弹窗，ext 为服务端附带的参数（如 level）
     */
    class ShowFirstRechargeDialogEvent(val updateParts: Boolean, val ext: Map<String, String>?) : LiveEvent()

    /**
     * RTP 连线结束，supplier 为连线服务商
     */
    class RTPStopEvent(val supplier: String? = null) : LiveEvent()

    /**
     * RTP 面板操作
     */
    class RTPPanelEvent(val action: Int) : LiveEvent()

    /**
     * RTP 连线请求成功，action 为底部面板要切换的状态
     */
    class RTPUserRequestSuccess(val action: Int) : LiveEvent()

    /**
     * 开播端发送多人连线游戏 SEI
     */
    object StmSendMultiLinkGameSEIEvent : LiveEvent()

    /**
     * 多人连线样式变化
     */
    object MultiLinkChangeStyleEvent : LiveEvent()

    /**
     * 直播间配置已更新
     */
    object LiveRoomConfigEvent : LiveEvent()

    /**
     * 清空邀请队列
     */
    object ClearInviteQueueEvent : LiveEvent()

    /**
     * 语音场景已开始
     */
    object AudioSceneStart : LiveEvent()

    /**
     * 软键盘显示/隐藏
     */
    class KeyboardEvent(val visible: Boolean) : LiveEvent()

    /**
     * 冒险游戏面板操作
     */
    class AdventurePanelEvent(val action: Int) : LiveEvent()

    /**
     * 你画我猜点击，any 为操作附带的数据
     */
    class DoodleClickEvent(val action: Int, val any: Any?) : LiveEvent()

    /**
     * 宝箱面板操作，any 为操作附带的数据
     */
    class TimeBoxPanelEvent(val action: Int, val any: Any?) : LiveEvent()

    /**
     * XBox 游戏结算页按钮点击
     */
    class XBoxGameSettlePageBtnClickEvent(val type: Int) : LiveEvent()

    /**
     * 消息发送结果，state 为是否发送成功，其余为所发消息的内容
     */
    class MsgSendStateEvent : LiveEvent() {
        var state: Boolean = false
        var content: String = ""
        var replied: String? = null
        var repeat: Boolean = false
        var nobleType: Boolean = false
        var msgType: Int = 0
        var emoticonId: String? = null
        var bigImage: String? = null
        var error: String? = null
    }
}
