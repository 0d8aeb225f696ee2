/*
 * Handles the long-stay reminder switch through a Doric dialog panel. A ClickLongStaySwitchEvent
 * opens the panel, seeded with the switch state saved in LivePreference. The panel reports changes
 * back as a DoricEvent keyed DoricEvent_LongStaySwitchChanged, which writes the new state into the
 * same preference. The preference is read when the panel opens and written from the panel's event,
 * so each open shows the last value the panel reported.
 */
package com.ixrovio.streaming.room.chatcontainer

import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.doric.widget.DialogLayoutConfig
import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.app.AppLifecycleManager

/**
 * 长关注消息提醒Component
 */
class StmLongStayMessageComponent : StmComponent() {

    /**
     * 弹出长关注主播面板
     */
    private fun showLongStayAnchorPanel() {
        // When the dispatcher reports isSupported, the panel is not shown and no trace pair is
        // opened.
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                1504,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(81566)

        // The dialog gets its initial data as a JSON string with the single key switchState, read
        // fresh from the preference on every open.
        val initData = JSONObject()
        initData.put("switchState", LivePreference.getInstance().isLongStaySwitchOpen())
        val layoutConfig = DialogLayoutConfig().apply {
            contentHeight = 410F //高度
            // The screen width is converted from px to dp, so the panel spans the full screen
            // width.
            contentWidth = LuxScreenUtil.px2dp(LuxScreenUtil.getScreenWidth()).toFloat() //宽度
            animEnterType = 2  //动画进入方向
            animOutType = 3 //动画退出方向
            bgAlpha = 0.4F  //窗体背景透明度
        }
        val dialog = XxqCustomDoricDialog.newInstance("Live_LongStayAnchorPanel", false, initData.toString(), layoutConfig)
        // acquire activity
        val activity = AppLifecycleManager.getInstance().getCurrentActivity() as? FragmentActivity
        // The panel is shown only when the current activity is a FragmentActivity whose fragment
        // manager has not yet saved its state; otherwise the dialog is built but never shown.
        if (null != activity) {
            if (!activity.supportFragmentManager.isStateSaved) {
                // show doric dialog
                dialog.show(activity.supportFragmentManager, "Live_LongStayAnchorPanel")
            }
        }
        AppMethodBeat.o(81566)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 1504, 0).isSupported) {
            return
        }

        AppMethodBeat.i(81565)
        // The base handler runs first for every event, before the long-stay cases are checked.
        super.onReceiveEvent(event)
        // 开启或关闭长关注提醒消息的开关
        if (event is LiveEvent.ClickLongStaySwitchEvent) {
            showLongStayAnchorPanel()
        }
        else if (event is LiveEvent.DoricEvent) { // for doric event from key
            if ("DoricEvent_LongStaySwitchChanged" == event.key) {
                // A missing switchState reads as null and falls back to true, so data {} turns the
                // reminder on.
                val switchState = JSON.parseObject(event.data).getBoolean("switchState") ?: true
                LivePreference.getInstance().setLongStaySwitchOpen(switchState)
            }
        }
        AppMethodBeat.o(81565)
    }
}
