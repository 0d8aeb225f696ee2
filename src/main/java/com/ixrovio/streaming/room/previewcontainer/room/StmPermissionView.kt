/*
 * Hosts a system-permission panel in a full-size frame and relays the panel's intents to blocks
 * set by the owner. The view starts hidden. The first call to showPermissionPanel loads the panel
 * bundle; later calls only push new data through updatePermissionInfo. Neither path changes
 * visibility, so showing the view is up to the caller. ClosePermissionPanel runs closeBlock, and
 * RequestPermission runs requestPermissionBlock with a permission name. An intent that arrives
 * before its block is set does nothing. registerBackCallback ties the back key to hiding this view
 * or finishing the activity.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.doric.widget.XxqCustomDoricView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.setVisible

class StmPermissionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Created and attached once in init, so it is non-null in practice.
     */
    private var doricView: XxqCustomDoricView? = null
    /**
     * Set on the first load and never reset, so every later showPermissionPanel call only updates
     * data.
     */
    private var panelLoaded = false
    /**
     * 关闭面板
     */
    private var closeBlock: (() -> Unit)? = null

    fun setCloseBlock(block: () -> Unit) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(block),
            this,
            false,
            2734,
            2
        )
        if (patchResult.isSupported) {
            //do nothing
        } else {
            /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
            AppMethodBeat.i(96855)
            closeBlock = block
            /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
            AppMethodBeat.o(96855)
        }
    }

    /**
     * 请求系统申请
     */
    private var requestPermissionBlock: ((String) -> Unit)? = null

    fun setRequestPermissionBlock(block: (String) -> Unit) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(block),
            this,
            false,
            2734,
            3
        )
        if (patchResult.isSupported) {
            //do nothing
        } else {
            /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
            AppMethodBeat.i(96857)
            requestPermissionBlock = block
            /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
            AppMethodBeat.o(96857)
        }
    }

    init {

        doricView = XxqCustomDoricView(context)
        addView(doricView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A clickable view consumes touches, which keeps taps on the panel from reaching views
        // beneath it.
        isClickable = true
        doricView?.addIntentListener("ClosePermissionPanel") {

            val patchResult = PatchDispatcher.dispatch(
                arrayOf<Any?>(it),
                this@StmPermissionView,
                false,
                2730,
                0
            )
            if (patchResult.isSupported) {
                //do nothing
            } else {
                /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
                AppMethodBeat.i(96836)
                // Does not hide the view itself; closing is left to the owner's block.
                closeBlock?.invoke()
                /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
                AppMethodBeat.o(96836)
            }
        }
        doricView?.addIntentListener("RequestPermission") {
            val patchResult = PatchDispatcher.dispatch(
                arrayOf<Any?>(it),
                this@StmPermissionView,
                false,
                2731,
                0
            )
            if (patchResult.isSupported) {
                //do nothing
            } else {
                /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
                AppMethodBeat.i(96841)
                // An empty payload is dropped. Otherwise the "permission" string field of the JSON
                // payload is forwarded.
                if (!TextUtils.isEmpty(it)) {
                    val json = JSON.parseObject(it)
                    val permission = json.getString("permission")
                    requestPermissionBlock?.invoke(permission)
                }
                /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
                AppMethodBeat.o(96841)
            }
        }

        // Starts hidden until the owner makes it visible.
        setVisible(false)

    }

    /**
     * @param registerCallBack 首次加载面板时是否绑定返回键
     */
    fun showPermissionPanel(permissionInfo: StmSystemPermissionInfo, registerCallBack: Boolean = true) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(permissionInfo, registerCallBack),
            this,
            false,
            2734,
            0
        )
        if (patchResult.isSupported) {
            //do nothing
        } else {
            /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
            AppMethodBeat.i(96851)
            // registerCallBack only matters on the first load; later calls ignore it.
            if (panelLoaded) {
                updatePermissionInfo(permissionInfo)
            } else {
                doricView?.loadDoric("bundle://LiveStreamBeginFlow_SystemPermissionPanel", permissionInfo)
                panelLoaded = true
                //添加一次
                if (registerCallBack) {
                    registerBackCallback()
                }
            }
            /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
            AppMethodBeat.o(96851)
        }
    }

    /**
     * 绑定返回键
     */
    fun registerBackCallback() {
        // When toActivity yields no activity, nothing is registered.
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(),
            this,
            false,
            2734,
            4
        )
        if (patchResult.isSupported) {
            //do nothing
        } else {
            /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
            AppMethodBeat.i(96858)
            val parent = context?.toActivity()
            parent?.apply {
                // The activity is the lifecycle owner, so OnBackPressedDispatcher removes the
                // callback when that activity is destroyed. The callback is created enabled and
                // stays enabled, so it takes every back press. Calling this method again adds
                // another callback.
                context?.toActivity()?.onBackPressedDispatcher?.addCallback(parent, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        val patchResult = PatchDispatcher.dispatch(
                            arrayOf<Any>(),
                            this,
                            false,
                            2733,
                            0
                        )
                        if (patchResult.isSupported) {
                            //do nothing
                        } else {
                            /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
                            AppMethodBeat.i(96847)
                            // The first back press hides a visible panel; a back press with the
                            // panel already hidden finishes the whole activity.
                            if (this@StmPermissionView.visibility == View.VISIBLE) {
                                this@StmPermissionView.setVisible(false)
                            } else {
                                context?.toActivity()?.finish()
                            }
                            /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
                            AppMethodBeat.o(96847)
                        }
                    }
                })
            }
            /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
            AppMethodBeat.o(96858)
        }
    }

    fun updatePermissionInfo(permissionInfo: StmSystemPermissionInfo) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any>(permissionInfo),
            this,
            false,
            2734,
            1
        )
        if (patchResult.isSupported) {
            //do nothing
        } else {
            /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
            AppMethodBeat.i(96854)
            // Only the data is replaced; the panel bundle loaded earlier is kept.
            doricView?.updateData(permissionInfo)
            /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
            AppMethodBeat.o(96854)
        }
    }

    companion object {
        init {
            /*.trace MC|Patch|PATCHANNOTATION|mBefore*/
            AppMethodBeat.i(96863)
            /*.trace MC|Patch|PATCHANNOTATION|mAfter*/
            AppMethodBeat.o(96863)
        }
    }
}
