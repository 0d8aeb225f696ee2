/*
 * Shows a debug-kit screen, reached through the ARouter path /xxqkit/doric, with one switch for
 * the Doric flag kept in LivePreference. The toolbar has a title and a left item that leaves the
 * screen. All view lookups run after super.onCreate, against the layout named by getLayoutId.
 */
package com.ixrovio.utils

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.baselive.LivePreference
import com.ixrovio.lux.widget.grouplist.SingleListItemView
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem

/**
 * 描述: DoricKit
 */
@Route(path = "/xxqkit/doric")
class XxqDoricKitActivity : UniverseBaseActivity() {

    override fun getLayoutId() = R.layout.activity_kit_doric

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf(savedInstanceState), this, false, 628, 0).isSupported) return
        AppMethodBeat.i(46901)
        super.onCreate(savedInstanceState)

        // The switch gets the stored value before its listener is attached, so this initial check
        // does not write the preference back.
        findViewById<SingleListItemView>(R.id.swhDoricName).switch?.isChecked = LivePreference.getInstance().isDoricEnabled()
        // switch is nullable, so if the item has no switch, neither the initial state nor the
        // listener is set.
        findViewById<SingleListItemView>(R.id.swhDoricName).switch?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton?, b: Boolean) {
                if (PatchDispatcher.dispatch(arrayOf(compoundButton, b), this, false, 626, 0).isSupported) return
                AppMethodBeat.i(46895)
                // The preference is written on every toggle, with b as the new checked state.
                LivePreference.getInstance().setDoricEnabled(b)
                AppMethodBeat.o(46895)
            }
        })

        // The left item closes the screen through onBackPressed, and the title text and bold style
        // are set on the object that addLeftItem returns.
        findViewById<XxqLuxToolbar>(R.id.kitToolbar).addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 627, 0).isSupported) return
                AppMethodBeat.i(46898)
                onBackPressed()
                AppMethodBeat.o(46898)
            }

        })).setTitleText("XxqDoricKit").setTitleBold(true)
        AppMethodBeat.o(46901)
    }

    /**
     * 埋点用: 页面焦点改变
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // When dispatch reports isSupported, the method returns before super runs.
        if (PatchDispatcher.dispatch(arrayOf(hasFocus), this, false, 628, 3).isSupported) return
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
