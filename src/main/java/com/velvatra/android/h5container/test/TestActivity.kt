/*
 * Provides a screen for trying H5 addresses by hand: three EditText fields are prefilled with
 * sample addresses and three buttons open them. The first button hands the first field's text
 * straight to ARouter. The other two both open LocalLoadActivity through openLocalLoadPage, using
 * the second and third fields as its two pages and differing only in which page shows first.
 * Fields are read when a button is pressed, so edits made after initView are used. Each method and
 * listener first asks PatchDispatcher and returns early when it reports the call supported.
 */
package com.velvatra.android.h5container.test

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.h5container.R
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem

/**
 * ARouter resolves this path to the activity.
 */
@Route(path = "/h5Web/Test")
class TestActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_layout_test

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14356, 0).isSupported) {
            return
        }
        AppMethodBeat.i(69767);
        super.initView()
        val toolbar = findViewById<LuxToolbar>(R.id.testToolbar)
        // The left back icon closes the screen through onBackPressed. The title is shown in bold.
        toolbar
            .addLeftItem(
                ToolbarItem(0, R.string.icon_back)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 14352, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(69763);
                            onBackPressed()
                            AppMethodBeat.o(69763);
                        }
                    })
            )
            .setTitleText("H5离线测试")
            .setTitleBold(true);

        // The first field holds a full scheme address passed to ARouter unchanged. The second and
        // third fields feed the onlinePath and localLoad pages of LocalLoadActivity.
        findViewById<EditText>(R.id.etOnePath).setText("demoapp://npage/live/halfweb?containerHeight=480&localload=demo-play_preChurn&url=https://test-play.example/preChurn?type=1")
        findViewById<EditText>(R.id.etTwoPath).setText("https://test-play.example/demo-annual-festival-2021")
        findViewById<EditText>(R.id.etThirdPath).setText("https://test-play.example/demo-annual-festival-2021?_schemeArgs_=localload%3Ddemo-play_demo-annual-festival-2021")

        findViewById<LuxButton>(R.id.btOne).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 14353, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69764);
                // The text goes to build as typed, with no trimming or empty check here.
                ARouter.getInstance().build(findViewById<EditText>(R.id.etOnePath).text.toString()).navigation();
                AppMethodBeat.o(69764);
            }
        })
        findViewById<LuxButton>(R.id.btTwo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 14354, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69765);
                // Index 0 opens LocalLoadActivity on its first page, which loads the second
                // field's address.
                openLocalLoadPage(0);
                AppMethodBeat.o(69765);
            }
        })
        findViewById<LuxButton>(R.id.btThird).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 14355, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(69766);
                // Index 1 opens it on the second page, which loads the third field's address.
                openLocalLoadPage(1);
                AppMethodBeat.o(69766);

            }
        })
        AppMethodBeat.o(69767);
    }

    /**
     * Passes focus changes to the superclass first and then to AppMethodBeat.at with this
     * activity.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 14356, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Both field values are sent on every call regardless of index, so LocalLoadActivity always
     * gets both pages and index only chooses the starting one. These keys must match the getString
     * and getInt keys LocalLoadActivity reads.
     */
    private fun openLocalLoadPage(index: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(index), this, false, 14356, 1).isSupported) {
            return
        }
        AppMethodBeat.i(69768);
        val bundle: Bundle = Bundle()
        bundle.putString("onlinePath", findViewById<EditText>(R.id.etTwoPath).text.toString())
        bundle.putString("localLoad", findViewById<EditText>(R.id.etThirdPath).text.toString())
        bundle.putInt("index", index)
        ARouter.getInstance()
            .build("/h5Web/localLoad")
            .with(bundle)
            .navigation()
        AppMethodBeat.o(69768);
    }
}
