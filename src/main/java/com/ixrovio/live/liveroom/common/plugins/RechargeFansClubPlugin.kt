/*
 * Shows a renew-fans-club dialog when a web page fires the yrlive_showRenewFansclub bridge action,
 * and answers that page with the user's choice. onPrepare registers the action. handleEvent saves
 * the bridge context and event in fields, parses the event params into a RechargeFansBean and
 * launches the dialog through H5IPCFragmentManager. The dialog listener calls toRecharge on a pick
 * or rechargeOff on cancel. Both reply through the saved fields, so a reply always goes to the
 * most recent event handled.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.RechargeFansBean
import com.ixrovio.live.liveroom.common.dialog.RechargeFansClubDialog
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.ipc.H5IPCFragmentManager
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

class RechargeFansClubPlugin : H5SimplePlugin() {
    /**
     * Set only in handleEvent and read by both reply methods; a later event overwrites it together
     * with h5Event.
     */
    private var bridgeContext: H5BridgeContext? = null

    private var h5Event: H5Event? = null

    override fun onPrepare(h5EventFilter: H5EventFilter?) {

        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 4617, 1).isSupported) return
        /**
         * 包月弹窗
         * */
        AppMethodBeat.i(61357);
        h5EventFilter?.addEvent("yrlive_showRenewFansclub")
        AppMethodBeat.o(61357);

    }

    override fun handleEvent(ctx: H5BridgeContext?, h5Event: H5Event?) {
        // Every method here begins this way: when the dispatch reports isSupported, it returns at
        // once and its own work and trace pair never run.
        if (PatchDispatcher.dispatch(arrayOf(ctx, h5Event), this, false, 4617, 0).isSupported) return

        AppMethodBeat.i(61355);
        when (h5Event?.action) {
            "yrlive_showRenewFansclub" -> {
                this.bridgeContext = ctx
                this.h5Event = h5Event
                // The params are turned into text by string templating before parsing; if no bean
                // comes back, no dialog opens and the page gets no reply.
                val rechargeFansBean = JsonUtil.fromJsonClass("${h5Event.params}", RechargeFansBean::class.java)
                if (rechargeFansBean != null) {
                    H5IPCFragmentManager.launch(ctx?.context, "yrlive_showRenewFansclub") {
                        if (PatchDispatcher.dispatch(arrayOf(it), this, false, 4616, 0).isSupported) return@launch
                        AppMethodBeat.i(61353);
                        RechargeFansClubDialog.newInstance(rechargeFansBean, object : RechargeFansClubDialog.RechargeListener {
                            override fun onSelected(position: Int) {
                                if (PatchDispatcher.dispatch(arrayOf(position), this, false, 4615, 1).isSupported) return
                                AppMethodBeat.i(61346);
                                // Passes the dialog's list position, not a config id, so picking
                                // the third item replies configId 2.
                                toRecharge(position)
                                AppMethodBeat.o(61346);
                            }

                            override fun onCancel() {
                                if (PatchDispatcher.dispatch(arrayOf(), this, false, 4615, 0).isSupported) return
                                AppMethodBeat.i(61345);
                                rechargeOff()
                                AppMethodBeat.o(61345);
                            }
                        }).show(it)
                        AppMethodBeat.o(61353);
                    }
                }
            }
        }

        AppMethodBeat.o(61355);
    }

    /**
     * 关闭提示
     * */
    private fun rechargeOff() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4617, 3).isSupported) return

        AppMethodBeat.i(61361);
        val params = JSONObject();
        // A string marks cancel while toRecharge sends an Int, so the page can tell the two
        // replies apart by type.
        params["configId"] = "cancel";
        bridgeContext?.sendBridgeResult(h5Event, params)
        AppMethodBeat.o(61361);
    }

    /**
     * 点击包月充值
     * */
    private fun toRecharge(id: Int) {
        if (PatchDispatcher.dispatch(arrayOf(id), this, false, 4617, 2).isSupported) return

        AppMethodBeat.i(61359);
        val params = JSONObject();
        params["configId"] = id;
        bridgeContext?.sendBridgeResult(h5Event, params)
        AppMethodBeat.o(61359);
    }
}
