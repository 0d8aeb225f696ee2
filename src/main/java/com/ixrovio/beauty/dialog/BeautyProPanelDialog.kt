/*
 * Pro variant of the beauty panel, filling BeautyAbsPanelDialog's hooks with "pro" values and
 * BeautyProSetting data. It hides mBeautyDialogPanelPro after base setup and switches rendering to
 * "pro" on refresh. Clicks on nodes that have children open a BeautyItemNodeDialog whose user
 * slider changes reach the control listener, while leaf nodes are left to the caller.
 */
package com.ixrovio.beauty.dialog

import android.view.View
import com.ixrovio.beauty.OnBeautyControlListener
import com.ixrovio.beauty.bean.BeautySaveInfo
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.setting.BeautyProSetting
import com.velvatra.util.log.LogUtil

class BeautyProPanelDialog : BeautyAbsPanelDialog() {

    companion object {
        /**
         * Sets darkStyle and the listener before the dialog is shown; interceptNodeClick later
         * passes darkStyle to BeautyItemNodeDialog.
         */
        fun newInstance(
            darkStyle: Boolean,
            mOnBeautyControlListener: OnBeautyControlListener?,
            callback: () -> Unit
        ): BeautyProPanelDialog {
            val dialog = BeautyProPanelDialog()
            dialog.darkStyle = darkStyle
            dialog.setControlListener(mOnBeautyControlListener, callback)
            return dialog
        }
    }

    override fun initView() {
        super.initView()
        mBeautyDialogPanelPro.visibility = View.GONE
    }

    override fun refreshPanel() {
        LogUtil.log("BeautyProPanelDialog", "init, switch BDProRender")
        // Every refresh switches the render version to "pro", matching getPanelType.
        controlListener?.setRenderVersion("pro")
    }

    override fun getPanelType(): String {
        return "pro"
    }

    override fun getSaveInfo(): BeautySaveInfo? {
        return BeautyProSetting.getInstance().saveInfo
    }

    /**
     * Stops the listener, resets the pro beauties, pauses and reapplies required settings, then
     * points the default menu at its first node and refreshes its list.
     */
    override fun resetBeauty() {
        controlListener?.stop()
        BeautyProSetting.getInstance().resetBeauties()
        controlListener?.pause()
        controlListener?.initBeautyMustSetting()

        // 设置MenuType
        fragments[getDefaultMenuType()]?.showMenu(getDefaultMenuType(), getPanelType())
        setBeautyDialogPanel(firstNodeFromBeauty(getDefaultMenuType()))
        fragments[getDefaultMenuType()]?.notifyDataSetChanged()
    }

    override fun interceptNodeClick(b: Node, position: Int, menuType: Int): Boolean {
        // A node without children is a leaf: panel 1 is reshown for the default menu and false
        // hands the click back.
        return if (b.nodes.isEmpty()) {
            if (menuType == getDefaultMenuType() && mBeautyDialogPanelFramePanel1.visibility != View.VISIBLE) {
                mBeautyDialogPanelFramePanel1.visibility = View.VISIBLE
            }
            false
        } else {
            LogUtil.log(tag, "interceptItemClick, intercept, true")
            if (mBeautyDialogPanelFramePanel1.visibility == View.VISIBLE) {
                mBeautyDialogPanelFramePanel1.visibility = View.GONE
            }
            // Panel 1 stays hidden after this and is only reshown by a later leaf click on the
            // default menu.
            BeautyItemNodeDialog.newInstance(
                b,
                darkStyle,
                listener = object : BeautyItemNodeDialog.OnProgressChangedListener {
                    override fun onProgressChanged(
                        itemNode: Node,
                        seekBar: ProgressBar?,
                        progress: Float,
                        isFormUser: Boolean
                    ) {
                        // Only user-made changes reach addItem, as parent b plus the changed
                        // child; programmatic updates are dropped.
                        if (isFormUser) {
                            LogUtil.log(tag, "onProgressChanged, isFormUser:$isFormUser , progress:$progress, node:$itemNode")
                            controlListener?.addItem(b, itemNode)
                        }
                    }
                }
            ).show(childFragmentManager)
            true
        }
    }

    override fun getDefaultMenuType(): Int {
        return 3
    }

    override fun getLogTag(): String {
        return "BeautyProPanelDialog"
    }
}
