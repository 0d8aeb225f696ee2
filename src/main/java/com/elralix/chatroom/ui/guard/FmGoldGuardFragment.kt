/*
 * Renders a panel for buying or renewing a gold guard in a chat room, hosted inside a
 * RadioGuardInfoDialog. initView styles the views, builds a three-column perk grid, wires the
 * clicks and the view-model observers, and renders the seat status given to newInstance. It then
 * asks the view model for purchase options for the room's master seat. The options observer fills
 * selectList and selectedOption, which both the duration popup and submitOrder read. submitOrder
 * passes the chosen option to openRadioSeat, and the result observers show a toast and refresh or
 * dismiss the parent dialog.
 */
package com.elralix.chatroom.ui.guard

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomBuyGuardGoldSelectModel
import com.elralix.chatroom.entity.GuardInfo
import com.elralix.chatroom.helper.ChatRoomDialogHelper
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.WhiteListSwitchStatus
import com.elralix.chatroom.main.getMasterSeat
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.model.SeatRole
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.main.upseat.RadioGuardInfoDialog
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.ViewUtil
import com.elralix.ui.base.BaseFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp2px
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ResourceUtils

/**
 * Description : 黄金守护
 */
class FmGoldGuardFragment : BaseFragment() {

    /**
     * Purchase options from the view model. This stays null until the first non-empty list
     * arrives, and the renew row ignores taps while it is null or empty.
     */
    private var selectList: List<CRoomBuyGuardGoldSelectModel>? = null
    /**
     * The option whose duration and price are displayed and submitted. It is set from latestGoldId
     * or the first option, then replaced by popup picks.
     */
    private var selectedOption: CRoomBuyGuardGoldSelectModel? = null
    /**
     * Status set by newInstance and rendered once in initView.
     */
    private var goldSeatStatus: UserGuardInfoModel.GoldSeatStatus? = null
    /**
     * Perk titles. Their count sets the grid column count, and updateGuardInfoList pairs them by
     * index with the three icons passed in.
     */
    private val titleList by lazy {
        arrayListOf<String>().apply {
            add("进场特效")
            add("黄金专属座位")
            add("黄金专属勋章")
        }
    }
    /**
     * Starts empty; updateGuardInfoList replaces its data.
     */
    private val guardInfoAdapter: GuardInfoAdapter = GuardInfoAdapter(arrayListOf())
    /**
     * Scoped to this fragment and created on first access.
     */
    private val fmGoldGuardViewModel by lazy {
        ViewModelProvider(this).get(FmGoldGuardViewModel::class.java)
    }
    /**
     * Supplied by the host; it receives SeatRole.GOLD when the up-seat button is tapped.
     */
    private var buyRadioSeatListener: RadioGuardInfoDialog.BuyRadioSeatListener? = null

    fun setBuyRadioSeatListener(buyRadioSeatListener: RadioGuardInfoDialog.BuyRadioSeatListener?) {
        this.buyRadioSeatListener = buyRadioSeatListener
    }

    companion object {
        /**
         * Sets the status directly on the new instance, where initView reads it.
         */
        fun newInstance(goldSeatStatus: UserGuardInfoModel.GoldSeatStatus?): FmGoldGuardFragment {
            return FmGoldGuardFragment().apply {
                this.goldSeatStatus = goldSeatStatus
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_fm_gold_guard
    }

    override fun initView() {
        CommonUtils.applyIconTypeface(requireView().findViewById(R.id.tvArrowUp) as TextView)

        val tvDiamond = requireView().findViewById<TextView>(R.id.tvDiamond)
        // Loads the DIN font from assets each time the view is built and uses it for the diamond
        // price.
        val typeface = Typeface.createFromAsset(context?.assets, "fonts/DINAlternate-Bold.ttf")
        tvDiamond.typeface = typeface

        // The column count equals the number of perk titles, which is three.
        ViewUtil.setupGrid((requireView().findViewById(R.id.rvGoldGuard) as RecyclerView), titleList.size)
        requireView().findViewById<RecyclerView>(R.id.rvGoldGuard).adapter = guardInfoAdapter

        initListeners()
        observeViewModel()

        showGoldSeatStatus(goldSeatStatus)

        // Sends an empty uid when the driver, room info or master seat is missing.
        fmGoldGuardViewModel.fetchGuardGold(
            ChatRoomDriver.getInstance()?.getRoomInfoModel()?.getMasterSeat()?.uid.orEmpty()
        )
    }

    private fun initListeners() {

        requireView().findViewById<TextView>(R.id.tvOpenGoldGuard).setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            // false marks a first purchase and true a renewal; the flag reaches both the tracking
            // event and openRadioSeat.
            submitOrder(false)
        }
        requireView().findViewById<TextView>(R.id.tvRenewGoldGuard).setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener
            submitOrder(true)
        }

        // Reports the gold role to the host listener, then closes the parent dialog if it is a
        // RadioGuardInfoDialog.
        requireView().findViewById<TextView>(R.id.tvUpSeat).setOnClickListener {
            if (FastClickLimitUtil.isFastClick()) return@setOnClickListener

            //通知上麦
            buyRadioSeatListener?.onSeatRoleChosen(SeatRole.GOLD)

            (parentFragment as? RadioGuardInfoDialog)?.dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.llRenew).setOnClickListener {
            if (this.selectList.isNullOrEmpty()) {
                return@setOnClickListener
            }

            // The arrow turns to 180 degrees while the popup is open; the dismiss callback turns
            // it back to 0.
            requireView().findViewById<TextView>(R.id.tvArrowUp).animate().rotation(180f).start()

            // Preselects the current option in the popup. When nothing is selected, or the option
            // is not in the list, indexOf gives -1 and the position falls back to 0.
            var selectPosition = 0
            selectedOption?.let {
                selectPosition = selectList?.indexOf(it) ?: 0
                if (selectPosition < 0) {
                    selectPosition = 0
                }
            }
            context?.let {
                // The pick callback writes amount and unitStr with no separator, writes the
                // diamonds, and stores the pick so the next submit uses it.
                GoldGuardOpenTimePopupWindow(it, selectList!!, selectPosition) { selectedOption ->
                    requireView().findViewById<TextView>(R.id.tvTime).text = "${selectedOption.amount}${selectedOption.unitStr}"
                    requireView().findViewById<TextView>(R.id.tvDiamond).text = "${selectedOption.diamonds}"
                    this.selectedOption = selectedOption

                }.show(requireView().findViewById(R.id.llRenew)) {
                    // Uses the nullable view because the dismiss can arrive after the fragment's
                    // view is gone.
                    view?.findViewById<TextView>(R.id.tvArrowUp)?.animate()?.rotation(0f)?.start()
                }
            }

        }
    }

    private fun submitOrder(renew: Boolean) {
        // Does nothing until an option has been loaded.
        selectedOption?.apply {
            // The element id is chosen by the renew flag; days comes from getFormatDays and price
            // from diamonds.
            YppTracker.track(
                chooseValue(renew, "ElementId-E55G8H27", "ElementId-4DE72F7F"),
                "PageId-58F7722D",
                hashMapOf(
                    "roomId" to (ChatRoomDriver.getInstance()?.getRoomId2() ?: ""),
                    "days" to getFormatDays().toString(),
                    "price" to diamonds.toString()
                )
            )

            // The order is sent only when the master seat uid is non-empty; the room id falls back
            // to an empty string.
            val uid = ChatRoomDriver.getInstance()?.getRoomInfoModel()?.getMasterSeat()?.uid
            if (!TextUtils.isEmpty(uid)) {
                fmGoldGuardViewModel.openRadioSeat(
                    ChatRoomDriver.getInstance()?.getRoomId2() ?: "",
                    uid.orEmpty(),
                    goldId, amount, unit, diamonds, renew
                )
            }
        }
    }

    private fun observeViewModel() {
        fmGoldGuardViewModel.getGuardGoldLiveData().observe(this, Observer {
            it?.let {
                // A null or empty list leaves the previous options and selection unchanged.
                if (it.selectList.isNullOrEmpty()) {
                    return@Observer
                }
                selectList = it.selectList
                // Every option is scanned, so the last match for latestGoldId wins. Because
                // selectedOption is not cleared first, an earlier pick survives when nothing
                // matches.
                it.selectList!!.forEach { selectedOption ->
                    if (selectedOption.goldId == it.latestGoldId) {
                        this.selectedOption = selectedOption
                    }
                }

                // Falls back to the first option only when no selection exists yet, including from
                // earlier deliveries.
                if (this.selectedOption == null) {
                    this.selectedOption = it.selectList?.get(0)
                }

                selectedOption?.let { selectedOption ->
                    requireView().findViewById<TextView>(R.id.tvTime).text = "${selectedOption.amount}${selectedOption.unitStr}"
                    requireView().findViewById<TextView>(R.id.tvDiamond).text = "${selectedOption.diamonds}"
                }
            }

        })

        fmGoldGuardViewModel.getOpenSeatResult().observe(this, Observer {
            // A true result shows the renewal toast with the selected amount and unit, anything
            // else the new-member toast; both refresh the parent dialog.
            if (it == true) {
                showToast("已成功续费黄金守护${selectedOption?.amount ?: 0}${selectedOption?.unitStr ?: ""}")
                (parentFragment as? RadioGuardInfoDialog)?.refreshGuardInfo()
            } else {
                showToast("恭喜你成为黄金守护")
                (parentFragment as? RadioGuardInfoDialog)?.refreshGuardInfo()
            }
        })

        // Any emission closes the parent dialog and shows the insufficient-balance dialog, whose
        // action opens recharge; the emitted value itself is not read.
        fmGoldGuardViewModel.getDuplicateGuardLiveData().observe(this, Observer {
            (parentFragment as? RadioGuardInfoDialog)?.dismiss()
            ChatRoomDialogHelper.showInsufficientBalanceDialog(context) { dialog, which ->
                RouterManager.openRecharge()
            }
        })

    }

    /**
     * Pairs each title with the icon at the same index, so the list needs at least titleList.size
     * entries or list[i] throws.
     */
    private fun updateGuardInfoList(list: ArrayList<Int>) {
        val guardInfo = arrayListOf<GuardInfo>()
        for (i in 0 until titleList.size) {
            guardInfo.add(GuardInfo(titleList[i], list[i]))
        }
        guardInfoAdapter.setNewData(guardInfo)
    }

    /**
     * Requires the view to exist, since every branch calls requireView. A null status changes
     * nothing.
     */
    fun showGoldSeatStatus(goldSeatStatus: UserGuardInfoModel.GoldSeatStatus?) {
        if (goldSeatStatus != null) {
            requireView().findViewById<ConstraintLayout>(R.id.clRenewInfo).visibility = View.VISIBLE

            // A seatStatus of 1 counts as opened: colored icons, the opened block shown and the
            // open button hidden. Any other value shows greyed icons and the open button.
            if (goldSeatStatus.seatStatus == 1) {
                val iconList = arrayListOf<Int>().apply {
                    add(R.drawable.chatroom_icon_radio_goldguard_enter)
                    add(R.drawable.chatroom_icon_radio_goldguard_seat)
                    add(R.drawable.chatroom_icon_radio_goldguard_shield)
                }
                updateGuardInfoList(iconList)
                requireView().findViewById<TextView>(R.id.tvOpenGoldGuard).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llOpenedGoldGuard).visibility = View.VISIBLE
                // Hides up-seat when the current user already holds a GOLD seat, matched by uid.
                // TextUtils.equals also treats two null uids as equal.
                var shouldHideUpSeat = false
                ChatRoomDriver.getInstance()?.getRoomInfoModel()?.seatList?.forEach {
                    if (it.seatRole == SeatRole.GOLD) {
                        if (TextUtils.equals(ChatRoomUserManager.instance.uid, it.uid)) {
                            shouldHideUpSeat = true
                        }
                    }
                }

                if (shouldHideUpSeat) {
                    requireView().findViewById<TextView>(R.id.tvUpSeat).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvUpSeat).visibility = View.VISIBLE
                }

            } else {
                val iconList = arrayListOf<Int>().apply {
                    add(R.drawable.chatroom_icon_radio_guard_enter_no)
                    add(R.drawable.chatroom_icon_radio_goldguard_seat_no)
                    add(R.drawable.chatroom_icon_radio_goldguard_shield_no)
                }
                updateGuardInfoList(iconList)
                requireView().findViewById<TextView>(R.id.tvOpenGoldGuard).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llOpenedGoldGuard).visibility = View.GONE

                // Hidden here, but the time check below can show it again with other text.
                requireView().findViewById<TextView>(R.id.tvRestTime).visibility = View.GONE
            }


            // The remaining time is shown only when timeDiff is non-empty, is not "0" and
            // hasGoldGuard is true. Otherwise the white-list switch decides between a notice and
            // hiding the view.
            if (!TextUtils.isEmpty(goldSeatStatus.timeDiff)
                && !TextUtils.equals("0", goldSeatStatus.timeDiff)
                && goldSeatStatus.hasGoldGuard()
            ) {
                requireView().findViewById<TextView>(R.id.tvRestTime)?.isVisible = true
                requireView().findViewById<TextView>(R.id.tvRestTime)?.text =
                    "剩余${goldSeatStatus.timeDiff}"
            } else {
                // When the switch exists and its status is on, the view shows the invited-guests
                // notice in grey text on a light background.
                val whiteListSwitch = ChatRoomDriver.getInstance()?.acquire(WhiteListSwitchStatus::class.java)
                if (whiteListSwitch != null && whiteListSwitch.status) {
                    requireView().findViewById<TextView>(R.id.tvRestTime)?.isVisible = true
                    requireView().findViewById<TextView>(R.id.tvRestTime)?.text = "活动期间，受邀嘉宾才可以上麦"
                    requireView().findViewById<TextView>(R.id.tvRestTime)?.setTextColor(ResourceUtils.getColor(R.color.color_95949D))
                    requireView().findViewById<TextView>(R.id.tvRestTime)?.setBackgroundColor(ResourceUtils.getColor(R.color.color_F8F8F8))
                } else requireView().findViewById<TextView>(R.id.tvRestTime)?.isGone = true
            }

            // Posted so the title has been laid out and has a measured width. For example, a
            // 1080px screen at density 3 (206dp is 618px) with a 200px title caps the name at
            // 262px.
            requireView().findViewById<TextView>(R.id.tvName).post {
                var maxWidth = LuxScreenUtil.getScreenWidth() - dp2px(206f) - (view?.findViewById<TextView>(R.id.tvGoldGuardTitle)?.width ?: 0)
                view?.findViewById<TextView>(R.id.tvName)?.maxWidth = maxWidth

                view?.findViewById<TextView>(R.id.tvName)?.text = ChatRoomDriver.getInstance()?.getRoomInfoModel()?.getMasterSeat()?.userInfo?.nickname
            }

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
