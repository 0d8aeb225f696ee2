/*
 * Shows a web page inside a dialog. newInstance stores the URL, and onCreate passes it to an
 * embedded H5Fragment as an argument. When the dialog starts, the fragment is attached to the
 * layout's container and the close button is wired up. The page is paused when the dialog is
 * dismissed.
 */
package com.elralix.chatroom.main.fullscreen.upgrade

import android.content.DialogInterface
import android.os.Bundle
import android.widget.ImageView
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.baseui.BaseKotlinDialogFragment
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.android.h5container.page.H5ViewPage

class UpgradeRightDialog : BaseKotlinDialogFragment() {

    companion object {
        fun newInstance(url: String?): UpgradeRightDialog {
            val result = UpgradeRightDialog()
            result.url = url
            return result
        }
    }

    /**
     * Set only by newInstance; onCreate reads it, so it must be set before the dialog is created.
     */
    private var url: String? = ""
    private val h5Fragment = H5Fragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        h5Fragment.apply {

            // The URL reaches H5Fragment under the "url" argument key.
            val bundle = Bundle()
            bundle.putString("url", url)
            setArguments(bundle)

            setViewPage(

                object : H5ViewPage(true, false) {
                    override fun isPageFlagEnabled(): Boolean = false
                }

            )
        }
    }

    override fun getWindowSizeMode(): Int {
        return 1
    }

    override fun getLayoutResId(): Int {
        return R.layout.chatroom_dialog_upgrade_right
    }

    fun initView() {
        // Runs from onStart, so h5Fragment already has its arguments and view page from onCreate.
        ActivityUtils.addFragment(getChildFragmentManager(), h5Fragment, R.id.container)
        mRootView.findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        initView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Pauses the same H5Fragment instance that this dialog holds for its whole life.
        h5Fragment.onPause()
    }

    /**
     * Touches outside the dialog do not close it, so the close button is the way out.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }
}
