/*
 * Shows a radio room's guard panel: a three-item perk grid, a listen-time countdown task and a
 * bottom button whose label decides what a tap does. Guard data comes in through newInstance or
 * bindGuardInfo, and updateGuardStatus turns it into icons, labels and view visibility. A timer
 * listener registered with the room container feeds listenSeconds into updateCountdown, which can
 * switch the panel to the joinable state at 300 seconds. Joining goes through FmGuardViewModel,
 * whose two LiveData results make the parent RadioGuardInfoDialog refresh. The listener is added
 * during initView and removed in onDestroy.
 */
package com.elralix.chatroom.ui.guard

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.GuardInfo
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.FmListenTimerListenerList
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.upseat.RadioGuardInfoDialog
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.FormatUtils
import com.elralix.chatroom.util.ViewUtil
import com.elralix.ui.base.BaseFragment
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.chatroom_fragment_fm_guard.*
import com.elralix.chatroom.main.getContainer

class FmGuardFragment : BaseFragment() {
    /**
     * 已收听秒数，由计时器回调更新
     */
    private var listenSeconds: Int = 0

    companion object {

        /**
         * Listening target in seconds; both updateGuardStatus and updateCountdown compare
         * listenSeconds against it.
         */
        const val LISTEN_DURATION_SECONDS = 300

        fun newInstance(
            userGuardInfo: UserGuardInfoModel?,
        ): FmGuardFragment {
            AppMethodBeat.i(13932);
            val fmGuardActivity = FmGuardFragment()
            // Only stored here; it reaches the views when initView calls bindGuardInfo with it.
            fmGuardActivity.userGuardInfo = userGuardInfo
            AppMethodBeat.o(13932);
            return fmGuardActivity
        }
    }

    private var buyRadioSeatListener: RadioGuardInfoDialog.BuyRadioSeatListener? = null
    private var userGuardInfo: UserGuardInfoModel? = null
    /**
     * Set only by bindGuardInfo, and only when guardStatusVO is non-null; while it is null or
     * empty, the follow button does nothing.
     */
    private var hostUid: String? = null
    /**
     * Becomes true only on the listen-time paths, in updateGuardStatus and updateCountdown. It is
     * then sent with the free join request.
     */
    private var guardEffective = false

    private val fmGuardViewModelDelegate: FmGuardViewModel by lazy {
        AppMethodBeat.i(13934);
        // Scoped to this fragment, so both observers and both click handlers share one instance.
        val viewModelProvider = ViewModelProvider(this).get(FmGuardViewModel::class.java)
        AppMethodBeat.o(13934);
        return@lazy viewModelProvider
    }

    private val guardAdapter = GuardInfoAdapter(arrayListOf())

    private val titleListDelegate: ArrayList<String> by lazy {
        AppMethodBeat.i(13945);
        // The size of this list sets the grid's column count and the loop bound in
        // updateGuardList. Every icon list passed there needs at least this many entries.
        val arrayList = arrayListOf("专属守护勋章", "专属守护座位", "专属守护榜单")
        AppMethodBeat.o(13945);
        return@lazy arrayList
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_fm_guard
    }

    override fun initView() {
        AppMethodBeat.i(13947);

        CommonUtils.applyIconTypeface(tvArrowRight)
        tvListenCountdown.typeface = Typeface.createFromAsset(
            context?.assets,
            "fonts/DINAlternate-Bold.ttf"
        )

        // guard
        ViewUtil.setupGrid(rvGuard, titleListDelegate.size)
        rvGuard.adapter = guardAdapter

        // listener
        bindClickListeners()
        observeViewModel()

        // 初始化计时器数据
        listenSeconds = ChatRoomDriver.instance?.roomTimer?.radioSeconds ?: 0
        updateCountdown()

        bindGuardInfo(userGuardInfo)
        AppMethodBeat.o(13947);
    }

    private fun bindClickListeners() {
        AppMethodBeat.i(13947);
        tvFollow.setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            // The ?: "" fallback below only guards the type; empty ids never get past this check.
            if (TextUtils.isEmpty(hostUid)) return@setOnClickListener
            fmGuardViewModelDelegate.queryGuardStatus(
                hostUid ?: "",
                ChatRoomDriver.instance?.getRoomId2() ?: ""
            )
        }
        tvReward.setOnClickListener {
            // The master seat uid may be null, in which case the message is dispatched with a null
            // argument.
            ChatRoomDriver.instance
                ?.getContainer()
                ?.dispatchMessage(
                    BoardMessage.MSG_GIFT_SHOW_FROM_GUARD,
                    ChatRoomDriver.instance?.let { driver ->
                        driver.getRoomInfoModel()?.let { model ->
                            model.getMasterSeat()?.let {
                                it.uid
                            }
                        }
                    }
                )
            (parentFragment as? RadioGuardInfoDialog)?.dismiss()
        }
        // 查看专属任务
        llCompleteTask.setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            // Three quarters of the screen, for example 2400 px gives 1800 px for the H5 dialog.
            val height = (LuxScreenUtil.getScreenHeight(context) * 0.75f).toInt()
            ChatRoomDriver.instance
                ?.getContainer()
                ?.getFragmentManager()
                ?.apply {
                    RouterManager.showH5Dialog(this, userGuardInfo?.guardStatusVO?.scheme, height)
                }
            (parentFragment as? RadioGuardInfoDialog)?.dismiss()
        }
        tvBottomAction.setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            // The branch is chosen by the label on screen, so it must match exactly the text
            // assigned in updateGuardStatus and updateCountdown. Any other label, such as the seat
            // label, takes the else branch.
            if (TextUtils.equals("加入守护团（免费)", tvBottomAction.text.toString())) {
                fmGuardViewModelDelegate.updateGuardState(
                    ChatRoomDriver.instance?.getRoomInfoModel()?.getMasterSeat()?.uid
                        ?: "",
                    guardEffective
                )
            } else {
                // If no listener was set, this does nothing, but the parent dialog is still
                // dismissed.
                buyRadioSeatListener?.onSeatRoleChosen(SeatRole.GUARD)
                (parentFragment as? RadioGuardInfoDialog)?.dismiss()
            }
        }
        // The listener is appended to an existing list. If the container has no list yet, a new
        // one holding only this listener is provided. A false return from add does not trigger the
        // fallback.
        ChatRoomDriver.instance
            ?.getContainer()
            ?.acquire(FmListenTimerListenerList::class.java)
            ?.list?.let {
                it.add(fmListenTimerListener)
            } ?: ChatRoomDriver.instance
            ?.getContainer()
            ?.provide(FmListenTimerListenerList(mutableSetOf(fmListenTimerListener)))
        AppMethodBeat.o(13947);
    }

    private fun observeViewModel() {
        AppMethodBeat.i(13947);
        // Observers use the fragment itself as lifecycle owner, so they stay active until the
        // fragment is destroyed.
        fmGuardViewModelDelegate.getGuardStatus().observe(this, Observer { it ->
            AppMethodBeat.i(13940);
            onGuardStatusChanged(it)
            AppMethodBeat.o(13940);
        })
        fmGuardViewModelDelegate.getGuardResult().observe(this, Observer { it ->
            AppMethodBeat.i(13942);
            onGuardResultChanged(it)
            AppMethodBeat.o(13942);
        })
        AppMethodBeat.o(13947);
    }

    private fun onGuardStatusChanged(found: Boolean?) {
        AppMethodBeat.i(13941);
        // A null value counts as not joined and is ignored.
        if (found == true) {
            (parentFragment as? RadioGuardInfoDialog)?.apply {
                refreshGuardInfo()
            }
            showToast("恭喜你加入守护团")
        }
        AppMethodBeat.o(13941);
    }

    private fun onGuardResultChanged(bindResult: Boolean?) {
        AppMethodBeat.i(13943);
        // Same handling as onGuardStatusChanged: a toast plus the parent dialog refreshing its guard info. It fires
        // only on true.
        if (bindResult == true) {
            showToast("恭喜你加入守护团")
            (parentFragment as? RadioGuardInfoDialog)?.apply {
                refreshGuardInfo()
            }
        }
        AppMethodBeat.o(13943);
    }

    /**
     * 任务可见
     */
    private fun setTaskVisible(visible: Boolean) {
        AppMethodBeat.i(13950);
        // The task group and the bottom action are exclusive: showing the task hides the button,
        // the divider and the task row, and the reverse shows them.
        if (visible) {
            groupTask.visibility = View.VISIBLE
            bottomDivider.visibility = View.GONE
            tvBottomAction.visibility = View.GONE
            llCompleteTask.visibility = View.GONE
            nestedScrollView.setBackgroundColor(Color.parseColor("#FFF6F7F9"))
        } else {
            groupTask.visibility = View.GONE
            bottomDivider.visibility = View.VISIBLE
            tvBottomAction.visibility = View.VISIBLE
            llCompleteTask.visibility = View.VISIBLE
            nestedScrollView.setBackgroundColor(Color.WHITE)
        }
        AppMethodBeat.o(13950);
    }

    fun bindGuardInfo(userGuardInfoModel: UserGuardInfoModel?) {
        AppMethodBeat.i(13951);
        // Nothing happens unless both the model and its guardStatusVO are non-null. A missing
        // guardStatus is treated as 0 and a missing timeDiff as empty.
        userGuardInfoModel?.apply {
            guardStatusVO?.apply {
                this@FmGuardFragment.hostUid = userGuardInfoModel.hostUid
                updateGuardStatus(
                    guardStatus ?: 0,
                    hasFollow(),
                    hasReward(),
                    timeDiff ?: ""
                )
            }
        }
        AppMethodBeat.o(13951);
    }

    private fun updateGuardStatus(
        guardStatus: Int,
        hasFollow: Boolean,
        hasReward: Boolean,
        timeDiff: String
    ) {
        AppMethodBeat.i(13952);
        // 未成为守护
        when (guardStatus) {
            0 -> {
                val iconList = arrayListOf(
                    R.drawable.chatroom_icon_radio_guard_shield_no,
                    R.drawable.chatroom_icon_radio_guard_seat_no,
                    R.drawable.chatroom_icon_radio_guard_show_no
                )
                updateGuardList(iconList)

                // Order of priority: following, then rewarding, then listen time. The first
                // condition that holds decides the state.
                if (hasFollow) {
                    // 关注
                    setTaskVisible(false)
                    tvBottomAction.text = "加入守护团（免费)"
                    tvRestTime.visibility = View.GONE
                    // This overrides the VISIBLE that setTaskVisible(false) just set, so the order
                    // of these two calls matters.
                    llCompleteTask.visibility = View.GONE
                } else if (hasReward) {
                    // 打赏
                    setTaskVisible(false)
                    tvBottomAction.text = "加入守护团（免费)"
                    tvRestTime.visibility = View.VISIBLE
                    tvRestTime.text = "距守护团资格过期剩余$timeDiff"
                    llCompleteTask.visibility = View.GONE
                } else {
                    // 未完成
                    if (listenSeconds >= LISTEN_DURATION_SECONDS) {
                        setTaskVisible(false)
                        tvBottomAction.text = "加入守护团（免费)"
                        tvRestTime.visibility = View.VISIBLE
                        tvRestTime.text = "守护团资格仅当场有效"
                        llCompleteTask.visibility = View.GONE
                        guardEffective = true
                    } else {
                        // 任务
                        setTaskVisible(true)
                    }
                }
            }
            // 已成为专属守护
            2 -> {
                val iconList = arrayListOf(
                    R.drawable.chatroom_icon_radio_guard_shield,
                    R.drawable.chatroom_icon_radio_guard_seat,
                    R.drawable.chatroom_icon_radio_guard_show
                )
                updateGuardList(iconList)

                setTaskVisible(false)
                // In this state a tap on the button goes to the else branch of the click handler
                // and picks the guard seat.
                tvBottomAction.text = "上守护麦位"
                tvRestTime.visibility = View.VISIBLE
                tvRestTime.text = "守护权限剩余${timeDiff}，打赏主播任意礼物（含免费）即可续期"
            }
        }
        AppMethodBeat.o(13952);
    }

    private fun updateGuardList(iconList: ArrayList<Int>) {
        AppMethodBeat.i(13953)
        val arrayList = arrayListOf<GuardInfo>().also {
            for (index in 0 until titleListDelegate.size) {
                it.add(
                    GuardInfo(
                        titleListDelegate[index],
                        iconList[index]
                    )
                )
            }
        }
        guardAdapter.setNewData(arrayList)
        AppMethodBeat.o(13953)
    }

    private fun updateCountdown() {
        AppMethodBeat.i(13947);
        // For example, 120 listened seconds gives 180 remaining. 320 listened seconds gives -20,
        // which returns early and leaves the old countdown text in place.
        val remainingSeconds = LISTEN_DURATION_SECONDS - listenSeconds
        if (remainingSeconds < 0) {
            AppMethodBeat.o(13947);
            return
        }
        tvListenCountdown.text = FormatUtils.formatDurationShort(remainingSeconds)

        // 如果倒计时刚好为0 更新下UI
        if (remainingSeconds == 0 && groupTask.visibility == View.VISIBLE) {
            setTaskVisible(false)
            tvBottomAction.text = "加入守护团（免费)"
            tvRestTime.visibility = View.VISIBLE
            tvRestTime.text = "守护团资格仅当场有效"
            llCompleteTask.visibility = View.GONE
            guardEffective = true
            showToast("已收听5分钟，点击下方按钮即可成为守护")
        }
        AppMethodBeat.o(13947);
    }

    /**
     * Created when the fragment is constructed, so it already exists when bindClickListeners
     * registers it.
     */
    private val fmListenTimerListener = object : FmListenTimerListener {
        override fun onTimerTick(seconds: Int) {
            AppMethodBeat.i(13935);
            // The timer's own count replaces the local value, so missed ticks do not add up
            // errors.
            listenSeconds = seconds
            updateCountdown()
            AppMethodBeat.o(13935);
        }
    }

    fun setBuyRadioSeatListener(listener: RadioGuardInfoDialog.BuyRadioSeatListener?) {
        this.buyRadioSeatListener = listener
    }

    override fun onDestroy() {
        AppMethodBeat.i(13947);
        super.onDestroy()
        // The list is looked up again from the container, which removes the exact instance that
        // was added during initView.
        ChatRoomDriver.instance
            ?.getContainer()
            ?.acquire(FmListenTimerListenerList::class.java)
            ?.list
            ?.remove(fmListenTimerListener)
        AppMethodBeat.o(13947);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(13947);
        super.onDestroyView()
        AppMethodBeat.o(13947);
    }
}
