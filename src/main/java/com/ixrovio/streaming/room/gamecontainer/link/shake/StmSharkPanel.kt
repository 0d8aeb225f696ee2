/*
 * Runs one round of a 16-tooth shark game inside a linked room panel, driven by room messages and
 * StreamApi responses. A start message resets the local tooth list and shows a start dialog; when
 * the initiator's dialog closes, the tooth states are loaded. Each load posts a teeth-change event
 * and, two seconds later, shows or refreshes SharkToothSelectFragment in R.id.fl_shark. A tooth
 * click calls chooseTooth and posts status events with the result. Every message path needs
 * avLinkData.faceId, so setAvLinkData must be called first; endGame and release tear down timers,
 * dialogs and subscriptions.
 */
package com.ixrovio.streaming.room.gamecontainer.link.shake

import android.content.Context
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.AVLinkSharkPressToothMessage
import com.ixrovio.baselive.im.msg.AVLinkSharkStartMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.ToothChoose
import com.ixrovio.streaming.data.bean.ToothState
import com.mivomex.common.SimpleSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class StmSharkPanel(
    val context: Context?,
    private val gamePanel: ConstraintLayout?
) {

    /**
     * Holds HTTP subscriptions added through addDisposable. endGame(false) clears it so the panel
     * can be reused. release disposes it, after which CompositeDisposable disposes any later
     * addition at once.
     */
    private val disposables = CompositeDisposable()
    //region Game Variables

    private var toothSelectFragment: SharkToothSelectFragment? = null
    private var beginDialog: StmSharkGameToBeginDialog? = null
    private var startDialog: StmSharkGameStartDialog? = null
    private var dismissListener: StmSharkGameStartDialog.OnDismissListener? = null
    private var avLinkData: AVLinkData? = null

    private var shakeDisposable: Disposable? = null
    /**
     * Pending two-second refresh timer from postToothStates. It is replaced on each post, so only
     * the latest tooth list drives the panel.
     */
    private var statusDisposable: Disposable? = null

    /**
     * Local tooth states in position order. A successful load replaces the whole list, and
     * updateToothState patches single entries by toothNo.
     */
    private var toothStates: ArrayList<ToothState>? = null
    /**
     * Set by a start message and cleared by endGame. While false, handleGamePanel still configures
     * the fragment but does not attach it.
     */
    private var started = false


    /**
     * 重置16颗牙齿的状态，用于每局开始前初始化
     * 从1开始计数
     */
    private fun resetToothStates() {
        toothStates?.clear()
        toothStates = ArrayList()
        // Tooth numbers run 1 to 16, so tooth n sits at list index n-1, which matches
        // teethArray[index - 1] in the click handler.
        for (index in 1..16) {
            val toothState = ToothState().apply { toothNo = index }
            toothState.state = 0
            toothStates?.add(toothState)
        }
    }

    /**
     * 加载牙齿数据
     * @param faceId 游戏ID
     */
    fun loadToothList(faceId: String) {
        // On failure the last known local states are posted again so the UI still refreshes. On
        // success the server list replaces the local one, and a null list changes nothing.
        val subscriber = StreamApi.getToothStates(faceId)
            .subscribeWith(object : XxqResultSubscriber<ArrayList<ToothState>>() {
                override fun reportError(reason: String) {
                    super.reportError(reason)
                    toothStates?.let { postToothStates(it) }
                }

                override fun onSuccesses(list: ArrayList<ToothState>?) {
                    list?.let {
                        toothStates = list
                        postToothStates(list)
                    }
                }
            })
        addDisposable(subscriber)
    }

    /**
     * 将牙齿状态转换为业务层需要的数据模型
     * @param toothList 牙齿数据
     */
    private fun postToothStates(toothList: ArrayList<ToothState>) {
        // The slots are filled in list order. A list longer than 16 throws
        // ArrayIndexOutOfBoundsException, and a shorter one leaves the trailing slots at 0.
        val teethArray = IntArray(16) { 0 }
        for (index in 0..toothList.lastIndex) {
            teethArray[index] = toothList[index].state
        }
        LiveHelper.postEvent(LiveEvent.SharkTeethChangeEvent(teethArray))
        // Disposing the previous timer means several quick loads, such as back-to-back press
        // messages, refresh the panel once, two seconds after the last one.
        statusDisposable?.dispose()
        statusDisposable = Flowable.timer(2000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long?>() {
                override fun onResult(success: Boolean, aLong: Long?) {
                    // The refresh and status event 1 happen only while avLinkData carries a
                    // faceId.
                    avLinkData?.faceId?.let { faceId ->
                        handleGamePanel(
                            faceId,
                            toBooleanStates(toothList),
                            teethArray
                        )
                        LiveHelper.postEvent(LiveEvent.SharkToothStatusEvent(1))
                    }
                }
            })
    }

    /**
     * 展示游戏开始弹窗
     * @param isRandom 是否是随机玩法
     * @param isFirst 是否是发起者
     * @param name 指定玩法下的，被指定者的姓名
     * @param avatar 指定玩法下的，被指定者的头像地址
     * @param listener 游戏开始弹窗的隐藏监听
     */
    private fun showStartDialog(
        isRandom: Boolean,
        isFirst: Boolean,
        name: String?,
        avatar: String?,
        listener: StmSharkGameStartDialog.OnDismissListener?
    ) {
        // The dialog is built lazily in gamePanel's R.id.dialogPanel and reused. If that view is
        // missing, nothing is shown and the listener never fires, so the initiator's tooth load
        // never starts.
        if (startDialog == null) {
            gamePanel?.findViewById<RelativeLayout?>(R.id.dialogPanel)
                ?.let {
                    startDialog = StmSharkGameStartDialog(it)
                }
        }
        startDialog?.setStartInfo(isRandom, true, isFirst, name, avatar)
        startDialog?.setDismissListener(listener)
        startDialog?.show()
    }

    /**
     * 以随机玩法展示游戏开始弹窗
     * @param isFirst 是否是发起者
     * @param listener 游戏开始弹窗的隐藏监听
     */
    private fun showRandomStart(
        isFirst: Boolean,
        listener: StmSharkGameStartDialog.OnDismissListener?
    ) {
        // Random mode has no target user, so the name and avatar are passed as empty strings.
        showStartDialog(true, isFirst, "", "", listener)
    }

    /**
     * 以指定玩法展示游戏开始弹窗
     * @param isFirst 是否是发起者
     * @param name 指定玩法下的，被指定者的姓名
     * @param avatar 指定玩法下的，被指定者的头像地址
     * @param listener 游戏开始弹窗的隐藏监听
     */
    private fun showNamedStart(
        isFirst: Boolean,
        name: String?,
        avatar: String?,
        listener: StmSharkGameStartDialog.OnDismissListener?
    ) {
        showStartDialog(false, isFirst, name, avatar, listener)
    }

    /**
     * 将牙齿数据转换为 true / false 集合， true 为被选中，false 为未被选中
     * @param list 牙齿数据
     */
    private fun toBooleanStates(list: List<ToothState>): Array<Boolean?> {
        // Every slot starts false, so slots past the list's size stay false. A state other than 0
        // or 1 also leaves false; for example states [1, 0, 2] give true, false, false, and the
        // rest false.
        val teePanels = arrayOfNulls<Boolean>(16)
        for (index in 0..15) {
            teePanels[index] = false
        }
        list.forEachIndexed { index, toothState ->
            when {
                toothState?.state == 1 -> {
                    teePanels[index] = true
                }
                toothState?.state == 0 -> {
                    teePanels[index] = false
                }
            }
        }
        return teePanels
    }

    //endregion

    /**
     * 关闭游戏
     * @param endNormal 是否正常结束
     */
    fun endGame(endNormal: Boolean = false) {
        // Both dialogs are dismissed with their listener detached, so closing the start dialog
        // here does not trigger loadToothList.
        started = false
        shakeDisposable?.dispose()
        statusDisposable?.dispose()
        dismissListener = null
        dismissStartDialog(false)
        dismissBeginDialog(false)
        // A normal end keeps in-flight HTTP calls and leaves the fragment on screen. Any other end
        // cancels them and removes the fragment.
        if (!endNormal) {
            disposables.clear()
            dismissSharkPopup()
        }
    }

    /**
     * 刷新当前正在游戏的牙齿状态
     * @param faceId 游戏ID
     * @param toothStates 牙齿状态
     * @param teethArray 牙齿状态（旧）
     */
    private fun handleGamePanel(
        faceId: String,
        toothStates: Array<Boolean?>,
        teethArray: IntArray
    ) {
        // Fragment transactions and listener setup run on the UI thread.
        return runOnUiThread {
            (context as? FragmentActivity)?.let { context ->
                val manager = context.supportFragmentManager ?: return@let
                // The fragment is created once and reused across rounds. Its dismiss callback
                // removes it from the container.
                if (toothSelectFragment == null) {
                    toothSelectFragment = SharkToothSelectFragment.newInstance()
                    toothSelectFragment?.setDismissListener(object :
                        SharkToothSelectFragment.ToPopupDismissListener {
                        override fun onDismiss() {
                            dismissSharkPopup()
                        }
                    })
                }
                // The click listener is set again on every refresh so it captures the current
                // faceId and teethArray.
                toothSelectFragment?.setToothClickListener(object :
                    ToothMapView.OnToothClickListener {
                    override fun onToothClick(index: Int) {
                        // 禁用点击
                        toothSelectFragment?.disableTouch()
                        val subscriber = StreamApi.chooseTooth(
                            faceId,
                            index.toString()
                        )
                            .subscribeWith(object : XxqResultSubscriber<ToothChoose>() {
                                override fun reportError(reason: String) {
                                    super.reportError(reason)
                                    // On failure the tooth is highlighted again and marked
                                    // unpressed (0) locally.
                                    toothSelectFragment?.highlightTooth(index)
                                    toothSelectFragment?.enableTouch()
                                    updateToothState(index, 0)
                                }

                                override fun onSuccesses(choice: ToothChoose?) {
                                    if (choice?.isSafe == true) {
                                        toothSelectFragment?.showPassPanel()
                                        // index is used as a 1-based tooth number; for example,
                                        // clicking tooth 3 sets teethArray[2] to 1 before the
                                        // change event is posted.
                                        teethArray[index - 1] = 1
                                        LiveHelper.postEvent(
                                            LiveEvent.SharkTeethChangeEvent(
                                                teethArray
                                            )
                                        )
                                        // Status 2 carries true and the tooth index for a safe
                                        // tooth. The unsafe branch posts false without an index
                                        // and leaves teethArray unchanged.
                                        LiveHelper.postEvent(
                                            LiveEvent.SharkToothStatusEvent(
                                                2,
                                                true,
                                                index
                                            )
                                        )
                                    } else {
                                        toothSelectFragment?.playSelectAnimation()
                                        LiveHelper.postEvent(
                                            LiveEvent.SharkToothStatusEvent(
                                                2,
                                                false
                                            )
                                        )
                                    }
                                    // Either outcome marks the tooth as pressed in the local list.
                                    updateToothState(index, 1)
                                }
                            })
                        addDisposable(subscriber)
                    }
                })
                toothSelectFragment?.setClickedList(toothStates)
                // The fragment is placed into R.id.fl_shark only after a start message has set
                // started.
                toothSelectFragment?.takeIf { started }?.also {
                    manager.beginTransaction()
                        .replace(
                            R.id.fl_shark,
                            it
                        )
                        .commitAllowingStateLoss()
                }
                toothSelectFragment?.resetViews()
            }
        }
    }

    /**
     * 刷新牙齿状态
     * @param toothNo 牙齿位置
     * @param state state 状态
     */
    private fun updateToothState(
        toothNo: Int,
        state: Int
    ) {
        // Does nothing when toothStates is null or no entry has that toothNo.
        toothStates?.find {
            it.toothNo == toothNo
        }?.state = state
    }

    /**
     * 处理消息通知的数据
     * @param message 消息
     */
    fun handleMessage(message: CRoomMessage) {
        when (message) {
            is AVLinkSharkPressToothMessage -> {
                // A press is marked locally and then reloaded from the server. Without a faceId
                // the message is ignored.
                return runOnUiThread {
                    avLinkData?.faceId?.let { faceId ->
                        updateToothState(message.toothNo, 1)
                        loadToothList(faceId)
                    }
                }
            }
            is AVLinkSharkStartMessage -> {
                // The started flag and the reset happen at once on the calling thread, before the
                // posted UI work runs.
                started = true
                resetToothStates()
                return runOnUiThread {
                    avLinkData?.faceId?.let { faceId ->
                        dismissBeginDialog()
                        // Only the initiator, matched by intitateUid against the current user,
                        // loads the teeth when the start dialog closes.
                        val isInitiator =
                            LiveUserManager.getInstance()
                                .isCurrentUser(message.intitateUid)
                        dismissListener = object : StmSharkGameStartDialog.OnDismissListener {
                            override fun onDismiss() {
                                if (isInitiator) {
                                    loadToothList(faceId)
                                }
                            }
                        }
                        // startType 0 shows the random dialog and 1 shows the named one with
                        // rewardUser. Any other value shows no dialog, so no load follows.
                        when (message.startType) {
                            0 -> showRandomStart(isInitiator, dismissListener)
                            1 -> showNamedStart(
                                isInitiator,
                                message.rewardUser?.username,
                                message.rewardUser?.avatar,
                                dismissListener
                            )
                        }

                    }
                }
            }
        }
    }

    /**
     * 释放所有资源
     */
    fun release() {
        endGame(false)
        // This runs after endGame(false) has cleared the composite. Disposing it makes later
        // addDisposable calls dispose their subscription immediately.
        disposables.dispose()
    }

    /**
     * 初始化一局游戏用的配置
     * @param linkInfo 游戏内容
     */
    fun setAvLinkData(linkInfo: AVLinkData?) {
        this.avLinkData = linkInfo
    }

    /**
     * 添加HTTP订阅
     * @param disposable 订阅体
     */
    fun addDisposable(disposable: Disposable): Disposable {
        disposables.add(disposable)
        // Returns the same disposable so callers can keep a handle to it.
        return disposable
    }

    /**
     * 展示游戏开始确认弹窗
     */
    fun showBeginDialog() {
        // Built lazily in the same dialogPanel container as the start dialog.
        if (beginDialog == null) {
            gamePanel?.findViewById<RelativeLayout?>(R.id.dialogPanel)
                ?.let {
                    beginDialog = StmSharkGameToBeginDialog(it)
                }
        }
        beginDialog?.show()
    }

    /**
     * 隐藏游戏开始确认弹窗
     */
    fun dismissBeginDialog(disNormal: Boolean = true) {
        // An abnormal dismissal also detaches the start dialog's listener. Dropping the reference
        // makes the next showBeginDialog build a new dialog.
        if (!disNormal) startDialog?.setDismissListener(null)
        beginDialog?.dismiss()
        beginDialog = null
    }

    /**
     * 隐藏游戏开始弹窗
     * @param disNormal 是否正常隐藏
     */
    private fun dismissStartDialog(disNormal: Boolean) {
        if (!disNormal) startDialog?.setDismissListener(null)
        startDialog?.dismiss()
        // Dropping the reference makes the next showStartDialog build a new dialog.
        startDialog = null
    }

    /**
     * 隐藏踩牙弹窗
     */
    fun dismissSharkPopup() {
        runOnUiThread {
            (context as? FragmentActivity)?.supportFragmentManager?.also { manager ->
                toothSelectFragment?.let {
                    // The fragment is removed but its reference is kept, so the next
                    // handleGamePanel reuses the same instance.
                    manager.beginTransaction().remove(it).commitAllowingStateLoss()
                }
            }
        }
    }
}
