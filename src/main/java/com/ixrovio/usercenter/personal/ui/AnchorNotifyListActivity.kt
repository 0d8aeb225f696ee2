/*
 * Shows the anchor notification settings screen: a list view, plus a banner with a button that
 * opens the push settings when notifications are off. initView sets up the back button and caches
 * both views. Every onResume then re-reads the system notification state through
 * updateNotifyState, so the banner hides once the user comes back from settings with notifications
 * on. Each method first offers the call to PatchDispatcher and returns early when it reports the
 * call as supported. Otherwise the body runs between AppMethodBeat.i and AppMethodBeat.o, both
 * called with the same number.
 */
package com.ixrovio.usercenter.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.tools.OpenPushHelper
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-28B6A3F3")
class AnchorNotifyListActivity : UniverseBaseActivity() {
    /**
     * Banner shown only while notifications are disabled; it stays null until initView assigns it,
     * which is why updateNotifyState reaches it through safe calls.
     */
    private var permissionLayout: RelativeLayout? = null
    /**
     * Public, so other code can reach the list; its adapter is refreshed on every resume.
     */
    var anchorListView: AnchorNotifyListView? = null

    override fun getLayoutId(): Int = R.layout.uc_activity_anchor_notify_setting_list

    private fun updateNotifyState() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8905, 3).isSupported) {
            return
        }
        AppMethodBeat.i(81538)
        val enabled = OpenPushHelper.isNotificationEnabled()
        // The list is redrawn on every call, whatever the notification state, before the banner is
        // toggled.
        anchorListView?.adapter?.notifyDataSetChanged()
        if (enabled) {
            permissionLayout?.visibility = View.GONE
        } else {
            permissionLayout?.visibility = View.VISIBLE
            // This runs on each resume while notifications stay off; setOnClickListener replaces
            // the earlier listener, so repeated resumes still leave a single handler on the
            // button.
            findViewById<TextView>(R.id.jumpToPushSetting).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 8903, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(81529)
                    OpenPushHelper.jumpToPushSetting(this@AnchorNotifyListActivity)
                    AppMethodBeat.o(81529)
                }
            })
        }
        AppMethodBeat.o(81538)
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8905, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81534)
        findViewById<XxqLuxToolbar>(R.id.anchorNotifyListToolbar)
            .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 8904, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(81530)
                    onBackPressed()
                    AppMethodBeat.o(81530)
                }
            }))
            .setTitleBold(true)
            .setTitleText("开播提醒")
        // Both views are looked up once here and reused by updateNotifyState on each resume.
        permissionLayout = findViewById(R.id.layout_open_notify_permission)
        anchorListView = findViewById(R.id.anchor_list_view)
        AppMethodBeat.o(81534)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 8905, 1).isSupported) {
            return
        }
        AppMethodBeat.i(81535)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(81535)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8905, 2).isSupported) {
            return
        }
        AppMethodBeat.i(81536)
        super.onResume()
        // Runs after super.onResume, so the check sees the state the user left in the system
        // settings screen before returning here.
        updateNotifyState()
        AppMethodBeat.o(81536)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 8905, 6).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        fun start(context: Context) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 8902, 0).isSupported) {
                return
            }
            AppMethodBeat.i(81527)
            // Plain explicit intent with no extras, so the screen needs no arguments from the
            // caller.
            context.startActivity(Intent(context, AnchorNotifyListActivity::class.java))
            AppMethodBeat.o(81527)
        }
    }
}
