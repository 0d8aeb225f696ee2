/*
 * Shows two switches that control automatic syncing of highlight moments, one for sync app type 1
 * and one for type 2. initView gets an AnchorViewModel, observes its highlight LiveData and copies
 * each list entry's open flag onto the matching switch. The switch listeners send user changes
 * back through updateSyncAppState and report each click to the trackers. The observer and both
 * listeners are attached before loadHighLight is called, so they are in place when the first
 * response arrives.
 */
package com.ixrovio.usercenter.personal.ui

import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.HighLightResponse
import com.ixrovio.usercenter.personal.viewmodel.AnchorViewModel
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * @description 精彩瞬间同步设置
 */
@PageId(name = "PageId-94BD6G2H")
@Route(path = "/userCenter/personal/anchorHighLight")
class AnchorHighLightActivity : UniverseBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.uc_activity_high_light
    }

    override fun initView() {
        AppMethodBeat.i(16429)
        super.initView()
        //设置toolbar
        findViewById<XxqLuxToolbar>(R.id.anchorHighLightToolbar)
                .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).addOnClickListener(View.OnClickListener { view ->
                    AppMethodBeat.i(16424)
                    //返回
                    onBackPressed()
                    AutoTrackerHelper.trackViewOnClick(view)
                    AppMethodBeat.o(16424)
                }))
                .setShowShadow(true)
                .setTitle("精彩时刻自动同步")
        // ViewModelProviders.of(this) scopes the model to this activity, so the observer and both
        // switch listeners share one instance and its state.
        val model = ViewModelProviders.of(this).get(AnchorViewModel::class.java)
        //设置按钮
        model.getHighLight().observe(this, object : Observer<HighLightResponse> {

            override fun onChanged(it: HighLightResponse?) {
                AppMethodBeat.i(16425)
                syncSwitches(it)
                AppMethodBeat.o(16425)
            }

            /**
             * 同步swithes状态
             */
            private fun syncSwitches(it: HighLightResponse?) {
                AppMethodBeat.i(16426)
                // A null response leaves both switches unchanged.
                if (it != null) {
                    for (vo in it.list) {
                        // Entries map by syncAppType: 1 drives swhYuerHighLight, 2 drives
                        // swhBixinHighLight, and any other type is ignored. For example, a list of
                        // {type 1, open true} and {type 2, open false} checks the first switch and
                        // clears the second. If a type appears twice, the later entry wins.
                        if (vo.syncAppType == 1) {
                            val s: Switch = findViewById(R.id.swhYuerHighLight)
                            s.isChecked = vo.open
                        } else if (vo.syncAppType == 2) {
                            val s: Switch = findViewById(R.id.swhBixinHighLight)
                            s.isChecked = vo.open
                        }
                    }
                }
                AppMethodBeat.o(16426)
            }
        })

        var switch: Switch = findViewById(R.id.swhYuerHighLight)
        // Setting isChecked from the observer also fires this listener, so the update is sent only
        // when the new state differs from what model.isSyncAppOpen(1) reports. The tracking calls
        // below run on every change either way.
        switch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            AppMethodBeat.i(16427)
            //同步类型 1
            if (isChecked != model.isSyncAppOpen(1)) {
                model.updateSyncAppState(isChecked, 1)
            }
            YppTracker.trackClickWithArgs("ElementId-BC68438H", "PageId-BFDC8459", "switch",
                if (isChecked) "1" else "0")
            AutoTrackerHelper.trackViewOnClick(buttonView)
            AppMethodBeat.o(16427)
        }

        // The same variable is reused for the second switch. This listener mirrors the first one
        // but checks and updates sync type 2 and reports a different element id.
        switch = findViewById(R.id.swhBixinHighLight)
        switch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            AppMethodBeat.i(16428)
            //同步类型 2
            if (isChecked != model.isSyncAppOpen(2)) {
                model.updateSyncAppState(isChecked, 2)
            }
            YppTracker.trackClickWithArgs("ElementId-478FFEAA", "PageId-BFDC8459", "switch",
                if (isChecked) "1" else "0")
            AutoTrackerHelper.trackViewOnClick(buttonView)
            AppMethodBeat.o(16428)
        }
        //获取数据
        model.loadHighLight()
        AppMethodBeat.o(16429)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
