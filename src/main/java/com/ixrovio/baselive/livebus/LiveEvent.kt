/*
 * Declares every in-room event as a type nested in one open base class that has no members of its
 * own. A receiver must check the concrete type before reading any payload. Events without data are
 * Kotlin objects, so every reference to one of them is the same singleton instance. Events with
 * data are classes whose constructor values are read-only; MsgSendStateEvent,
 * EffectRectChangeEvent and EncodeMsgEvent also have mutable properties that are assigned after
 * construction. A few events keep their payload private and expose it only through a function.
 * JSON payloads here use org.json's JSONObject rather than the fastjson type in the message
 * classes, and several events carry those message objects directly.
 */
package com.ixrovio.baselive.livebus

import android.os.Bundle
import com.ixrovio.baselive.callback.IRoomResNicheNativeCallBack
import com.ixrovio.baselive.data.bean.GamePropUseRequest
import com.ixrovio.baselive.data.bean.SudGameStartConfig
import com.ixrovio.baselive.data.bean.SudJoinGameModel
import com.velvatra.sona.data.entity.LinkContentData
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
    class TipShowEvent(val kind: String, val count: Int, val popTip: String? = null) : LiveEvent()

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
     * 你画我猜点击，from 为入口来源
     */
    class DoodleClickEvent(val action: Int, val from: Int) : LiveEvent()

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
        // MsgSendStateEvent takes no constructor arguments, so every field starts at its default
        // and is assigned afterwards. state is false until set, so an event whose state is never
        // assigned reads as a failed send.
        var state: Boolean = false
        // Starts as an empty string rather than null, unlike replied, so receivers can read it
        // without a null check.
        var content: String = ""
        // Null unless set. EncodeMsgEvent's replied has the same nullable String type, so it can
        // be passed over unchanged.
        var replied: String? = null
        // EncodeMsgEvent declares repeat, msgType, emoticonId and bigImage with the same names,
        // types and defaults (false, 0, null, null), so a result can mirror the request field by
        // field.
        var repeat: Boolean = false
        // Boolean flag, false unless set. EncodeMsgEvent has no field of this name to copy it
        // from.
        var nobleType: Boolean = false
        // 0 unless set, the same default as EncodeMsgEvent.msgType.
        var msgType: Int = 0
        // Null unless set, matching EncodeMsgEvent.emoticonId.
        var emoticonId: String? = null
        // Null unless set, matching EncodeMsgEvent.bigImage.
        var bigImage: String? = null
        // Null unless set. It is assigned independently of state, and the class does not tie the
        // two together.
        var error: String? = null
    }

    /**
     * 音频连麦开始，message 为连麦匹配消息
     */
    class ALinkStartEvent(val message: Any?) : LiveEvent()

    /**
     * 视频连麦开始，message 为连麦匹配消息
     */
    class VLinkStartEvent(val message: Any?) : LiveEvent()

    /**
     * 连麦结束，message 为连麦结束消息
     */
    class VLinkEndEvent(val message: Any?) : LiveEvent()

    /**
     * 音视频连麦申请结果
     */
    class AVLinkResultEvent(val success: Boolean) : LiveEvent()

    /**
     * 音视频连麦 RTC 状态，success 为是否连接成功
     */
    class AVLinkStatusEvent(val success: Boolean) : LiveEvent()

    /**
     * 冒险游戏：打开报名列表
     */
    object AdventureApplyListEvent : LiveEvent()

    /**
     * 冒险游戏：报名费已设置
     */
    class AdventureFeeEvent(val fee: String) : LiveEvent()

    /**
     * 冒险游戏：当前玩家与冒险 id
     */
    class AdventureInfoEvent(val uid: String, val adventureId: String) : LiveEvent()

    /**
     * 冒险游戏：定位到地图
     */
    object AdventureLocationEvent : LiveEvent()

    /**
     * 冒险游戏：结束游戏
     */
    object AdventureToEndEvent : LiveEvent()

    /**
     * 冒险游戏：转场动画结束
     */
    object AdventureTransEndEvent : LiveEvent()

    /**
     * 冒险游戏：转场动画开始
     */
    object AdventureTransStartEvent : LiveEvent()

    /**
     * 关闭全部分类页
     */
    object AllCategoryCloseEvent : LiveEvent()

    /**
     * 主播签约协议已确认
     */
    object AnchorSignAgreementEvent : LiveEvent()

    /**
     * 主播任务点击，content 为任务数据，type 为消息类型
     */
    class AnchorTaskEvent(val content: String, val type: Int) : LiveEvent()

    /**
     * 主播说话音浪动画
     */
    object AnchorVoiceAnimEvent : LiveEvent()

    /**
     * @ 用户，atName 为输入框预填的文本
     */
    class AtUserClickEvent(val atName: String) : LiveEvent()

    /**
     * 语音场景舞台升级结束
     */
    object AudioDanceLevelUpEnd : LiveEvent()

    /**
     * 语音场景舞台升级开始
     */
    object AudioDanceLevelUpStart : LiveEvent()

    /**
     * 语音场景舞台升级时间更新
     */
    object AudioDanceLevelUpTimeUpdate : LiveEvent()

    /**
     * 语音场景已结束
     */
    object AudioSceneEnd : LiveEvent()

    /**
     * 语音场景结束（不更新状态）
     */
    object AudioSceneEndWithOutState : LiveEvent()

    /**
     * 语音场景开始（不更新状态）
     */
    object AudioSceneStartWithOutState : LiveEvent()

    /**
     * 返回键
     */
    object BackPressEvent : LiveEvent()

    /**
     * 返回预览：倒计时视图消失
     */
    object BackToPreViewDismissEvent : LiveEvent()

    /**
     * 返回预览：倒计时视图缩小
     */
    object BackToPreViewShrinkEvent : LiveEvent()

    /**
     * 活动 banner 滚动
     */
    object BannerScrollEvent : LiveEvent()

    /**
     * 弹幕游戏组件已销毁
     */
    object BarrageGameDestroyEvent : LiveEvent()

    /**
     * 弹幕游戏结束
     */
    object BarrageGameEndEvent : LiveEvent()

    /**
     * 弹幕游戏视图已加载
     */
    object BarrageGameInflaterSuccessEvent : LiveEvent()

    /**
     * 弹幕游戏开始
     */
    object BarrageGameStartEvent : LiveEvent()

    /**
     * 屏障 PK 申请上麦
     */
    object BarrierPKUpMicEvent : LiveEvent()

    /**
     * 打开美颜面板，usePriPush 为是否使用私有推流
     */
    class BeautyDialogEvent(val usePriPush: Boolean) : LiveEvent()

    /**
     * 打开滤镜面板
     */
    object BeautyFilterDialogEvent : LiveEvent()

    /**
     * 关闭底部气泡，case 为关闭原因
     */
    class BubbleDismissEvent(val case: Int) : LiveEvent()

    /**
     * 多人连线第二次引导判断，canMulti 为是否可上麦
     */
    class CanMultiGuideSecondEvent(val canMulti: Boolean) : LiveEvent()

    /**
     * 半屏收银台支付成功，trackSource 为来源，amount 为金额
     */
    class CashierHalfSuccessEvent(val trackSource: String, val amount: String) : LiveEvent()

    /**
     * 连麦排序：已选主播变化
     */
    class ChangeAddMicEvent(val uids: List<String>) : LiveEvent()

    /**
     * 礼物特效播放位置切换，useTop 为是否置顶播放
     */
    class ChangeGiftPlayerEvent(val useTop: Boolean) : LiveEvent()

    /**
     * 点击聊天输入
     */
    object ChatClickEvent : LiveEvent()

    /**
     * 聊天区纵向偏移变化
     */
    class ChatTranslationYChangeEvent(val translationY: Float) : LiveEvent()

    /**
     * 切换长驻消息
     */
    object ClickLongStaySwitchEvent : LiveEvent()

    /**
     * 点击回归用户礼包消息
     */
    object ClickMessageReturnEvent : LiveEvent()

    /**
     * 关闭活动容器
     */
    object CloseActivityContainerEvent : LiveEvent()

    /**
     * 关闭添加连麦页
     */
    object CloseAddMicEvent : LiveEvent()

    /**
     * 关闭摄像头
     */
    object CloseCameraEvent : LiveEvent()

    /**
     * 正在说话的用户，uidArray 为音量超过阈值的用户 uid
     */
    class CommonVoiceData(val uidArray: Array<String>) : LiveEvent()

    /**
     * 点击贡献榜，index 为榜单序号，channelId 为频道
     */
    class ContributeClickEvent(val index: Int? = null, val channelId: String? = null) : LiveEvent()

    /**
     * 关闭半屏容器
     */
    object DismissHalfContainerEvent : LiveEvent()

    /**
     * 关闭升级引导面板
     */
    object DismissUpScoreGuidancePanelEvent : LiveEvent()

    /**
     * 关闭全屏 WebView 容器
     */
    object DismissWebViewContainerEvent : LiveEvent()

    /**
     * 你画我猜：清空新增人数
     */
    object DoodleCleanIncreasePeople : LiveEvent()

    /**
     * 你画我猜：付费开始
     */
    object DoodleSpendStart : LiveEvent()

    /**
     * 你画我猜：开始
     */
    object DoodleStart : LiveEvent()

    /**
     * Doric 推送 SEI，start 为开始/停止，key 为 SEI 的 key
     */
    class DoricSEIEvent(val start: Boolean, val key: String, val data: Any? = null) : LiveEvent()

    /**
     * 下麦
     */
    class DownSeatEvent(val type: Int) : LiveEvent()

    /**
     * 特效区域变化，各值为特效的上边距
     */
    class EffectRectChangeEvent : LiveEvent() {
        // EffectRectChangeEvent has no constructor parameters, so all three margins start at 0 on
        // each new instance. A sender that assigns only one leaves the others at 0, and a receiver
        // cannot tell an unassigned margin from a real 0.
        var enterEffectTopMargin: Int = 0
        var nobleEffectTopMargin: Int = 0
        var rewardEffectTopMargin: Int = 0
        // False unless set. It is a separate flag next to rewardEffectTopMargin and is not derived
        // from that margin.
        var effectRewardTop: Boolean = false
    }

    /**
     * 发送聊天消息，由组件编码后发出
     */
    class EncodeMsgEvent(
        val replied: String? = null,
        val content: String = "",
        val hotWord: String? = null,
        val isQuickSend: Boolean = false,
        val isPlusOne: Boolean = false
    ) : LiveEvent() {
        /**
         * Unlike the constructor values, these four are mutable and start at false, 0, null and
         * null. A sender therefore creates the event and assigns any of them afterwards; none can
         * be passed to the constructor.
         */
        var repeat: Boolean = false
        /**
         * 0 unless assigned. Together with the constructor's content default of an empty string,
         * EncodeMsgEvent() with no arguments has empty text, type 0, and isQuickSend and isPlusOne
         * both false.
         */
        var msgType: Int = 0
        /**
         * Null unless assigned after construction.
         */
        var emoticonId: String? = null
        /**
         * Null unless assigned after construction.
         */
        var bigImage: String? = null
    }

    /**
     * 退出连麦游戏，affirm 为是否需要确认
     */
    class ExitLinkGameEvent(val affirm: Boolean) : LiveEvent()

    /**
     * 波克飞飞：清空新增人数
     */
    object FBCleanIncreasePeople : LiveEvent()

    /**
     * 波克飞飞：游戏结束
     */
    object FBGameEndEvent : LiveEvent()

    /**
     * 波克飞飞：游戏开始
     */
    object FBGameStartEvent : LiveEvent()

    /**
     * 波克飞飞：助力失败倒计时
     */
    object FBHelpFailureCountDown : LiveEvent()

    /**
     * 波克飞飞：游戏失败倒计时
     */
    object FBHelpGameFailureCountDown : LiveEvent()

    /**
     * 波克飞飞：助力结果
     */
    class FBHelpResult(val result: Boolean) : LiveEvent()

    /**
     * 波克飞飞：助力成功倒计时
     */
    object FBHelpSucCountDown : LiveEvent()

    /**
     * 波克飞飞：音量进度
     */
    class FBVolumeEvent(val volume: Double) : LiveEvent()

    /**
     * 粉丝团底部气泡，isShowPop 为是否显示
     */
    class FansBottomPopEvent(val isShowPop: Boolean) : LiveEvent()

    /**
     * 自动点击加入粉丝团
     */
    object FansClickAutoEvent : LiveEvent()

    /**
     * 首充状态，status 为是否已首充
     */
    class FirstRechargeEvent(val status: Boolean) : LiveEvent()

    /**
     * 首充支付，price 为金额
     */
    class FirstRechargePayEvent(val price: String) : LiveEvent()

    /**
     * 波克飞飞面板操作
     */
    class FlappyBokePanelEvent(val action: Int) : LiveEvent()

    /**
     * 被强制关播，reason 为原因
     */
    class ForceCloseEvent(val reason: String?) : LiveEvent()

    /**
     * 游戏盒子弹窗显示/隐藏，type 为弹窗类型
     */
    class GameBoxDialogEvent(val type: Int, val hidden: Boolean) : LiveEvent()

    /**
     * 游戏卡片已发送
     */
    object GameCardSendEvent : LiveEvent()

    /**
     * 进房恢复进行中的游戏，scene 为游戏场景
     */
    class GameRestoreEvent(val scene: String, val isSudGame: Boolean = false, val uidList: List<String>? = null) : LiveEvent()

    /**
     * 礼物碎片合成
     */
    object GiftDebrisCompoundEvent : LiveEvent()

    /**
     * 礼物面板高度变化
     */
    class GiftPanelChangeEvent(val height: Int) : LiveEvent()

    /**
     * 打开涂鸦礼物面板
     */
    class GraffitiPanelOpen(val giftId: Int, val tabId: Int = 0) : LiveEvent()

    /**
     * 打招呼回复视图已显示
     */
    object GreetReplyViewAttached : LiveEvent()

    /**
     * 打招呼回复视图已移除
     */
    object GreetReplyViewDetached : LiveEvent()

    /**
     * 打招呼发送失败，弹出提示
     */
    class GreetSendFailed(val errorTitle: String?, val errorContent: String?) : LiveEvent()

    /**
     * 引导下载
     */
    object GuideDownloadEvent : LiveEvent()

    /**
     * 发给 H5 的事件，type 为事件名，args 为参数
     */
    class H5BridgeEvent(val type: String, val args: String) : LiveEvent()

    /**
     * H5 升级携带信息已保存
     */
    object H5UpScoreCarryInfoSavedEvent : LiveEvent()

    /**
     * 处理连麦贴纸
     */
    object HandleLinkStickerEvent : LiveEvent()

    /**
     * 初始化多人游戏面板，data 为面板参数
     */
    class InitMultiGameXBoxPanel(val data: String? = null) : LiveEvent()

    /**
     * 点赞
     */
    object LikeClickEvent : LiveEvent()

    /**
     * 点赞特效点击，source 为来源
     */
    class LikeEffectClickEvent(val source: Int) : LiveEvent()

    /**
     * 连线结束
     */
    object LinkEndEvent : LiveEvent()

    /**
     * 连线 PK 氛围开关
     */
    class LinkPKAtmosphereEvent(val open: Boolean) : LiveEvent()

    /**
     * 连线开始
     */
    object LinkStarEvent : LiveEvent()

    /**
     * 连线用户说话音浪动画
     */
    object LinkVoiceAnimEvent : LiveEvent()

    /**
     * 底部面板已加载
     */
    object LiveBottomPanelInflatedEvent : LiveEvent()

    /**
     * 你画我猜结束引导
     */
    object LiveDGEndGuideEvent : LiveEvent()

    /**
     * 福利挂件放大，img 为挂件来源
     */
    class LiveLeftWelfareJoinBigEvent(val img: String) : LiveEvent()

    /**
     * 观众端连线结束
     */
    object LiveLinkEndEvent : LiveEvent()

    /**
     * 观众端连线游戏结束
     */
    object LiveLinkGameEndEvent : LiveEvent()

    /**
     * 观众端连线游戏开始，code 为游戏编码
     */
    class LiveLinkGameStartEvent(val code: String?, val startInRoom: Boolean) : LiveEvent()

    /**
     * 连线开始动画结束
     */
    class LiveLinkStartAnimEndEvent(val showAnim: Boolean) : LiveEvent()

    /**
     * 观众端连线开始
     */
    class LiveLinkStartEvent(val showAnim: Boolean) : LiveEvent()

    /**
     * 连线 XBox 游戏结束
     */
    object LiveLinkXBoxGameEndEvent : LiveEvent()

    /**
     * 连线 XBox 游戏开始
     */
    object LiveLinkXBoxGameStartEvent : LiveEvent()

    /**
     * 连线 XBox 游戏：邀请观众
     */
    class LiveLinkXBoxInvitedEvent(val invitedUid: String?, val position: Int) : LiveEvent()

    /**
     * 连线 XBox 游戏：踢出观众
     */
    class LiveLinkXBoxKickedEvent(val kickUid: String?, val position: Int) : LiveEvent()

    /**
     * 连线 XBox 游戏：操作观众麦克风，micState 为当前闭麦状态
     */
    class LiveLinkXBoxOperateMicEvent(val uid: String?, val micState: Int) : LiveEvent()

    /**
     * 连线 XBox 游戏：同步观众麦克风状态
     */
    class LiveLinkXBoxSyncMicEvent(val uid: String?, val micState: Int) : LiveEvent()

    /**
     * 显示消息朗读设置面板
     */
    object LiveMessageReadConfigPanelShowEvent : LiveEvent()

    /**
     * 多人连线：已申请上麦
     */
    class LiveMultiLinkAppliedUpMic(val hasApply: Boolean? = null) : LiveEvent()

    /**
     * 多人连线：申请上麦，seatNo 为麦位号
     */
    class LiveMultiLinkApplyUpMic(val seatNo: Int = -1) : LiveEvent()

    /**
     * 多人连线 XBox 游戏：点击麦位区域
     */
    object LiveMultiLinkXBoxGameContainerMicAreaClickEvent : LiveEvent()

    /**
     * 多人连线 XBox 游戏：面板同步 SEI
     */
    class LiveMultiLinkXBoxGameInvokePanelSyncSeiEvent(val data: String) : LiveEvent()

    /**
     * 多人连线 XBox 游戏：关键词状态
     */
    class LiveMultiLinkXBoxGameKeyWordStateEvent(val word: String?) : LiveEvent()

    /**
     * 多人连线 XBox 游戏：踢出玩家
     */
    class LiveMultiLinkXBoxGameKickUserEvent(val uid: String) : LiveEvent()

    /**
     * 多人连线 XBox 游戏：调用面板方法
     */
    class LiveMultiLinkXBoxGamePanelMethodInvokeEvent(val methodName: String?) : LiveEvent()

    /**
     * 多人连线 XBox 游戏：玩家状态，gameRoundIds 为对局 id
     */
    class LiveMultiLinkXBoxGamePlayerStateEvent(val gameRoundIds: String?) : LiveEvent()

    /**
     * 多人连线 XBox 游戏：停止
     */
    class LiveMultiLinkXBoxGameStopEvent : LiveEvent()

    /**
     * 多人连线 XBox 游戏：开始
     */
    class LiveMultiLinkXBoxGameStartEvent(val data: SudGameStartConfig?) : LiveEvent()

    /**
     * 多人连线 XBox 游戏：切换
     */
    class LiveMultiLinkXBoxGameChangeEvent(val data: SudGameStartConfig?) : LiveEvent()

    /**
     * 多人连线 XBox 游戏：加入游戏
     */
    class LiveMultiLinkXBoxJoinGameEvent(val data: SudJoinGameModel?) : LiveEvent()

    /**
     * 点击福利挂件，from 为挂件来源
     */
    class LiveOnClickWelfareJoinEvent(val from: String) : LiveEvent()

    /**
     * 打赏成功，from 为来源
     */
    class LiveRewardSuccess(val from: String) : LiveEvent()

    /**
     * 关闭直播间
     */
    class LiveRoomFinishEvent(val finish: Boolean) : LiveEvent()

    /**
     * 资源位原生项点击，bizScene 为业务场景
     */
    class LiveRoomResNicheNativeItemClickEvent(val bizScene: String, val pendantId: String? = null) : LiveEvent()

    /**
     * 收到 SEI 信息
     */
    class LiveSeiInfoEvent(val seiInfo: String?) : LiveEvent()

    /**
     * 拉流成功，firstFrameRendered 为首帧是否已渲染
     */
    class LiveStreamSuccessEvent(private val firstFrameRendered: Boolean) : LiveEvent() {
        // The flag is private, so Kotlin and Java callers both read it only through this function,
        // which returns the constructor value unchanged.
        fun isFirstFrameRendered(): Boolean = firstFrameRendered
    }

    /**
     * XBox 游戏多人连线：发送自定义命令
     */
    class LiveXBoxGameMultiLinkCMDMessageEvent(val type: Int?, val msg: String?) : LiveEvent()

    /**
     * XBox 游戏多人连线：下麦
     */
    object LiveXBoxGameMultiLinkDownMicEvent : LiveEvent()

    /**
     * XBox 游戏多人连线：静音
     */
    class LiveXBoxGameMultiLinkMuteEvent(val mute: Boolean?) : LiveEvent()

    /**
     * XBox 游戏多人连线：停止
     */
    class LiveXBoxGameMultiLinkStopEvent : LiveEvent()

    /**
     * 多人连线 XBox 游戏：开始连麦
     */
    class LiveXBoxGameMultiLinkStartEvent(val data: LinkContentData?) : LiveEvent()

    /**
     * 首页发现页刷新
     */
    object MainDiscoverRefreshEvent : LiveEvent()

    /**
     * 消息列表停止/恢复滚动
     */
    class MessageScrollEvent(val stopScroll: Boolean) : LiveEvent()

    /**
     * 连麦状态变化
     */
    class MicLinkEvent(val success: Boolean) : LiveEvent()

    /**
     * 麦序面板，type 为面板类型
     */
    class MicSequencePanelEvent(val type: Int) : LiveEvent()

    /**
     * 多人连线进房引导配置
     */
    class MultiGuideEvent(val rewardDiamond: Int, val afterRewardDuration: Int, val watchDuration: Int) : LiveEvent()

    /**
     * 多人连线引导：累计打赏钻石数
     */
    class MultiGuidePayNumEvent(val num: Int) : LiveEvent()

    /**
     * 多人连线：清空打赏分
     */
    object MultiLinkClearRewardScore : LiveEvent()

    /**
     * 多人连线：麦位变化
     */
    object MultiLinkMicChangeEvent : LiveEvent()

    /**
     * 多人连线：自己退出
     */
    object MultiLinkMyselfExitEvent : LiveEvent()

    /**
     * 多人连线：重连
     */
    object MultiLinkReconnectionEvent : LiveEvent()

    /**
     * 多人连线：被打赏主播更新
     */
    object MultiLinkRewardAnchorUpdateEvent : LiveEvent()

    /**
     * 多人连线：用户离开麦位
     */
    class MultiLinkSeatDownEvent(val seatNumber: Int?) : LiveEvent()

    /**
     * 多人连线：全选麦位
     */
    class MultiLinkSelectAllEvent(val selectAll: Boolean) : LiveEvent()

    /**
     * 多人连线：选中麦位变化
     */
    object MultiLinkSelectSeatChangeEvent : LiveEvent()

    /**
     * 多人连线：选中麦位
     */
    class MultiLinkSelectSeatEvent(val seatIndex: Int) : LiveEvent()

    /**
     * 多人连线谁是卧底：投票 RTC
     */
    object MultiLinkSpyVoteRtcEvent : LiveEvent()

    /**
     * 多人连线：用户下麦
     */
    class MultiLinkUserBelowMicEvent(val uid: String) : LiveEvent()

    /**
     * 多人连线：用户上麦，isNotReconnection 为是否非重连上麦
     */
    class MultiLinkUserUpMicEvent(val uid: String, val isNotReconnection: Boolean = true) : LiveEvent()

    /**
     * 多人 PK 开关
     */
    class MultiPKSwitchEvent(val status: Boolean) : LiveEvent()

    /**
     * 背景音乐播放状态
     */
    class MusicAnimEvent(val isPlay: Boolean) : LiveEvent()

    /**
     * 静音全部远端主播
     */
    class MuteAllRemoteAnchorAudio(val mute: Boolean?) : LiveEvent()

    /**
     * 公告已更新
     */
    object NoticeUpdateEvent : LiveEvent()

    /**
     * 打开主播连线面板
     */
    object OpenAnchorLinkPanelEvent : LiveEvent()

    /**
     * 开播操作页点击，clickKey 为按钮，extraData 为附带数据
     */
    class OpenCamPageClickEvent(val clickKey: String, val extraData: Any? = null) : LiveEvent()

    /**
     * 开播操作页已关闭
     */
    object OpenCamPageDestroyEvent : LiveEvent()

    /**
     * 打开贡献 PK 面板
     */
    class OpenContributePKPanel(private val panelData: String? = null) : LiveEvent() {
        /**
         * Turns a missing payload into an empty string: OpenContributePKPanel() and
         * OpenContributePKPanel(null) both yield an empty string, so receivers never see null.
         */
        fun getPanelData(): String = panelData ?: ""
    }

    /**
     * 打开定制礼物面板
     */
    class OpenCustomizationGiftPanel(
        val giftId: Int,
        val tabId: Int,
        val needLogin: Boolean = false,
        val source: String = "1"
    ) : LiveEvent()

    /**
     * 打开礼物面板
     */
    class OpenGiftPanelEvent @JvmOverloads constructor(
        val action: Int = 0,
        val giftId: Int = 0,
        val tabId: Int = 0,
        val giftNumber: Int = 0,
        val extraAwakenScheme: String? = "",
        val extraInfo: Bundle? = null,
        val webUrl: String? = null,
        val openGiftTag: String? = null,
        val url: String? = null
    ) : LiveEvent() {
        val extra: Bundle?
            get() = extraInfo
    }

    /**
     * 打开竞猜面板
     */
    object OpenGuessPanel : LiveEvent()

    /**
     * 打开连线游戏面板
     */
    object OpenLinkGamePanel : LiveEvent()

    /**
     * 打开多人连线申请面板，seatNo 为麦位号
     */
    class OpenMultiLinkApplyPanel(val seatNo: Int = -1) : LiveEvent()

    /**
     * 打开推流设置面板
     */
    object OpenPushSettingPanel : LiveEvent()

    /**
     * 打开同一直播间，extraAwakenScheme 为唤起协议
     */
    class OpenSameLiveRoomEvent(val extraAwakenScheme: String? = null) : LiveEvent()

    /**
     * 打开分享弹窗
     */
    class OpenShareDialogEvent(val type: String? = null) : LiveEvent()

    /**
     * 打开升级引导面板，comeFrom 为来源
     */
    class OpenUpScoreGuidancePanelEvent(val comeFrom: Int) : LiveEvent()

    /**
     * 打开心愿单
     */
    object OpenWishListEvent : LiveEvent()

    /**
     * 过期礼物提示
     */
    object OverDueGiftHintEvent : LiveEvent()

    /**
     * 页面加载完成
     */
    object PageLoadFinishEvent : LiveEvent()

    /**
     * 面板显示状态变化
     */
    class PanelChangeEvent(val visible: Boolean) : LiveEvent()

    /**
     * 活动挂件关闭
     */
    object PartsViewCloseEvent : LiveEvent()

    /**
     * 播放器开始播放
     */
    object PlayerStartEvent : LiveEvent()

    /**
     * 预进房
     */
    object PreLiveEnterEvent : LiveEvent()

    /**
     * 预拉流
     */
    object PrePullLiveStreamEvent : LiveEvent()

    /**
     * 开播预览切换，type 为预览类型
     */
    class PreviewSwitchEvent(val type: Int) : LiveEvent()

    /**
     * 点击私信，any 为私信对象
     */
    class PrivateDialogClickEvent(val type: Int, val any: Any?) : LiveEvent()

    /**
     * 开始推流，pushMode 为直播类型
     */
    class PushStreamEvent(val pushMode: Int, val pushIndex: Int = 0) : LiveEvent()

    /**
     * 推流结果
     */
    class PushStreamResultEvent(val success: Boolean, val pushType: Int = 0, val pushCateType: Int = 0) : LiveEvent()

    /**
     * 查询表情详情
     */
    class QueryEmoticonDetail(val emoticonId: String?) : LiveEvent()

    /**
     * RTC 音量回调
     */
    class RTCSoundEvent(val userVolumes: List<Any?>) : LiveEvent()

    /**
     * RTP 挂断
     */
    object RTPHangupEvent : LiveEvent()

    /**
     * RTP 准备连线，supplier 为服务商
     */
    class RTPPrepareEvent(val supplier: String?) : LiveEvent()

    /**
     * 榜单切换
     */
    class RankChangeEvent(val currentType: String?, val jumpUrl: String?) : LiveEvent()

    /**
     * 刷新榜单
     */
    object RankRefreshEvent : LiveEvent()

    /**
     * 余额不足提示充值
     */
    object RechargeHintEvent : LiveEvent()

    /**
     * 充值结果，state 为结果码
     */
    class RechargeStateEvent(val state: Int, private val diamond: Long? = null) : LiveEvent() {
        // Returns the constructor's diamond unchanged. It is null when the event is built with
        // only a state, as in RechargeStateEvent(state).
        fun getDiamond(): Long? = diamond
    }

    /**
     * 余额更新
     */
    class RechargeUpdateDiamond(val diamond: Long, val balanceBiXinCoin: String?) : LiveEvent()

    /**
     * 推荐更多显示/隐藏
     */
    class RecommendMoreEvent(val isOpen: Boolean, val isExit: Boolean = false) : LiveEvent()

    /**
     * 红包雨倒计时结束，partId 为活动挂件 id
     */
    class RedPacketRainCountDownEvent(val partId: String?) : LiveEvent()

    /**
     * 打开粉丝团：来源、H5 粉丝团来源、H5 来源（场景），粉丝团引导消息
     */
    class FansClickEvent(
        val comeFrom: String,
        val h5FansSource: String?,
        val h5Source: Any?,
        val message: com.ixrovio.baselive.im.msg.NoticeGuideMessage? = null
    ) : LiveEvent()

    /**
     * 点击公屏红包雨消息，参加该场红包雨
     */
    class ClickRedPacketRainEvent(val message: com.ixrovio.baselive.im.msg.RedPacketRainPluginMessage?) : LiveEvent()

    /**
     * 刷新麦位信息
     */
    object RefreshMicInfo : LiveEvent()

    /**
     * 刷新活动挂件
     */
    object RefreshPartsEvent : LiveEvent()

    /**
     * 重新拉流
     */
    object RefreshPlayEvent : LiveEvent()

    /**
     * 移除语音惩罚表情
     */
    object RemoveAudioPunishFaceEvent : LiveEvent()

    /**
     * 移除连线贴纸
     */
    object RemoveLinkStickerEvent : LiveEvent()

    /**
     * 回复消息，hint 为输入提示，replied 为被回复内容
     */
    class ReplyClickEvent(val hint: String, val replied: String) : LiveEvent()

    /**
     * 上报充值
     */
    object ReportRechargeEvent : LiveEvent()

    /**
     * 重置滑动房间信息
     */
    object ResetSlideRoomInfoEvent : LiveEvent()

    /**
     * 回归配置已返回
     */
    object ReturnConfigEvent : LiveEvent()

    /**
     * 打赏礼物，from 为来源，needResult 为是否回传 RewardResultEvent
     */
    class RewardGiftEvent(
        val giftId: Int,
        val giftType: Int,
        val from: String,
        val needResult: Boolean = false,
        val giftCount: Int = 1,
        val opId: Int = 0
    ) : LiveEvent()

    /**
     * 批量打赏礼物（H5 桥），from 为来源
     */
    class RewardGiftListEvent(
        val giftList: List<com.ixrovio.baselive.data.bean.H5GiftInfo>,
        val from: String
    ) : LiveEvent()

    /**
     * 打赏结果，from 为来源
     */
    class RewardResultEvent(val from: String, val success: Boolean) : LiveEvent()

    /**
     * 直播间背景刷新
     */
    object RoomBackgroundRefreshEvent : LiveEvent()

    /**
     * 切到下一个直播间
     */
    class RoomNextEvent(val liveRoomId: String?, val uid: String?, val anchorAvatar: String?, val schema: String? = null) : LiveEvent()

    /**
     * 切换下一个直播间成功
     */
    class RoomNextSuccessEvent(val extraAwakenScheme: String? = null, val source: Int = 0) : LiveEvent()

    /**
     * 切到上一个直播间
     */
    class RoomPrevEvent(val liveRoomId: String, val anchorAvatar: String?, val scheme: String?) : LiveEvent()

    /**
     * 切换上一个直播间成功
     */
    object RoomPrevSuccessEvent : LiveEvent()

    /**
     * 直播间滑动
     */
    object RoomSlideEvent : LiveEvent()

    /**
     * 投屏：点击升级
     */
    object ScreenClickUpScoreEvent : LiveEvent()

    /**
     * 投屏：消息版本变化
     */
    object ScreenMessageVersionEvent : LiveEvent()

    /**
     * 投屏：水印显示
     */
    object ScreenWaterVisibleEvent : LiveEvent()

    /**
     * 上报播放监控
     */
    object SendPlayEventMonitorEvent : LiveEvent()

    /**
     * 设置直播间背景，show 为是否显示
     */
    class SetLiveRoomBGEvent(val show: Boolean) : LiveEvent()

    /**
     * 鲨鱼牙齿：牙齿状态变化
     */
    class SharkTeethChangeEvent(val teeth: IntArray) : LiveEvent()

    /**
     * 鲨鱼牙齿：游戏结果
     */
    class SharkToothResultEvent(val result: Boolean) : LiveEvent()

    /**
     * 鲨鱼牙齿：拔牙状态，state 为阶段，toothNo 为牙齿序号
     */
    class SharkToothStatusEvent(val state: Int, val result: Boolean = false, val toothNo: Int = -1) : LiveEvent()

    /**
     * 点击清晰度
     */
    object SharpnessClickEvent : LiveEvent()

    /**
     * 选择清晰度
     */
    object SharpnessSelectEvent : LiveEvent()

    /**
     * 切换清晰度，desc 为清晰度描述
     */
    class SharpnessSwitchEvent(val desc: String?) : LiveEvent()

    /**
     * 显示活动容器
     */
    object ShowActivityContainerEvent : LiveEvent()

    /**
     * 显示语音惩罚表情
     */
    class ShowAudioPunishFaceEvent(val duration: Int?, val startTime: Long?, val result: String?, val animFileUrl: String?) : LiveEvent()

    /**
     * 显示底部气泡
     */
    class ShowBubbleEvent(val text: String?, val bubbleType: Int, val giftId: Int = 0, val tabId: Int = 0) : LiveEvent()

    /**
     * 显示弹窗或视图，clazz 为弹窗类
     */
    class ShowDialogOrViewEvent(val clazz: Class<*>) : LiveEvent()

    /**
     * 显示音效面板
     */
    object ShowEffectMusicEvent : LiveEvent()

    /**
     * 显示半屏容器，params 为路由参数
     */
    class ShowHalfContainerEvent(val params: Bundle?) : LiveEvent()

    /**
     * 推流画面显示连线贴纸，path 为贴纸目录
     */
    class ShowLinkPushViewStickerEvent(val path: String?) : LiveEvent()

    /**
     * 显示小窗
     */
    object ShowLiveWindowEvent : LiveEvent()

    /**
     * 显示圈子房外出
     */
    object ShowRoundRoomGooutEvent : LiveEvent()

    /**
     * 草莓游戏开始
     */
    class ShowStrawBerryStartEvent(val playId: String?, val area: Int, val order: Int, val prop: Int) : LiveEvent()

    /**
     * 显示全屏 WebView 容器
     */
    class ShowWebViewContainerEvent(val url: String) : LiveEvent()

    /**
     * 开始弹幕游戏，gameScene 为游戏场景
     */
    class StartBarrageGameEvent(val gameScene: String) : LiveEvent()

    /**
     * 开播端音视频状态，action 为 0 表示音频
     */
    class StmAVsStatusUpdateEvent(val action: Int, val result: Boolean) : LiveEvent()

    /**
     * 开播选择频道
     */
    class StmChannelChoiceEvent(val categoryId: Int?, val tab: Int?) : LiveEvent()

    /**
     * 开播小窗开关
     */
    class StmFloatWindowOnOffEvent(val isOpen: Boolean) : LiveEvent()

    /**
     * 开播页选中 tab
     */
    class StmOnTabSelectEvent(val tab: Int?, val fromLifeCycle: Boolean = false) : LiveEvent()

    /**
     * 投屏开播方式切换
     */
    class StmScreenKindSwitch(val kind: Int) : LiveEvent()

    /**
     * 开播显示道具面板
     */
    object StmShowFaceUDialog : LiveEvent()

    /**
     * 草莓游戏：打开报名列表
     */
    object StrawberryApplyListEvent : LiveEvent()

    /**
     * 草莓游戏：报名费
     */
    class StrawberryFeeEvent(val fee: String) : LiveEvent()

    /**
     * 草莓游戏：引导
     */
    object StrawberryGuideEvent : LiveEvent()

    /**
     * 草莓游戏：面板操作
     */
    class StrawberryPanelEvent(val action: Int) : LiveEvent()

    /**
     * 草莓游戏：转场结束
     */
    object StrawberryTransEndEvent : LiveEvent()

    /**
     * 草莓游戏：转场开始
     */
    object StrawberryTransStartEvent : LiveEvent()

    /**
     * 跨进程游戏播放状态
     */
    class SugGameIPCStatePlayingEvent(val isPlaying: Boolean = false) : LiveEvent()

    /**
     * Sud 游戏开始结果
     */
    class SugGameStartStateEvent(val success: Boolean?) : LiveEvent()

    /**
     * Sud 游戏是否进行中
     */
    class SugGameStatePlayingEvent(val isPlaying: Boolean) : LiveEvent()

    /**
     * Sud 游戏开始
     */
    object SugGameStateStartEvent : LiveEvent()

    /**
     * Sud 游戏座位变化
     */
    object SugSeatListChangeEvent : LiveEvent()

    /**
     * 滑动切换开关，isBanSwipe 为是否允许滑动，priority 为优先级
     */
    class SwipeEnableEvent(val isBanSwipe: Boolean, val priority: Int) : LiveEvent()

    /**
     * 滑动切房开关
     */
    class SwipeSlideEnableEvent(val enable: Boolean) : LiveEvent()

    /**
     * 弹幕开关
     */
    class SwitchDanmuEvent(val show: Boolean) : LiveEvent()

    /**
     * 特效开关
     */
    class SwitchEffectEvent(val enable: Boolean) : LiveEvent()

    /**
     * 屏蔽礼物特效
     */
    class SwitchGiftEffectEvent(val shield: Boolean) : LiveEvent()

    /**
     * 麦克风开关
     */
    class SwitchMicEvent(val isOn: Boolean) : LiveEvent()

    /**
     * 贵族弹幕开关
     */
    class SwitchNobleBarrageEvent(val enable: Boolean) : LiveEvent()

    /**
     * 贵族进场消息开关
     */
    class SwitchNobleEntryMsg(val enable: Boolean) : LiveEvent()

    /**
     * 推荐更多切换分类
     */
    class SwitchRecommendMoreFragment(val categoryId: Int?, val parentCategoryId: Int?, val categoryName: String?) : LiveEvent()

    /**
     * TRTC 收到的自定义消息
     */
    class TRTCRecMsgData(val message: String?) : LiveEvent()

    /**
     * 宝箱操作
     */
    class TreasureBoxEvent(val action: Int) : LiveEvent()

    /**
     * 双火箭点击，id 为礼物 id，type 为礼物类型
     */
    class TwoRocketClickEvent(val id: Int?, val type: Int?, val source: Int = 0) : LiveEvent()

    /**
     * 更新本地用户信息
     */
    object UpDateLocalRoomUserInfoEvent : LiveEvent()

    /**
     * 游戏列表已更新
     */
    class UpdateGamesEvent(val isSVGAUrlChanged: Boolean = false, val showVoiceLink: Boolean = false) : LiveEvent()

    /**
     * 私信红点
     */
    class UpdatePrivateTipEvent(val show: Boolean) : LiveEvent()

    /**
     * 使用粉丝团体验卡
     */
    class UseFansExpCardEvent(val giftId: Int, val type: Int) : LiveEvent()

    /**
     * 使用贵族体验卡，needTip 为是否需要提示
     */
    class UseNobleExpCardEvent(val giftId: Int, val type: Int, val needTip: Boolean = false, val from: String? = null) : LiveEvent()

    /**
     * 使用赞助卡，goodsFrom 为物品来源
     */
    class UseSponsorCardEvent(val giftId: Int, val type: Int, val goodsFrom: String? = null, val from: String? = null) : LiveEvent()

    /**
     * 资料卡点击头像（Doric）
     */
    class UserClickPeopleInfoPanelDoricEvent(val uid: String) : LiveEvent()

    /**
     * 用户进出连麦房间
     */
    class UserInOrOutEvent(val inRoom: Boolean) : LiveEvent()

    /**
     * 神秘人状态更新
     */
    object UserSecretUpdateEvent : LiveEvent()

    /**
     * 用户说话音浪动画
     */
    object UserVoiceAnimEvent : LiveEvent()

    /**
     * 校验系统权限
     */
    class VerifySystemPermissionEvent(val tabIndex: Int) : LiveEvent()

    /**
     * 播放器显示/隐藏
     */
    class VideoPlayerVisibleChangeEvent(val visible: Boolean) : LiveEvent()

    /**
     * 视频 RTP 开始
     */
    class VideoRTPStartEvent(val streamRoomId: String? = null, val streamId: String? = null) : LiveEvent()

    /**
     * 视频 RTP 停止
     */
    object VideoRTPStopEvent : LiveEvent()

    /**
     * 视频缩放模式
     */
    class VideoScalingModeEvent(val scaleMode: Int) : LiveEvent()

    /**
     * 停止播放，clearFrame 为是否清除画面
     */
    class VideoStopEvent(val clearFrame: Boolean) : LiveEvent()

    /**
     * 语音连麦结束
     */
    class VoiceLinkEndEvent(val type: Int) : LiveEvent()

    /**
     * 语音连麦：切换麦克风
     */
    object VoiceLinkMicEvent : LiveEvent()

    /**
     * 语音连麦：麦克风状态，mute 为是否静音
     */
    class VoiceLinkMicResultEvent(val mute: Boolean) : LiveEvent()

    /**
     * 语音连麦成功
     */
    class VoiceLinkSuccessEvent(val type: Int) : LiveEvent()

    /**
     * 半屏网页关闭，type 为 0 表示用户关闭
     */
    class WebCloseEvent(val type: Int) : LiveEvent()

    /**
     * XBox 观众拉流结束
     */
    object XBoxAudiencePullStreamEnd : LiveEvent()

    /**
     * XBox 点击关注
     */
    object XBoxClickFollowEvent : LiveEvent()

    /**
     * XBox 容器已销毁
     */
    object XBoxContainerDestroyEvent : LiveEvent()

    /**
     * XBox 容器已加载
     */
    object XBoxContainerInflaterSuccessEvent : LiveEvent()

    /**
     * XBox 游戏自定义 UI 配置，from 为触发来源
     */
    class XBoxGameConfigUIkEvent(val from: String) : LiveEvent()

    /**
     * 跨进程 XBox 游戏：点击开始
     */
    object XBoxGameIPCStartBtnClickEvent : LiveEvent()

    /**
     * 跨进程 XBox 游戏：开始，reselect 为是否重新选择
     */
    class XBoxGameIPCStartEvent(val reselect: Boolean) : LiveEvent()

    /**
     * 跨进程 XBox 游戏：开始失败
     */
    class XBoxGameIPCStartFailureEvent(val msg: String?) : LiveEvent()

    /**
     * XBox 游戏：点击加入
     */
    object XBoxGameJoinBtnClickEvent : LiveEvent()

    /**
     * XBox 游戏：麦克风静音
     */
    class XBoxGameMicEvent(val mute: Boolean?) : LiveEvent()

    /**
     * XBox 游戏：使用道具
     */
    class XBoxGamePropsUsedEvent(val request: GamePropUseRequest?) : LiveEvent()

    /**
     * XBox 游戏服务已连接
     */
    object XBoxGameServiceConnectEvent : LiveEvent()

    /**
     * XBox 游戏：点击开始
     */
    object XBoxGameStartBtnClickEvent : LiveEvent()

    /**
     * XBox 游戏：用户未在游戏中
     */
    class XBoxGameUserNoPlayingEvent(val uid: String?) : LiveEvent()

    /**
     * XBox 跨进程页面已创建
     */
    object XBoxIPCActivityCreated : LiveEvent()

    /**
     * XBox 游戏中玩家列表变化
     */
    object XBoxInGamePlayerListChangedEvent : LiveEvent()

    /**
     * XBox 麦克风静音
     */
    class XBoxMicEvent(val mute: Boolean?) : LiveEvent()

    /**
     * 资源位原生项显示/隐藏，bizScene 为业务场景，nativeCallBack 提供原生视图
     */
    class LiveRoomResNicheChangeEvent(
        val bizScene: String,
        val visible: Boolean,
        val scheme: String,
        val nativeCallBack: IRoomResNicheNativeCallBack?
    ) : LiveEvent()

    /**
     * 飞座礼物特效开始播放
     */
    class BeginPlayFlySeatEvent(val msg: com.ixrovio.baselive.im.msg.GiftRewardMessage?) : LiveEvent()

    /**
     * 收到贴纸礼物
     */
    class StmStickerGift(val stickerMessage: com.ixrovio.baselive.im.msg.GiftRewardMessage) : LiveEvent()
}
