/*
 * Loads the AnchorAdventureApplyListPanel bundle asynchronously and configures the layout's
 * DoricPanel with it and no initial data. The toolbar is set up at once and does not wait for the
 * bundle.
 */
package com.ixrovio.streaming.room.gamecontainer.adventure

import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.streaming.R
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.lux.widget.toolbar.ToolbarItem
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * Full-screen host for the adventure apply-list Doric panel. The toolbar's single item closes the
 * activity.
 */
class RiskPlayListActivity : BaseAppCompatActivity() {

    companion object {
        private const val PANEL_NAME = "AnchorAdventureApplyListPanel"
    }

    override fun getLayoutId(): Int = R.layout.stm_activity_face_play

    override fun initView() {
        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://Live_$PANEL_NAME").setCallback(object : AsyncResult.Callback<String> {
            override fun onResult(result: String) {
                findViewById<DoricPanel>(R.id.doricPanel)?.config(result, PANEL_NAME, null)
            }

            override fun onError(t: Throwable?) {
            }

            override fun onFinish() {
            }
        })
        // The left item has id 1, and the title text is bold.
        findViewById<XxqLuxToolbar>(R.id.facePlayToolbar).addLeftItem(ToolbarItem(1, R.string.llux_xe6af)
            .setClickListener { finish() }).setTitleBold(true).setTitleText("报名列表")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards destruction to the panel when the layout has one.
        findViewById<DoricPanel>(R.id.doricPanel)?.onActivityDestroy()
    }
}
