/*
 * Configures the shared beauty panel dialog as the basic panel. It supplies the panel type
 * "basic", default menu type 0 and saved settings from BeautyBasicSetting, and it defines its own
 * reset sequence. Most overrides first consult PatchDispatcher with class id 12228 and return its
 * result when isSupported. Otherwise they run the local body wrapped in AppMethodBeat trace calls.
 */
package com.ixrovio.beauty.dialog

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.bean.BeautySaveInfo
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.dialog.panel.PanelFragment
import com.ixrovio.beauty.setting.BeautyBasicSetting
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * 该类是美颜工具条UI和和美颜渲染的bridge
 */
class BeautyBasicPanelDialog : BeautyAbsPanelDialog() {
    override fun getLogTag(): String {
        return "BeautyBasicPanelDialog"
    }

    override fun getPanelType(): String {
        return "basic"
    }

    /**
     * Switches the renderer to the basic version through the control listener. If no listener is
     * set, only the log line runs.
     */
    override fun refreshPanel() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                12228,
                0
            ).isSupported
        ) return
        AppMethodBeat.i(13140)
        LogUtil.i("BeautyProPanelDialog", "init, switch BDBasicRender")
        controlListener?.setRenderVersion("basic")
        AppMethodBeat.o(13140)
    }

    /**
     * Delegates to the BeautyBasicSetting singleton, and the result may be null.
     */
    override fun getSaveInfo(): BeautySaveInfo? {
        val patchRedirect = PatchDispatcher.dispatch(
            arrayOfNulls<Any>(0),
            this,
            false,
            12228,
            2
        )
        if (patchRedirect.isSupported) {
            return patchRedirect.result as BeautySaveInfo?
        }
        AppMethodBeat.i(13405)
        val info: BeautySaveInfo? = BeautyBasicSetting.getInstance().getSaveInfo()
        AppMethodBeat.o(13405)
        return info
    }

    override fun getDefaultMenuType(): Int {
        return 0
    }

    /**
     * The local path always returns false, so this panel never consumes a node click.
     */
    override fun interceptNodeClick(node: Node, position: Int, menuType: Int): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(
            arrayOf(node, Integer.valueOf(position), Integer.valueOf(menuType)),
            this,
            false,
            12228,
            3
        )
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        AppMethodBeat.i(13409)
        LogUtil.i(tag, "interceptItemClick, intercept, " + false)
        AppMethodBeat.o(13409)
        return false
    }

    /**
     * Stops the listener, restores the default beauty values and pauses the listener, then
     * reapplies the required settings. After that it shows the default menu's fragment, resets the
     * panel to that menu's first node and refreshes the fragment's list.
     */
    override fun resetBeauty() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                12228,
                1
            ).isSupported
        ) return
        AppMethodBeat.i(13403)
        controlListener?.stop()
        BeautyBasicSetting.getInstance().resetBeauties()
        controlListener?.pause()
        controlListener?.initBeautyMustSetting()
        // The fragment is looked up by default menu type 0. A missing entry gives null, and the
        // showMenu call is then skipped.
        val fragment = fragments.get(getDefaultMenuType()) as PanelFragment?
        fragment?.showMenu(getDefaultMenuType(), getPanelType())
        setBeautyDialogPanel(firstNodeFromBeauty(getDefaultMenuType()))
        // The fragment is fetched again after setBeautyDialogPanel, so the refresh goes to
        // whatever fragment is stored at that point.
        val fragment1 = fragments.get(getDefaultMenuType()) as PanelFragment?
        fragment1?.notifyDataSetChanged()
        AppMethodBeat.o(13403)
    }

    /**
     * Only adds trace markers around the base teardown; no patch dispatch happens here.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(13421)
        super.onDestroyView()
        AppMethodBeat.o(13421)
    }

    companion object {
        init {
            AppMethodBeat.i(13412)
            AppMethodBeat.o(13412)
        }
    }
}
