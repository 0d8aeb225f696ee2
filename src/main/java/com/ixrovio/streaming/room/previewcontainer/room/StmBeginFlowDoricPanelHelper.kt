/*
 * Opens two dialogs for the stream-start flow on top of the attached activity: a category picker
 * and a location switch panel. Both dialogs take their layout from createDialogConfig and differ
 * only in content height. Each dialog registers one intent handler that reacts to the user's
 * choice and then dismisses that dialog. The category picker reports its choice through LiveHelper
 * as an event, while the location panel calls the block its caller passed in. Every method first
 * asks PatchDispatcher and skips its own body when the result is supported.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.parseIntOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.doric.util.showAllowingStateLoss
import com.ixrovio.doric.widget.DialogLayoutConfig
import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.ixrovio.streaming.data.bean.PreviewCategoryData
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.pxToDp
import com.velvatra.lux.utils.toJson
import org.json.JSONObject

class StmBeginFlowDoricPanelHelper {

    /**
     * Supplies supportFragmentManager for both dialogs; while it is null, showChannelDialog and
     * showLocationPanel show nothing.
     */
    var activity: FragmentActivity? = null


    /**
     * Returns the dispatched config when PatchDispatcher supports the call; otherwise builds one
     * with the given content height, full screen width, enter type 2, exit type 3 and background
     * alpha 0.3.
     */
    fun createDialogConfig(height: Float): DialogLayoutConfig {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(height),
            this,
            false,
            2719,
            2
        )
        return if (patchResult.isSupported) {
            patchResult.result as DialogLayoutConfig
        } else {
            /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
            AppMethodBeat.i(96768)
            DialogLayoutConfig().apply {
                contentHeight = height
                // The screen width is converted from px to dp so that it uses the same unit as the
                // height passed in, such as 500 or 383.
                contentWidth = LuxScreenUtil.getScreenWidth().pxToDp().toFloat()
                animEnterType = 2
                animOutType = 3
                bgAlpha = 0.3f
                needLoadStyle = false
            }.apply {
                /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
                AppMethodBeat.o(96768)
            }
        }
    }

    /**
     * The dialog starts from model serialized as JSON. indexTab is not sent to the dialog; it is
     * only carried into the event posted when the user picks a category.
     */
    fun showChannelDialog(model: PreviewCategoryData, indexTab: Int) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(model, indexTab),
            this,
            false,
            2719,
            0
        )

        if (patchResult.isSupported) return

        /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
        AppMethodBeat.i(96764)
        activity?.apply {
            val dialogLayoutConfig = createDialogConfig(500f)
            val dialog =
                XxqCustomDoricDialog.create("LiveStreamBeginFlow_Category", false, model.toJson(), dialogLayoutConfig)
            // it is the intent payload as a JSON string; for example {"currentCid":"12"} posts
            // StmChannelChoiceEvent(12, indexTab).
            dialog.registerIntent("CategoryItemClicked") {
                val patelchResult = PatchDispatcher.dispatch(
                    arrayOf<Any?>(it),
                    this@StmBeginFlowDoricPanelHelper,
                    false,
                    2717,
                    0
                )
                if (patelchResult.isSupported) {
                    //do nothing
                } else {
                    /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
                    AppMethodBeat.i(96758)
                    // An empty payload posts no event, but the dialog is still dismissed below.
                    if (!TextUtils.isEmpty(it)) {
                        val jsonObj = JSON.parseObject(it)
                        val gameId =
                            jsonObj.getString("currentCid").parseIntOrZero()
                        LiveHelper.postEvent(LiveEvent.StmChannelChoiceEvent(gameId, indexTab))
                    }
                    dialog.dismiss()
                    /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
                    AppMethodBeat.o(96758)
                }
            }

            // The fragment tag reuses the bundle name.
            dialog.showAllowingStateLoss(supportFragmentManager, "LiveStreamBeginFlow_Category")
        }
        /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
        AppMethodBeat.o(96764)
    }


    /**
     * openLocation is sent to the panel as {"open": openLocation} and is later handed back
     * unchanged to block when the switch intent fires; the intent payload itself is ignored.
     */
    fun showLocationPanel(openLocation: Boolean, block: (Boolean) -> Unit) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(openLocation, block),
            this,
            false,
            2719,
            1
        )

        if (patchResult.isSupported) return

        /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
        AppMethodBeat.i(96766)
        activity?.apply {

            val json = JSONObject().apply {
                put("open", openLocation)
            }
            val dialogLayoutConfig = createDialogConfig(383f)
            val dialog =
                XxqCustomDoricDialog.create("LiveStreamBeginFlow_LocationPanel", false, json.toString(), dialogLayoutConfig)
            dialog.registerIntent("SwitchLocationIntent") {

                val patchResult = PatchDispatcher.dispatch(
                    arrayOf<Any?>(it),
                    this@StmBeginFlowDoricPanelHelper,
                    false,
                    2718,
                    0
                )
                if (patchResult.isSupported) {
                    //do nothing
                } else {
                    /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
                    AppMethodBeat.i(96762)
                    // Passes the value the panel was opened with, not a toggled one, so the caller
                    // decides what switching means.
                    block.invoke(openLocation)
                    dialog.dismiss()
                    /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
                    AppMethodBeat.o(96762)
                }

            }

            dialog.showAllowingStateLoss(supportFragmentManager, "LiveStreamBeginFlow_LocationPanel")
        }

        /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
        AppMethodBeat.o(96766)
    }

}
