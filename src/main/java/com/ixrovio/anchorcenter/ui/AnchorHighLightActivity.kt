/*
 * Screen where the anchor switches automatic highlight syncing on or off for two target apps,
 * identified by sync type 1 and sync type 2. initView sets up the toolbar, subscribes to the view
 * model's highlight data, wires both switches and only then starts the load. Incoming data sets
 * the switches, and switch changes are passed back to the view model.
 */
package com.ixrovio.anchorcenter.ui

import android.view.View
import android.widget.Switch
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.usercenter.data.response.HighLightResponse
import com.ixrovio.anchorcenter.viewmodel.AnchorViewModel
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

/**
 * 主播中心-精彩时刻自动同步页面
 */
@PageId(name = "PageId-94BD6G2H")
@Route(path = "/anchorcenter/highlight")
class AnchorHighLightActivity : UniverseBaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.anchorcenter_activity_high_light
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9178, 0).isSupported) {
            return
        }
        AppMethodBeat.i(88537)
        super.initView()
        val toolbar = findViewById<XxqLuxToolbar>(R.id.anchorHighLightToolbar)
        // The left toolbar item with id 1 acts as the back button.
        toolbar.addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener {
            AppMethodBeat.i(88489)
            onBackPressed()
            AppMethodBeat.o(88489)
        })).setTitleBold(true).setTitleText("精彩时刻自动同步")
        // The view model is obtained through the activity's provider, so the observer and both
        // switch listeners share a single instance.
        val model = ViewModelProviders.of(this).get(AnchorViewModel::class.java)
        model.getHighLight().observe(this, Observer<HighLightResponse> {
            AppMethodBeat.i(88495)
            showHighLightState(it);
            AppMethodBeat.o(88495)
        })


        var swhYuerHighLight = findViewById<Switch>(R.id.swhYuerHighLight);
        swhYuerHighLight.setOnCheckedChangeListener { buttonView, isChecked ->
            AppMethodBeat.i(88505)
            // An update is sent only when the new checked state differs from what isSyncAppOpen
            // reports for type 1. A setChecked from showHighLightState that matches it therefore
            // does not send a request back.
            if (isChecked != model.isSyncAppOpen(1)) {
                model.updateSyncAppState(isChecked, 1);
            }
            // Tracking sits outside the comparison, so it fires on every checked change, including
            // changes made by showHighLightState, with "1" for on and "0" for off.
            YppTracker.trackClickWithArgs(
                "ElementId-BC68438H",
                "PageId-BFDC8459", "switch", if (isChecked) "1" else "0"
            )
            AppMethodBeat.o(88505)
        }


        var swhBixinHighLight = findViewById<Switch>(R.id.swhBixinHighLight);
        swhBixinHighLight.setOnCheckedChangeListener { buttonView, isChecked ->
            AppMethodBeat.i(88512)
            // Same rule as the type 1 switch, applied to sync type 2.
            if (isChecked != model.isSyncAppOpen(2)) {
                model.updateSyncAppState(isChecked, 2);
            }
            YppTracker.trackClickWithArgs(
                "ElementId-478FFEAA",
                "PageId-BFDC8459", "switch", if (isChecked) "1" else "0"
            )
            AppMethodBeat.o(88512)
        }

        // The load starts after the observer and both listeners are attached, so the resulting
        // data reaches showHighLightState and drives the switches.
        model.loadHighLight();
        AppMethodBeat.o(88537)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 9178, 3).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }


    /**
     * A null response leaves both switches unchanged.
     */
    private fun showHighLightState(response: HighLightResponse?) {
        AppMethodBeat.i(88496)
        if (response != null) {
            var list = response.list;
            // Entries with a sync type other than 1 or 2 are ignored. If several entries share a
            // type, the last one in the list decides that switch. Each setChecked here triggers
            // that switch's listener above.
            list.forEach {
                if (1 == it.syncAppType) {
                    var swhYuerHighLight = findViewById<Switch>(R.id.swhYuerHighLight);
                    swhYuerHighLight.setChecked(it.open)

                } else if (2 == it.syncAppType) {
                    var swhBixinHighLight = findViewById<Switch>(R.id.swhBixinHighLight);
                    swhBixinHighLight.setChecked(it.open)
                }
            }
        }
        AppMethodBeat.o(88496)
    }


}
