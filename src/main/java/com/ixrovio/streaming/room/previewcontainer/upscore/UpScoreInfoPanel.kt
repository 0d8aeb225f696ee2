/*
 * Shows a bottom dialog where an anchor reviews gift options, category info and a first-order
 * discount switch before opening or saving. newInstance puts the info, a change flag and a
 * category id into arguments. initView2 styles the views, then bindContent builds the gift list
 * and buttons and ends in bindInfo, which the host can also call later to refresh. Host callbacks
 * receive gift clicks, category clicks and the open button, while updateGift and resetGift patch
 * single rows by playType. The discount switch goes through sendSwitchRequest, guarded by the
 * requesting flag, and commits the new state only on a true result.
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.stringOrDefault
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.PreviewRepository
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.room.gamecontainer.link.view.DelaySwitch
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.filtertab.LuxItemDecoration
import com.velvatra.tracker.YppTracker

class UpScoreInfoPanel: ManagedDialogFragment() {

    companion object {
        /**
         * The argument keys must match the ones read in initView2, bindContent and
         * sendSwitchRequest; a null info is stored as is, and bindContent then returns without
         * binding anything.
         */
        fun newInstance(info: CarryAnchorSimpleInfo?, changeInfo: Boolean, categoryId: Int): UpScoreInfoPanel {
            val fragment = UpScoreInfoPanel()
            val bundle = Bundle()
            bundle.putParcelable("up_score_info", info)
            bundle.putBoolean("CHANGE_INFO", changeInfo)
            bundle.putInt("category_Id", categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Host callbacks: onDismiss drops all of them, firing dismissListener once just before it is
     * cleared, so a reused instance needs them set again.
     */
    private var giftSelectListener: ((UpScoreGift) -> Unit)? = null
    private var categoryClickListener: ((String) -> Unit)? = null
    private var openListener: (() -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    /**
     * Created in bindContent and null until then, so updateGift and resetGift do nothing before
     * binding.
     */
    private var giftAdapter: UpScoreGiftAdapter? = null
    /**
     * Kept so that another tap on the help icon does not stack a second tip while one is visible.
     */
    private var tipDialog: UpScoreInfoTIpDialog? = null

    // Guards against overlapping switch requests
    private var requesting = false

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_up_score_info
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val layoutParams = it.attributes
            // Fixes the window height at 500dp; it is set in onStart because the dialog window is
            // reached through dialog?.window and the code skips this when it is null.
            layoutParams.height = dpToPx(500)
            it.attributes = layoutParams
        }
    }

    override fun initView2() {
        requireView().findViewById<LinearLayout>(R.id.upScoreContainer).easyRoundView(R.dimen.qb_px_16)
        requireView().findViewById<ConstraintLayout>(R.id.clSelectUpScoreGift)
            .easyBackgroundRadius(radius = 12f, color = R.color.lux_c12)
        requireView().findViewById<ConstraintLayout>(R.id.clUpScoreDiscover)
            .easyBackgroundRadius(radius = 12f, color = R.color.lux_c12)

        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.susgFirstPriceHelp))

        DinFontUtils.applyDinFont(requireView().findViewById(R.id.susgFirstPrice))

        // Binding runs only after styling; with no parcelable the value is null and bindContent
        // leaves the views unbound.
        bindContent(arguments?.getParcelable("up_score_info"))
    }

    fun updateGift(upScoreGift: UpScoreGift) {
        if (!isAdded) return
        // Rows are matched by playType, and a missing adapter or no match yields -1, so nothing
        // changes. Example: for rows with playType 1, 2 and 3 and a gift of type 2, row 1 is
        // assigned in place and only that row is redrawn.
        val index = giftAdapter?.data?.indexOfFirst { it.playType == upScoreGift.playType } ?: -1
        if (-1 != index) {
            giftAdapter?.getItem(index)?.assign(upScoreGift)
            giftAdapter?.notifyItemChanged(index)
        }
    }

    fun resetGift(playType: Int?) {
        if (!isAdded) return
        // Same lookup as updateGift, but a null playType matches only rows whose playType is also
        // null.
        val index = giftAdapter?.data?.indexOfFirst { it.playType == playType } ?: -1
        if (-1 != index) {
            giftAdapter?.getItem(index)?.reset()
            giftAdapter?.notifyItemChanged(index)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        giftSelectListener = null
        openListener = null
        categoryClickListener = null
        // The other callbacks are cleared first, and this one is nulled right after it runs, so it
        // fires at most once per instance.
        dismissListener?.invoke()
        dismissListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindContent(info: CarryAnchorSimpleInfo?) {
        if (!isAdded || info == null) {
            return
        }
        // Grid spacing uses the values 3, 1dp and 0; bindContent is only called from initView2, so
        // this runs once per view creation.
        requireView().findViewById<RecyclerView>(R.id.rvUpScoreGift).addItemDecoration(
            LuxItemDecoration(
                3,
                dpToPx(1f),
                0
            )
        )

        giftAdapter = UpScoreGiftAdapter(info.giftInfo)
        // Only items that cast to UpScoreGift are forwarded, and the selection itself is left to
        // the host through giftSelectListener.
        giftAdapter?.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? UpScoreGift)?.let {
                giftSelectListener?.invoke(it)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvUpScoreGift).adapter = giftAdapter

        requireView().findViewById<IconFontDrawableView>(R.id.idUpScoreInfo)
            .setContentText(info.discoveryInfoDesc.stringOrDefault("未添加"))
        requireView().findViewById<IconFontDrawableView>(R.id.idUpScoreInfo).contentTv.setTextColor(
            ResourceUtil.getColor(
                if (info.discoveryInfoStatus == 2) R.color.xxqui_FF2D55 else R.color.llux_ff999999
            )
        )

        requireView().findViewById<ConstraintLayout>(R.id.clUpScoreDiscover).setOnClickListener {
            // A null carryCategoryId is passed on as "80".
            categoryClickListener?.invoke(info.carryCategoryId ?: "80")
        }


        // booleanOrFalse also covers a missing arguments bundle; the flag only picks the button
        // label.
        val changeInfo = arguments?.getBoolean("CHANGE_INFO").booleanOrFalse
        requireView().findViewById<LuxButton>(R.id.btnOpen).let {
            it.text = if (changeInfo) "保存" else "确认开启"
            it.setOnClickListener {
                openListener?.invoke()
            }
        }

        bindInfo(info)
    }

    /**
     * Public so the host can refresh after its data changes. It updates the off-shelf tip, the
     * open button and the first-gift area, but not the gift list.
     */
    fun bindInfo(upScoreInfo: CarryAnchorSimpleInfo?) {
        if (!isAdded || null == upScoreInfo) {
            return
        }
        requireView().findViewById<IconFontDrawableView>(R.id.cdGiftOfflineTip).visibleOrGone(upScoreInfo.hasGiftOffShelves())
        updateOpenButton(upScoreInfo)

        updateFirstGiftArea(upScoreInfo)
    }

    private fun updateOpenButton(upScoreInfo: CarryAnchorSimpleInfo) {
        // The button is clickable and enabled only while canDirectOpen returns true.
        val canDirectOpen = upScoreInfo.canDirectOpen()
        requireView().findViewById<LuxButton>(R.id.btnOpen).run {
            this.isClickable = canDirectOpen
            this.isEnabled = canDirectOpen
        }
    }

    private fun updateFirstGiftArea(info: CarryAnchorSimpleInfo) {
        // The discount block appears only when the first gift exists, emptyPoolId() returns false
        // for it, and discountInfo is present. For example, an empty giftInfo falls to the else
        // branch and shows the bottom selection area.
        if (
            info.giftInfo?.isNotEmpty() == true
            && info.giftInfo?.get(0)?.emptyPoolId() == false
            && info.discountInfo != null
        ) {
            requireView().findViewById<View>(R.id.clSelectUpScoreGiftBottom).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clSelectUpScoreGiftFirst).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.susgFirstPrice).text = info.discountInfo?.discountPrice
            // Only a discountStatus of 1 checks the switch; 0, null or any other value leaves it
            // off.
            val open = info.discountInfo?.discountStatus == 1
            requireView().findViewById<DelaySwitch>(R.id.susgFirstSwitch).isChecked = open
            requireView().findViewById<TextView>(R.id.susgFirstPriceHelp).setOnClickListener {
                showTipDialog(info.discountInfo?.guide)
            }

            // The listener is replaced on each bindInfo call and captures that info object, so a
            // successful request writes into it. The switch is not flipped here; sendSwitchRequest
            // sets isChecked only after a true response.
            requireView().findViewById<DelaySwitch>(R.id.susgFirstSwitch).checkedStatePreStateListener = (object : DelaySwitch.CheckedStatePreStateListener {
                override fun onCheckedStatePreChange(delaySwitch: DelaySwitch, check: Boolean) {
                    requireView().findViewById<DelaySwitch>(R.id.susgFirstSwitch).debounceToggle(needCheck = false)
                    sendSwitchRequest(info, check)
                }
            })
        } else {
            requireView().findViewById<View>(R.id.clSelectUpScoreGiftBottom).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clSelectUpScoreGiftFirst).visibility = View.GONE
        }
    }

    fun setGiftSelectListener(block: (UpScoreGift) -> Unit) {
        giftSelectListener = block
    }

    fun setCategoryClickListener(block: (String) -> Unit) {
        categoryClickListener = block
    }

    fun setOpenListener(block: () -> Unit) {
        openListener = block
    }

    fun setDismissListener(block: () -> Unit) {
        dismissListener = block
    }

    private fun showTipDialog(msg: String?) {
        with(context) {
            if (this is FragmentActivity) {
                if (tipDialog == null || tipDialog?.isVisible != true) {
                    // Opens only when the context is a FragmentActivity and no earlier tip is
                    // visible, and a null guide falls back to the built-in text.
                    tipDialog = UpScoreInfoTIpDialog.newInstance(msg ?: "1/新用户首单优惠是什么？\n平台挑选一批优质高潜新用户，可享受“玩1局”首单特惠价。主播打开开关后，即代表同意该这类用户，在直播间内，打赏520钻石的“一纸情书”礼物，就可体验1局接单。\n\n2/开启后的好处？\n主播开启后，可提高直播间曝光，获得更多流量。")
                    tipDialog?.show(supportFragmentManager)
                }
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun sendSwitchRequest(info: CarryAnchorSimpleInfo, changeSwitch: Boolean) {
        // Toggles are dropped while a request is in flight, and both the success and error
        // callbacks clear the flag.
        if (requesting) {
            return
        }
        requesting = true
        // getInt returns 0 when the key is absent from a present bundle.
        arguments?.getInt("category_Id")?.let {
            StreamApi.setCategoryOpen(it, changeSwitch).subscribeWith(object : XxqResultSubscriber<Boolean?>(showToast = true) {
                override fun onSuccesses(o: Boolean?) {
                    super.onSuccesses(o)
                    // A false or null result leaves discountStatus and the switch unchanged. A
                    // true result stores 1 or 0 and syncs the switch, and only switching on is
                    // tracked.
                    if (o == true) {
                        info.discountInfo?.run {
                            this.discountStatus = if (changeSwitch) 1 else 0
                        }
                        // Uses view? because the response can arrive after the view has been
                        // destroyed.
                        view?.findViewById<DelaySwitch>(R.id.susgFirstSwitch)?.let {
                            it.isChecked = changeSwitch
                        }
                        if (changeSwitch) {
                            YppTracker.trackEvent("ElementId-G2E7GB4C", "PageId-G8BC4E34", "anchorUid", PreviewRepository.instance.uid)
                        }
                    }
                    requesting = false
                }
                override fun reportError(reason: String) {
                    super.reportError(reason)
                    requesting = false
                }
            })
        }
    }
}
