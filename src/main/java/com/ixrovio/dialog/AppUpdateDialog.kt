/*
 * Shows an update prompt for an UpdateModel that newInstance stores in the arguments under
 * "updateParams" and initView reads back to fill the title, version and scrollable content.
 * needMustUpdate decides both buttons. For a mandatory update, the left button calls onExit and
 * the dialog stays open. Otherwise, either button saves the version and dismisses, and the right
 * one also calls onUpgrade. Callbacks reach only a listener set through setOnClickUpgradeListener.
 */
package com.ixrovio.dialog

import android.os.Bundle
import android.os.Parcelable
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import com.ixrovio.app.R
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.update.api.UpdateModel
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.util.ResourceUtil
import kotlinx.android.synthetic.main.homepage_update_app.*

class AppUpdateDialog : BaseQueueDialogFragment() {

    // Null until setOnClickUpgradeListener runs; clicks before that skip the callbacks.
    var clickUpgradeListener: OnClickUpgradeListener? = null
        private set

    override fun getLayoutId() = R.layout.homepage_update_app


    override fun getDialogWidth(): Int {
        return ResourceUtil.getDimensionPixelSize2(R.dimen.dp_300)
    }

    override fun canceledOnTouchOutside() = false

    override fun initView() {
        // A missing or non-UpdateModel value casts to null, so all setup below is skipped and the
        // buttons get no handlers.
        val updateData = requireArguments().getParcelable<Parcelable>("updateParams") as? UpdateModel
        updateData?.let {
            tvUpdateContent.movementMethod = ScrollingMovementMethod.getInstance()
            tvUpdateContent.text = updateData.content
            tvUpdateTitle.text = updateData.title
            // A version of "2.3.0" is shown as "V2.3.0".
            tvUpdateVersion.text = "V${updateData.version}"
            btnLeft.text = if (updateData.needMustUpdate()) "退出应用" else "取消"
            btnLeft.setOnClickListener {
                if (updateData.needMustUpdate()) {
                    clickUpgradeListener?.onExit()
                } else {
                    saveUpdateVersion(updateData.version)
                    dismiss()
                }
            }
            btnRight.setOnClickListener {
                // For a mandatory update, the dialog stays open while onUpgrade runs.
                if (!updateData.needMustUpdate()) {
                    saveUpdateVersion(updateData.version)
                    dismiss()
                }
                clickUpgradeListener?.onUpgrade()
            }
            // Swallow the back key so the dialog can't be closed with it
            dialog?.setOnKeyListener { dialog, keyCode, event ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    // This is called only on the paths that also dismiss the dialog.
    private fun saveUpdateVersion(version: String?) {
        GeneralPreference.getInstance().setUpdateVersion(version)
    }

    fun setOnClickUpgradeListener(clickUpgradeListener: OnClickUpgradeListener) {
        this.clickUpgradeListener = clickUpgradeListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnClickUpgradeListener {
        fun onExit()
        fun onUpgrade()
    }

    companion object {
        fun newInstance(updateInfo: UpdateModel?): AppUpdateDialog {
            val dialog = AppUpdateDialog()
            val bundle = Bundle()
            bundle.putParcelable("updateParams", updateInfo)
            dialog.arguments = bundle
            return dialog
        }
    }
}
