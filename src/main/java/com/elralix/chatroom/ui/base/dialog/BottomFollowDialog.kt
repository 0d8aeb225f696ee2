/*
 * Shows a bottom-anchored red packet notice only when the packet type equals the companion's
 * defaultType, with a claim button that stays disabled until a countdown reaches zero. The
 * countdown comes from one of two sources: the container's shared world red packet timer, reached
 * through a registered listener, or a local one-second interval that decrements the entity's own
 * seconds. Separately, showDialog starts a ten-second auto-dismiss timer whose expiry sets
 * autoClosed. Both Rx timers go into one CompositeDisposable, which is cleared in onDestroyView.
 * newInstance and setPacketEntity must run before the view is built, because initViews reads both.
 */
package com.elralix.chatroom.ui.base.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.BottomPacketEntity
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.BottomBannerInfoModel
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.RedPacketTimerListenerList
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.ui.room.listener.RedPacketTimerListener
import com.elralix.chatroom.util.FormatUtils
import com.mivomex.common.SimpleSubscriber
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 跟进房间提醒（底部）
 */
@PageId(name = "PageId-94BD6G2H")
class BottomFollowDialog : BaseKotlinDialogFragment() {

    /**
     * Set only through newInstance. When it is null, the tracked room id is an empty string and no
     * timer registration or grab dispatch happens.
     */
    private var container: ChatRoomContainer? = null
    /**
     * If this is still null when initViews runs, nothing is bound and no countdown starts.
     */
    private var packetEntity: BottomPacketEntity? = null
    /**
     * Becomes true only when the auto-dismiss timer reaches zero. trackDismiss reports it as "1",
     * or "0" otherwise.
     */
    private var autoClosed: Boolean = false
    /**
     * Stays -1 until newInstance sets it. Both the view setup and tracking type "3" apply only
     * when it equals defaultType, which is 4.
     */
    private var packetType: Int = -1

    private var autoDismissDisposable: Disposable? = null
    private var countDownDisposable: Disposable? = null

    private val disposables = CompositeDisposable()

    /**
     * Kept as a single field so that the instance added to the container's listener set is the
     * same one removed in onDestroyView.
     */
    private val mRedPacketTimerListener = object : RedPacketTimerListener {
        override fun onTick(countDown: Int) {
            updateCountDownButton(countDown)
        }
    }

    companion object {

        private var defaultType = 4

        fun newInstance(container: ChatRoomContainer?, type: Int): BottomFollowDialog {
            val fragment = BottomFollowDialog()
            fragment.container = container
            fragment.packetType = type
            return fragment
        }

        fun getRedPacketType(): Int = defaultType
    }

    fun setPacketEntity(packetEntity: BottomPacketEntity) {
        this.packetEntity = packetEntity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tracked type is "3" for the red packet type and an empty string for every other
        // type.
        val _groupId = if (packetType == defaultType) "3" else ""
        YppTracker.trackPage(this, mapOf(
                "roomId" to (container?.getRoomId() ?: ""),
                "type" to _groupId
        ))
    }

    override fun onStart() {
        super.onStart()
        // The y offset lifts the bottom-gravity window 10dp above the screen edge. Assigning
        // attributes back to the window applies the change.
        val attributes = getDialog()?.window?.attributes
        attributes?.y = ScreenUtil.dip2px(getContext(), 10f)

        getDialog()?.window?.attributes = attributes
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    override fun getLayoutResId(): Int = R.layout.dialog_follow_bottom

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs before the timers are cleared, so it reads the final autoClosed value.
        trackDismiss()
        // Stops both timers so that no later tick touches mRootView after the view is gone.
        disposables.clear()
        // Without this, the shared timer would keep calling into a destroyed dialog.
        container?.acquire(RedPacketTimerListenerList::class.java)?.listeners?.remove(mRedPacketTimerListener)
    }

    override fun getWindowSizeMode(): Int = 1

    override fun getGravity(): Int = Gravity.BOTTOM

    private fun bindPacket(packet: BottomPacketEntity) {
        if (packet.isMonitorTimer == true) {//全场定时活动
            // Seeds the button from the first world red packet's current countDown, so a value
            // shows before the next shared tick arrives.
            container?.acquire(BottomBannerInfoModel::class.java)?.bannerInfos
                    ?.filter { it.isWorldRedPacket() }
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { updateCountDownButton(it[0].countDown) }

            //判断是否存在定时Cache,如果存在不需要重新添加
            val cache = container?.acquire(RedPacketTimerListenerList::class.java)
            // If no listener cache exists yet, it provides a new set holding this listener.
            // Otherwise it adds the listener to the existing set.
            if (container == null || cache == null || cache.listeners == null) {
                //创建定时Cache
                container?.provide(RedPacketTimerListenerList(mutableSetOf(mRedPacketTimerListener)))
            } else {
                cache.listeners?.add(mRedPacketTimerListener)
            }
        } else {
            // Each second the entity's own countDownSeconds is decremented and the button
            // refreshed. For example, 3 shows 2, 1 and then 0, at which point the subscription
            // disposes itself and the button becomes enabled.
            if (packet.countDownSeconds > 0) {
                countDownDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : SimpleSubscriber<Long>() {
                            override fun onNext(aLong: Long?) {
                                super.onNext(aLong)
                                packet.countDownSeconds--
                                updateCountDownButton(packet.countDownSeconds)
                                if (packet.countDownSeconds == 0) {
                                    countDownDisposable?.dispose()
                                }
                            }
                        })
            }
            // Added only when a local timer was created, so that onDestroyView can stop it if it
            // is still running.
            countDownDisposable?.let {
                disposables.add(it)
            }
        }
    }

    private fun trackClick(groupId: String) {
        val map = HashMap<String, String>()
        map["type"] = groupId
        map["roomId"] = container?.getRoomId() ?: ""
        YppTracker.trackEvent("ElementId-56B843D2", "PageId-94BD6G2H", map)
    }

    override fun initViews() {
        // Other packet types keep the layout's default content.
        if (packetType == defaultType) {
            packetEntity?.let { packet ->
                mRootView.apply {
                    findViewById<ImageView>(R.id.icon).apply {
                        this.background = ResourceUtils.getDrawable(R.drawable.chatroom_shape_fff6f7f9_8)
                        ImageLoader.loadWithDefaultEmoji(packet.coverUrl, this)
                    }
                    //标题
                    findViewById<TextView>(R.id.title).apply {
                        setTextColor(Color.parseColor("#FF111111"))
                        text = "红包通知"
                    }
                    //副标题
                    findViewById<TextView>(R.id.subtitle).apply {
                        setTextColor(Color.parseColor("#FF999999"))
                        text = "世界红包惊喜即将放送"
                    }

                    findViewById<TextView>(R.id.btnFollow).apply {
                        minWidth = ScreenUtil.dp2px(72f)
                        setPadding(ScreenUtil.dp2px(10f), ScreenUtil.dp2px(7f), ScreenUtil.dp2px(10f), ScreenUtil.dp2px(7f))
                        setTextColor(Color.parseColor("#FFFFFFFF"))
                        background = ResourceUtils.getDrawable(R.drawable.chatroom_selector_packet_bottom_dialog_btn)
                        // The button is enabled only at zero seconds. While seconds remain, the
                        // text is the FormatUtils duration followed by the waiting suffix.
                        isEnabled = packet.countDownSeconds == 0
                        text = chooseValue(packet.countDownSeconds > 0, FormatUtils.formatDurationShort(packet.countDownSeconds) + " 后领取", "领取")
                        setOnClickListener {
                            trackClick("3")
                            //点击按钮，领取红包
                            container?.dispatchMessage(BoardMessage.MSG_RED_PACKET_GRAB, true)
                            dismiss()
                        }
                    }
                    // Runs after the button is set up, because both timer paths rewrite this same
                    // button.
                    bindPacket(packet)
                }
            }
        }
    }

    /**
     * Shared by the listener path and the local interval path.
     */
    private fun updateCountDownButton(countDown: Int) {
        mRootView.findViewById<TextView>(R.id.btnFollow).apply {
            isEnabled = countDown == 0
            text = chooseValue(countDown > 0, FormatUtils.formatDurationShort(countDown) + " 后领取", "领取")
        }
    }

    override fun showDialog(manager: FragmentManager?) {
        super.showDialog(manager)
        // Restarts the auto-dismiss countdown every time the dialog is shown.
        getMatchParentSize()
    }

    fun getMatchParentSize() {
        // Disposing the previous timer keeps repeated showDialog calls from running two
        // countdowns.
        autoDismissDisposable?.dispose()
        // Ticks display 9 down to 0. On the tenth tick the value reaches 0, which sets autoClosed
        // and dismisses the dialog.
        var timer = 10
        autoDismissDisposable = Flowable
            .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onNext(num: Long) {
                        timer--
                        mRootView.findViewById<TextView>(R.id.countDown).apply {
                            text = timer.toString()
                        }
                        if (timer == 0) {
                            autoClosed = true
                            dismiss()
                        }
                    }
                })

        disposables.add(autoDismissDisposable!!)
    }

    private fun trackDismiss() {
        val map = HashMap<String, String>()
        map["roomId"] = container?.getRoomId() ?: ""
        // "1" marks a timer-driven close. Any other dismissal, such as the claim button, reports
        // "0".
        map["type"] = if (autoClosed) "1" else "0"
        YppTracker.trackEvent("ElementId-H2DGFA65", "PageId-94BD6G2H", map)
    }

}
