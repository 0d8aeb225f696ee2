/*
 * Shows one row per anchor with avatar, name, a gender icon tinted by gender, signature and a
 * notify switch, and lets the user change each anchor's notify flag. convert draws the switch from
 * the item's acceptNotify field and attaches a listener only while isNotifyEnabled reports true. A
 * toggle goes to setAnchorNotify, which sends the flag through a DataMiner request. Success writes
 * the new value into the same AnchorNotifyInfo and logs a click event. Failure writes back the old
 * value and redraws the list, so the item's acceptNotify field is the state every step shares.
 */
package com.ixrovio.usercenter.personal.adapter

import android.widget.Switch
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.personal.ui.AnchorNotifyInfo
import com.ixrovio.usercenter.tools.OpenPushHelper
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.paradigm.dataview.DataMiner
import com.velvatra.paradigm.dataview.DataMinerObserver
import com.velvatra.tracker.YppTracker

class AnchorNotifyListAdapter(data: List<AnchorNotifyInfo>?) :
    BaseQuickAdapter<AnchorNotifyInfo, BaseViewHolder>(R.layout.uc_item_anchor_notify_list, data) {

    fun isNotifyEnabled(): Boolean {
        // If the dispatch reports isSupported, its Boolean result replaces the check below.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8804, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(79170)
        // This reads whether notifications are enabled at all, not the per-anchor flag. It runs
        // again on every bind, so a change in that setting shows up at the next redraw.
        val enabled = OpenPushHelper.isNotificationEnabled();
        AppMethodBeat.o(79170)
        return enabled
    }

    override fun convert(helper: BaseViewHolder, itemData: AnchorNotifyInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, itemData), this, false, 8804, 0).isSupported) {
            return
        }
        AppMethodBeat.i(79164)
        val ivAvatar = helper.getView<YppImageView>(R.id.iv_avatar)
        val tvName = helper.getView<TextView>(R.id.tv_user_name)
        val tvGender = helper.getView<TextView>(R.id.tvGender)
        val tvSignature = helper.getView<TextView>(R.id.tv_signature)
        val swhNotify = helper.getView<Switch>(R.id.swhNotify)
        tvName.text = itemData.name
        ivAvatar.loadString(itemData.avatar)
        tvGender.let {
            IconFontUtils.applyIconFontRes(
                it, if (LiveCommonUtils.isMale(itemData.gender)) R.string.uc_icon_font_male else R.string.uc_icon_font_female
            )
            it.setTextColor(
                ResourceUtil.getColor(
                    if (LiveCommonUtils.isMale(itemData.gender)) R.color.lux_c40 else R.color.lux_c41
                )
            )
        }
        tvSignature.text = itemData.signature
        // Rows are recycled, so the listener from an earlier item is still attached here. Clearing
        // it first keeps the isChecked assignment below from firing it and sending a request for
        // the wrong anchor.
        swhNotify.setOnCheckedChangeListener(null)
        swhNotify.isChecked = itemData.acceptNotify
        // While notifications are off, the switch still shows the stored flag but is disabled and
        // gets no listener, so no request can be sent.
        if (!isNotifyEnabled()) {
            swhNotify.isEnabled = false
        } else {
            swhNotify.isEnabled = true
            swhNotify.setOnCheckedChangeListener { _, isChecked ->
                AppMethodBeat.i(79129)
                setAnchorNotify(swhNotify, itemData, isChecked)
                AppMethodBeat.o(79129)
            }
        }
        AppMethodBeat.o(79164)


    }

    /**
     * Takes the switch and item of the row that fired. Nothing in the list changes until the
     * request ends, so the switch already shows the requested state while the call runs.
     */
    fun setAnchorNotify(swhNotify: Switch, itemData: AnchorNotifyInfo, accept: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(swhNotify, itemData, accept), this, false, 8804, 2).isSupported) {
            return
        }
        AppMethodBeat.i(79172)
        DataMiner(
            UserCenterUserApi.setUserFlag(itemData.uid, accept).map {
                it.data
            },
            object : DataMinerObserver {
                override fun onDataLoaded(miner: DataMiner<*>?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(miner), this, false, 8803, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(79154)
                    // Storing the new value keeps later rebinds of this row in line with what the
                    // server accepted.
                    itemData.acceptNotify = accept
                    // A different event id is logged for turning on and for turning off, each
                    // tagged with the anchor uid.
                    if (accept) {
                        YppTracker.trackClickLegacyMap(
                            "ElementId-C55GB5DD", mapOf(
                                "anchorId" to itemData.uid
                            )
                        )
                    } else {
                        YppTracker.trackClickLegacyMap(
                            "ElementId-CDE3D68B", mapOf(
                                "anchorId" to itemData.uid
                            )
                        )
                    }
                    AppMethodBeat.o(79154)
                }

                override fun onError(miner: DataMiner<*>?, error: Throwable): Boolean {
                    val result = PatchDispatcher.dispatch(arrayOf<Any?>(miner, error), this, false, 8803, 0)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                    AppMethodBeat.i(79152)
                    // Detaching first keeps the listener from firing for this row until it is
                    // rebound.
                    swhNotify.setOnCheckedChangeListener(null)
                    // roll back the switch state on failure
                    itemData.acceptNotify = !accept
                    notifyDataSetChanged()
                    AppMethodBeat.o(79152)
                    return false
                }
            }
        ).start()
        AppMethodBeat.o(79172)

    }
}
