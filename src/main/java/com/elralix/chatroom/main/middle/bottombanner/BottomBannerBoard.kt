/*
 * Runs the chat room's bottom banner carousel: it shows banners from the shared
 * BottomBannerInfoModel, ticks their countdowns and opens the matching dialog when the current
 * page is tapped. Banner lists come from ChatRoomApi.getBottomBanners in refreshRedPacketCount and
 * are stored in BottomBannerInfoModel, whose observer fills bannerAdapter and starts the timers.
 * Treasure-box countdowns tick through the main-looper handler and are written back into
 * TreasureBoxCountModel, while the first-charge countdown runs on an RxJava interval held in
 * intervalDisposable. Board messages about red packets, treasure boxes and first-charge payment
 * re-fetch the list or open dialogs. rootView is lateinit and assigned in setup, so callbacks that
 * touch it need setup to have run, and onDestroy stops both timers.
 */
package com.elralix.chatroom.main.middle.bottombanner

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.BottomBannerInfo
import com.elralix.chatroom.entity.EnterRoomReadyModel
import com.elralix.chatroom.entity.RedPacketBasicInfo
import com.elralix.chatroom.entity.RedPacketCountEntity
import com.elralix.chatroom.entity.TreasureBoxInfo
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.BottomBannerInfoModel
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.FirstChargePaySuccessModel
import com.elralix.chatroom.main.TreasureBoxCountModel
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.getFragmentManager
import com.elralix.chatroom.main.getRoomId3
import com.elralix.chatroom.main.getRoomId4
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.redpacket.OpenRedPacketDialog
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.firstcharge.FirstChargeDialog
import com.elralix.chatroom.ui.treasurebox.CommandTreasureBoxDialog
import com.elralix.chatroom.util.FastClickLimitUtil
import com.elralix.chatroom.util.RxSchedulers
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.widget.viewpager2banner.Banner
import com.elralix.chatroom.widget.viewpager2banner.IndicatorView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Implementing Handler.Callback lets this board receive its own MSG_COUNT_DOWN ticks in
 * handleMessage without subclassing Handler.
 */
class BottomBannerBoard(container: Container) : ChatRoomBoard(container), Handler.Callback {

    private lateinit var rootView: ViewGroup
    /**
     * Kept so MSG_CLOSE_ACTIVITY_TREASURE_BOX can dismiss the dialog opened by
     * openActivityTreasureBox; null when none is tracked.
     */
    private var activityTreasureBoxDialog: ActivityTreasureBoxDialog? = null
    /**
     * 首充 计时器
     */
    private var intervalDisposable: Disposable? = null

    /**
     * Starts empty; its list is replaced by updateBanners and edited in place by
     * removeFirstChargeBanner and the countdown ticks.
     */
    private val bannerAdapter: BottomBannerAdapter by lazy {
        BottomBannerAdapter(arrayListOf())
    }

    private val MSG_COUNT_DOWN = 1
    /**
     * Bound to the main looper, so handleMessage and the adapter updates inside it run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    override fun setup(root: ViewGroup) {
        rootView = root
        // initAdapter looks up R.id.botBanner inside rootView, so rootView must be assigned first.
        initAdapter()
    }

    override fun handleMessage(msg: Message?): Boolean {
        if (msg != null) {
            if (msg.what == MSG_COUNT_DOWN) {
                // The model, not the banner item, holds the remaining seconds; each tick reads it
                // and writes back one less.
                val treasureBoxCountModel = acquire(TreasureBoxCountModel::class.java)
                val countDown = treasureBoxCountModel?.countDown ?: 0
                val countDownLeft = countDown - 1
                // Every treasure-box item gets the same value, e.g. a model countDown of 5 shows 4
                // on each box.
                bannerAdapter.data.forEachIndexed { index, bottomBannerInfo ->
                    if (bottomBannerInfo.isTreasureBox()) {
                        bottomBannerInfo.countDown = countDownLeft
                        bannerAdapter.notifyItemChanged(index)
                    }
                }
                // Re-posting stops once the value goes negative: from a model value of 5 the ticks
                // show 4, 3, 2, 1, 0, -1 and nothing is queued after -1.
                if (countDownLeft >= 0) {
                    // Clearing pending ticks first keeps a single chain of one-second messages
                    // even when updateBanners has also scheduled one.
                    if (handler.hasMessages(MSG_COUNT_DOWN)) {
                        handler.removeMessages(MSG_COUNT_DOWN)
                    }
                    handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000)
                }

                // If no model exists it is created with the new value; otherwise the existing
                // instance is mutated and returned.
                observe(TreasureBoxCountModel::class.java)?.set { v: TreasureBoxCountModel? ->
                    v?.countDown = countDownLeft
                    v ?: TreasureBoxCountModel(countDownLeft)
                }
            }
        }
        // Returning true marks every message as consumed here, including ones with other what
        // values.
        return true
    }


    override fun onCreate() {
        super.onCreate()
        // Each time the shared banner list changes, the adapter is refilled from it and the timers
        // are restarted.
        observe(BottomBannerInfoModel::class.java)?.addObserver(object : IObserver<BottomBannerInfoModel> {
            override fun onChanged(b: BottomBannerInfoModel?) {
                updateBanners(b)
            }

            fun updateBanners(b: BottomBannerInfoModel?) {
                runOnUIThread {
                    // runCatching swallows any exception, including the one b!! throws for a null
                    // model, so such an update ends silently.
                    kotlin.runCatching {
                        val bannerInfos =
                            b!!.bannerInfos.filter { !it.isWorldRedPacket() && it.amount > 0 }
                        bannerAdapter.setNewData(bannerInfos)
                        // This loop walks the unfiltered list, so a treasure-box or first-charge
                        // entry starts its timer even if the filter above dropped it from the
                        // adapter.
                        b.bannerInfos.forEach { bottomBannerInfo ->
                            if (bottomBannerInfo.isTreasureBox()) {
                                // The model is reset to this entry's countDown before the
                                // one-second chain restarts; with several boxes the last one's
                                // value wins.
                                observe(TreasureBoxCountModel::class.java)?.set {
                                    TreasureBoxCountModel(bottomBannerInfo.countDown)
                                }
                                if (handler.hasMessages(MSG_COUNT_DOWN)) {
                                    handler.removeMessages(MSG_COUNT_DOWN)
                                }
                                handler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000)
                            } else if (bottomBannerInfo.isFirstCharge()) {
                                // Restarts the first-charge interval, disposing any one already
                                // running.
                                startFirstChargeCountdown()
                            }
                        }
                        // Intimate mode hides the whole carousel; any other result, including
                        // null, shows it.
                        if (getRoomInfoModel(this@BottomBannerBoard).isIntimateMode() == true) {
                            rootView.findViewById<Banner>(R.id.botBanner)?.visibility = View.GONE
                        } else {
                            rootView.findViewById<Banner>(R.id.botBanner)?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
        //收到进房消息后，若还没有首充banner，显式地加载首充banner
        observe(EnterRoomReadyModel::class.java)?.addObserver(object : IObserver<EnterRoomReadyModel> {
            override fun onChanged(b: EnterRoomReadyModel?) {
                showFirstChargeIfReady(b)
            }

            fun showFirstChargeIfReady(b: EnterRoomReadyModel?) {
                runOnUIThread {
                    // The any check keeps a second first-charge banner from being inserted when
                    // one is already in the adapter.
                    if (b?.canShowBottomBanner() == true) {
                        val isExistFirstChargeBanner =
                            bannerAdapter.data.any { bottomBannerInfo -> bottomBannerInfo.isFirstCharge() }
                        if (!isExistFirstChargeBanner) {
                            showFirstChargeBanner()
                        }
                    }
                }
            }
        })
    }



    /**
     * Attaches a custom indicator and bannerAdapter to the Banner and routes taps by the tapped
     * item's type.
     */
    private fun initAdapter() {
        val indicator = IndicatorView(getContext())
        val params = indicator.params
            .apply {
                // The indicator sits at the parent's end with fixed dp margins.
                addRule(RelativeLayout.ALIGN_PARENT_END)
                rightMargin = ScreenUtil.dp2px(19.0f)
                leftMargin = ScreenUtil.dp2px(35.0f)
            }

        indicator.apply {
            setIndicatorRadius(2f)
            setIndicatorHeight(2f)
            setIndicatorWidth(6f)
            setIndicatorSpace(0)
            setSelectedIndicatorColor(Color.GRAY)
            setIndicatorParams(params)
            setIndicatorColor(Color.WHITE)
        }


        rootView.findViewById<Banner>(R.id.botBanner) .apply {
            setIndicator(indicator)
        }


        rootView.findViewById<Banner>(R.id.botBanner).apply {
            adapter = bannerAdapter
        }

        bannerAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // Rapid repeat taps are dropped before any request or dialog starts.
                if (FastClickLimitUtil.isFastClick()){
                    return
                }
                kotlin.runCatching {
                    adapter!!.data.apply {
                        // The item is chosen by the Banner's currentPager rather than the position
                        // argument, so the tap acts on the page being shown; an index outside the
                        // list throws and runCatching discards it.
                        val currentIndex = rootView.findViewById<Banner>(R.id.botBanner).currentPager
                       // Items that are not BottomBannerInfo are ignored.
                       when(val bottomBannerInfo = get(currentIndex) as? BottomBannerInfo){
                           null -> {}
                           else -> {
                               when(bottomBannerInfo.type){

                                   // Types 2 and 1 both fetch red packet info; the flag passed on
                                   // is true only for type 2 and later reaches
                                   // OpenRedPacketDialog.
                                   2 -> {
                                       grabRedPacketInfo(true)
                                   }

                                   1 -> {
                                       grabRedPacketInfo(false)
                                       YppTracker.setElementId(view,"ElementId-6D3CG65G")
                                       YppTracker.addParam(view,"roomId",container?.let { getRoomId4(it) })
                                   }


                                   //宝箱
                                   3 -> {
                                       // Any positive countDown blocks opening; 0 or a negative
                                       // value, as left by the handler chain, allows it.
                                       if (bottomBannerInfo.countDown > 0) {
                                           showToast("尚未到宝箱领取时间")
                                       } else {
                                           // Command boxes open CommandTreasureBoxDialog with the
                                           // command text; other boxes are fetched first and open
                                           // ActivityTreasureBoxDialog only on a successful
                                           // snatch.
                                           if (bottomBannerInfo.isCommandBox()) {
                                               CommandTreasureBoxDialog.newInstance(
                                                   command = bottomBannerInfo.getCommandText(),
                                                   boxId = bottomBannerInfo.getRoomBoxId()
                                               ).showDialog(getFragmentManager(this@BottomBannerBoard))
                                           } else {
                                               openActivityTreasureBox(bottomBannerInfo.getRoomBoxId())
                                               YppTracker.trackClickWithParams("ElementId-58387E9G","PageId-58F7722D", mapOf("roomId" to container?.let { getRoomId4(it) }))

                                           }
                                       }
                                   }

                                   //首充
                                   20 -> {
                                       // Type 20 opens the first-charge dialog directly, without a
                                       // request.
                                       FirstChargeDialog.newInstance().showDialog(getFragmentManager(this@BottomBannerBoard))
                                   }

                                   else -> {

                                   }

                               }


                           }
                       }
                    }

                }
            }
        }

        )


    }

    /**
     * Declares the six messages this board accepts; each has a branch in onReceiveMessage.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean {

        return msgType == BoardMessage.MSG_RED_PACKET_REFRESH
                || msgType == BoardMessage.MSG_CLOSE_ACTIVITY_TREASURE_BOX
                || msgType == BoardMessage.MSG_RED_PACKET_GRAB
                || msgType == BoardMessage.MSG_FIRST_CHARGE_PAY_SUCCESS
                || msgType == BoardMessage.MSG_OPEN_TREASURE_BOX
                || msgType == BoardMessage.MSG_REFRESH_TREASURE_BOX
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_RED_PACKET_REFRESH -> {
                // A payload of another type becomes null, which re-fetches the banners without the
                // finished-packet toasts.
                refreshRedPacketCount(msg as? RedPacketCountEntity)
            }

            BoardMessage.MSG_CLOSE_ACTIVITY_TREASURE_BOX -> {
                activityTreasureBoxDialog?.dismiss()
                // Cleared so a later close message does nothing.
                activityTreasureBoxDialog = null
            }

            BoardMessage.MSG_RED_PACKET_GRAB -> {
                // Payloads that are not Boolean are ignored.
                if (msg is Boolean) {
                    grabRedPacketInfo(msg)
                }
            }

            BoardMessage.MSG_FIRST_CHARGE_PAY_SUCCESS -> {
                runOnUIThread {
                    // A new FirstChargePaySuccessModel is set on the driver's container.
                    ChatRoomDriver.getInstance()?.container?.observe(FirstChargePaySuccessModel::class.java)?.set {
                        FirstChargePaySuccessModel()
                    }
                    // 首充支付成功后，把首充倒计时置为0
                    ChatRoomDriver.getInstance()?.observe(EnterRoomReadyModel::class.java)?.set {
                        // The existing model is mutated and returned; if none exists the block
                        // yields null.
                        it?.firstChargeCountDown = 0L
                        it
                    }
                    // Only the adapter item is removed; the interval keeps running, but with no
                    // first-charge item its ticks change nothing.
                    removeFirstChargeBanner()
                }
            }

            BoardMessage.MSG_OPEN_TREASURE_BOX -> {
                // The payload is the room box id; payloads that are not Int are ignored.
                if (msg is Int) {
                    openActivityTreasureBox(msg)
                }
            }

            BoardMessage.MSG_REFRESH_TREASURE_BOX -> {
                // Called with no previous counts, so the re-fetch shows no finished-packet toast.
                refreshRedPacketCount(null)
            }
            else -> {}
        }
    }

    /**
     * 获取红包数据
     */
    private fun grabRedPacketInfo(b: Boolean) {
        // With a body the red packet dialog opens; a null body or an error re-fetches the banner
        // list so the shown counts are replaced.
        val unitySubscriber =
            object :
                ApiSubscriber<RedPacketBasicInfo>() {
                override fun onSuccess(info: RedPacketBasicInfo?) {
                    super.onSuccess(info)
                    if (info!=null) {
                        // Requires the board's container to be a ChatRoomContainer.
                        OpenRedPacketDialog.newInstance(container as ChatRoomContainer, info, b)
                            .showDialog(getFragmentManager(this@BottomBannerBoard))
                    } else {
                        ToastUtil.showShortAsync("当前红包已领完")
                        refreshRedPacketCount(null)
                    }
                }

                override fun handleError(e: Throwable?) {
                    super.handleError(e)
                    refreshRedPacketCount(null)
                }
            }
        register(
            ChatRoomApi.getRedPacketInfo(getRoomId3(this), b).subscribeWith(unitySubscriber)
        )
    }

    private fun openActivityTreasureBox(roomBoxId: Int) {
        register(
            ChatRoomApi.getTreasureBox(roomBoxId)
                .compose(RxSchedulers.withContextDialog(context))
                .subscribeWith(object :
                    ApiSubscriber<TreasureBoxInfo>() {
                    override fun onSuccess(info: TreasureBoxInfo?) {
                        super.onSuccess(info)
                        if (info != null) {
                            // A snatchResult of 1 opens the dialog and keeps it for
                            // MSG_CLOSE_ACTIVITY_TREASURE_BOX; any other result shows resultMsg as
                            // a toast.
                            if (info.snatchResult == 1) {
                                activityTreasureBoxDialog =
                                    ActivityTreasureBoxDialog.newInstance(info)
                                activityTreasureBoxDialog?.showDialog(getFragmentManager(this@BottomBannerBoard))
                                    ?: ToastUtil.showShortAsync("当前宝箱已领完")
                            } else {
                                ToastUtil.showShortAsync("${info.resultMsg}")
                            }
                        } else {
                            ToastUtil.showShortAsync("当前宝箱已领完")
                        }

                        // Every success path, and the error path below, ends with a banner
                        // re-fetch so box counts and countdowns update.
                        refreshRedPacketCount(null)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        refreshRedPacketCount(null)
                    }
                })
        )
    }

    /**
     * 刷新 红包/宝箱 数量
     */
    private fun refreshRedPacketCount(b: RedPacketCountEntity?) {
        register(
            ChatRoomApi.getBottomBanners()
                .subscribeWith(object :
                    ApiSubscriber<List<BottomBannerInfo>>() {
                    // The fetched list replaces the shared model, whose observer from onCreate
                    // refills the adapter; a null list becomes an empty one.
                    override fun onSuccess(list: List<BottomBannerInfo>?) {
                        super.onSuccess(list)
                        observe(BottomBannerInfoModel::class.java)?.set {
                            BottomBannerInfoModel(list?.toMutableList() ?: arrayListOf())
                        }
                        //能显示底部banner时，通知刷新首充banner
                        val readyModel =
                            acquire(EnterRoomReadyModel::class.java)
                        // When the room is ready for the bottom banner,
                        // MSG_REFRESH_FIRST_CHARGE_BANNER is dispatched with true.
                        if (readyModel?.canShowBottomBanner() == true) {
                            dispatchMessage(BoardMessage.MSG_REFRESH_FIRST_CHARGE_BANNER, true)
                        }
                        // b holds the counts from before the refresh: a worldCount of 3 with a
                        // world entry now at amount 2 gives a toast, while an equal or larger
                        // amount gives none; each matching entry toasts once.
                        if (b != null) {
                            list?.forEach {
                                if (it.isWorldRedPacket() && it.amount < b.worldCount
                                ) {
                                    ToastUtil.showShortAsync(ResourceUtils.getString(R.string.red_packet_finish))
                                }
                                if (it.isCommonRedPacket() && it.amount < b.generalCount
                                ) {
                                    ToastUtil.showShortAsync(ResourceUtils.getString(R.string.red_packet_finish))
                                }
                            }
                        }

                    }
                })
        )
    }

    /**
     * Each second every first-charge item in the adapter loses one from countDown and is redrawn
     * while it stays above zero.
     */
    private fun startFirstChargeCountdown() {
        intervalDisposable?.dispose()
        // Flowable.interval emits on the computation scheduler; observeOn moves the ticks to the
        // main thread, where the adapter is touched.
        intervalDisposable = Flowable.interval(1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                bannerAdapter.data.toList().forEachIndexed { index, bottomBannerInfo ->
                    if (bottomBannerInfo.isFirstCharge()) {
                        bottomBannerInfo.countDown -= 1
                        //倒计时结束
                        if (bottomBannerInfo.countDown <= 0) {
                            // At 0 or below the banner is removed and the timer is stopped. The
                            // loop walks a copy of the data list, so the removal does not disturb it.
                            removeFirstChargeBanner()
                            intervalDisposable?.dispose()
                        } else {
                            bannerAdapter.notifyItemChanged(index)
                        }
                    }
                }
            }, { t -> t.printStackTrace() }
            )

    }

    private fun showFirstChargeBanner() {
        // firstChargeCountDown is divided by 1000 into whole seconds for countDownSeconds, so
        // 90500 becomes 90; a missing model gives 0.
        val countDownLeft =
            (acquire(EnterRoomReadyModel::class.java)?.firstChargeCountDown ?: 0L)  / 1000

        val banner = BottomBannerInfo(
            type = 20,
            packetCount = 1,
            countDownSeconds = countDownLeft.toInt())
        // The banner goes to index 0 of the existing model list, or into a new model holding only
        // it; setting the model hands the list to the BottomBannerInfoModel observer.
        observe(BottomBannerInfoModel::class.java)?.set {
            it?.bannerInfos?.apply { add(0, banner) }
            it?: BottomBannerInfoModel(arrayListOf(banner))
        }
    }

    private fun removeFirstChargeBanner() {
        // Only the last first-charge item is removed; notifyDataSetChanged redraws the whole
        // carousel because later indices shift.
        val index = bannerAdapter.data
            .indexOfLast { bottomBannerInfo -> bottomBannerInfo.isFirstCharge() }
        if (index != -1) {
            bannerAdapter.data.removeAt(index)
            bannerAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending treasure-box ticks and stops the first-charge interval so neither touches
        // the adapter after destroy.
        handler.removeCallbacksAndMessages(null)
        intervalDisposable?.dispose()
    }
}
