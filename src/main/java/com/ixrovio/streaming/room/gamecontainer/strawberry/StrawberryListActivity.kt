/*
 * Shows an apply list as a full activity, with a toolbar that has a back item and a bold fixed
 * title, and a DoricPanel that is configured once its script bundle finishes loading. All view
 * lookups go through findCachedView, which caches results by id for the life of the activity. Of
 * the panel's lifecycle calls, only destroy is passed on, from onDestroy.
 */
package com.ixrovio.streaming.room.gamecontainer.strawberry

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.streaming.R
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class StrawberryListActivity : BaseAppCompatActivity() {

    init {
        AppMethodBeat.i(1106)
        AppMethodBeat.o(1106)
    }

    companion object {
        private const val FACE_KINI_PLAY_PANEL = "AnchorStrawberryApplyListPanel"
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_activity_face_play
    }

    override fun initView() {
        AppMethodBeat.i(1106)
        val url = "bundle://Live_${FACE_KINI_PLAY_PANEL}"
        DoricJSLoaderManager.getInstance()
                .loadJSBundle(url)
                .setCallback(object : AsyncResult.Callback<String> {
                    override fun onResult(result: String) {
                        AppMethodBeat.i(1102)
                        (findCachedView(R.id.doricPanel) as? DoricPanel)?.config(result, FACE_KINI_PLAY_PANEL, null)
                        AppMethodBeat.o(1102)
                    }

                    override fun onError(error: Throwable?) {
                        AppMethodBeat.i(1104)
                        // Logs the panel name only; the error passed in is dropped.
                        LogUtil.log("[LiveRoom][game] game error FACE_KINI" + FACE_KINI_PLAY_PANEL)
                        AppMethodBeat.o(1104)
                    }

                    override fun onFinish() {
                    }

                })
        (findCachedView(R.id.facePlayToolbar) as XxqLuxToolbar).addLeftItem(ToolbarItem(1, R.string.llux_xe6af)
                .setClickListener(object : View.OnClickListener {
                    @TrackerDataInstrumented
                    override fun onClick(v: View) {
                        AppMethodBeat.i(1105)
                        // finish only schedules teardown, so the tracking call on the next line
                        // still runs with the clicked view.
                        finish()
                        AutoTrackerHelper.trackViewOnClick(v)
                        AppMethodBeat.o(1105)
                    }

                })).setTitleBold(true).setTitleText("报名列表")
        AppMethodBeat.o(1106)
    }

    override fun onDestroy() {
        AppMethodBeat.i(1106)
        super.onDestroy()
        (findCachedView(R.id.doricPanel) as? DoricPanel)?.onActivityDestroy()
        AppMethodBeat.o(1106)
    }


    private var viewCache: HashMap<Int, View>? = null

    //继承Activity，使用此方法查找控件，而不是使用findViewById()，查找过的View会缓存起来
    fun findCachedView(id: Int): View? {
        // This version searches the activity's window rather than a fragment root. A missing id
        // yields null, which is stored and then searched again on the next call.
        AppMethodBeat.i(1107)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var viewRet = viewCache?.get(id)
        if (viewRet == null) {
            viewRet = findViewById(id)
            viewCache?.put(id, viewRet)
        }
        AppMethodBeat.o(1107)
        return viewRet
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Empties the cache, so later lookups search the window again.
     */
    fun clearViewCache() {
        AppMethodBeat.i(1106)
        viewCache?.clear();
        AppMethodBeat.o(1106)
    }
}
