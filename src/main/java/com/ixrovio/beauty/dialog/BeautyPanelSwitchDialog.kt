/*
 * Bottom dialog for choosing between the "pro" and "basic" material modes kept in
 * BeautyProPreference. The selection lives in the containers' enabled flags: the disabled
 * container is the chosen one. It is seeded from the stored mode and flipped by clicking either
 * container. The switch button saves a changed mode, notifies both callbacks and dismisses.
 */
package com.ixrovio.beauty.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import com.ixrovio.beauty.R
import com.ixrovio.beauty.utils.BeautyProPreference
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

/**
 * 美型面板版本选择弹框
 */
class BeautyPanelSwitchDialog : BaseDialogFragment() {
    private var switchButton: Button? = null
    private var proContainer: ViewGroup? = null
    private var basicContainer: ViewGroup? = null

    /**
     * Both callbacks default to no-ops, so the dialog still runs if setCallbacks is never called.
     */
    private var activityCallback: () -> Unit = {}
    private var callback: (String) -> Unit = {}

    override fun getLayoutId(): Int {
        return R.layout.beauty_dialog_switch_panel
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView() {
        switchButton = rootView.findViewById(R.id.mBeautyDialogPanelBtnSwitch)
        proContainer = rootView.findViewById(R.id.mBeautyDialogPanelProContainer)
        basicContainer = rootView.findViewById(R.id.mBeautyDialogPanelBasicContainer)
        val material = BeautyProPreference.getInstance().getMaterialMode()
        LogUtil.log("BeautyPanelSwitchDialog", "material:$material")
        // Any stored value other than "pro", including null, selects basic; with a null mode,
        // pressing switch saves "basic" because "basic" != null.
        if ("pro" == material) {
            setViewGroupEnabled(proContainer, false)
        } else {
            setViewGroupEnabled(basicContainer, false)
        }
        switchButton?.setOnClickListener {
            // The choice is compared with the mode read at setup; if they match, only "SHOW" is
            // sent and nothing is saved.
            if (proContainer != null && !proContainer!!.isEnabled) {
                if ("pro" != material) {
                    LuxToast.show("已切换为Pro版")
                    BeautyProPreference.getInstance().setMaterialMode("pro")
                    // onDestroyView still sends "SHOW" after this, so callers receive "DISMISS"
                    // and then "SHOW".
                    callback?.invoke("DISMISS")
                    activityCallback?.invoke()
                } else {
                    callback?.invoke("SHOW")
                }
            } else if (basicContainer != null && !basicContainer!!.isEnabled) {
                if ("basic" != material) {
                    LuxToast.show("已切换为日常版")
                    BeautyProPreference.getInstance().setMaterialMode("basic")
                    callback?.invoke("DISMISS")
                    activityCallback?.invoke()
                } else {
                    callback?.invoke("SHOW")
                }
            }
            dismiss()
        }
        proContainer?.setOnClickListener {
            setViewGroupEnabled(proContainer, false)
            setViewGroupEnabled(basicContainer, true)
        }
        basicContainer?.setOnClickListener {
            setViewGroupEnabled(basicContainer, false)
            setViewGroupEnabled(proContainer, true)
        }
        // "HIDE" is sent once setup ends and is paired with the "SHOW" from onDestroyView.
        callback?.invoke("HIDE")
    }

    fun setCallbacks(activityCallback: () -> Unit, callback: (String) -> Unit) {
        this.activityCallback = activityCallback
        this.callback = callback
    }

    /**
     * Touches only the root and its direct children, so deeper descendants keep their state; a
     * null root does nothing because the count falls back to 0.
     */
    private fun setViewGroupEnabled(root: ViewGroup?, enabled: Boolean) {
        val count = root?.childCount ?: 0
        for (i in 0 until count) {
            root?.getChildAt(i)?.isEnabled = enabled
        }
        root?.isEnabled = enabled
    }

    override fun onDestroyView() {
        callback?.invoke("SHOW")
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            activityCallback: () -> Unit, callback: (String) -> Unit
        ): BeautyPanelSwitchDialog {
            val dialog = BeautyPanelSwitchDialog()
            dialog.setCallbacks(activityCallback, callback)
            return dialog
        }
    }
}
