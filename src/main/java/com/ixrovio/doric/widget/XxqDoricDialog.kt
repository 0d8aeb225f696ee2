/*
 * A deprecated full-screen dialog fragment that shows a Doric panel. initView2 reads the alias and
 * args that newInstance stored in the fragment arguments, loads the matching bundle, and then
 * configures and resumes the panel. The pause, resume and dismiss callbacks forward the lifecycle
 * to the panel. The fragment registers with EventBus when it is constructed and unregisters in
 * onDestroy, so a DialogDismissEvent can close it.
 */
package com.ixrovio.doric.widget

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import com.ixrovio.doric.R
import com.ixrovio.doric.event.DialogDismissEvent
import com.mivomex.common.view.BaseDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * 已废弃，使用XxqCustomDoricDialog
 */
@Deprecated("使用XxqCustomDoricDialog")
class XxqDoricDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.xxq_doric_common_dialog
    }

    override fun initView2() {
        // Missing arguments or a missing alias return before anything is loaded, which leaves the
        // layout without a script.
        val arguments = arguments ?: return
        val alias = arguments.getString("alias") ?: return
        val args = this.arguments?.getString("args")
        val bundle = "bundle://Live_$alias"
        DoricJSLoaderManager.getInstance().loadJSBundle(bundle).
        setCallback(object : AsyncResult.Callback<String> {

            override fun onResult(t: String) {
                onBundleLoaded(t)
            }

            override fun onError(t: Throwable?) {
                // The result can arrive after the fragment is removed, so dismissal runs only
                // while it is still added.
                if (isAdded) {
                    dismissAllowingStateLoss()
                }
            }

            override fun onFinish() {

            }

            // When the view is already gone, both lookups yield null and nothing happens.
            private fun onBundleLoaded(jsBundle: String) {
                view?.findViewById<DoricPanel>(R.id.doricPanel)?.config(
                    jsBundle, alias, args
                )
                view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityResume()
            }

        })
    }

    init {
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception. Registering in init means events are received even before the dialog is
        // shown.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismissal destroys the panel, so a later onResume finds a panel that has already been
        // torn down.
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityDestroy()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityPause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityResume()
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                // There is no dimming and the content is centred; setLayout(-1, -1) uses
                // MATCH_PARENT for both dimensions, so the window fills the screen.
                setDimAmount(0f)
                setGravity(Gravity.CENTER)

                setWindowAnimations(-1)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                setLayout(-1,-1)
            }
        }
    }

    companion object {

        /**
         * Values are kept in the arguments bundle so that they survive when the fragment is
         * re-created.
         */
        fun newInstance(alias: String, args: String?): XxqDoricDialog {

            val xxqDoricDialog = XxqDoricDialog()
            val bundle = Bundle()

            bundle.putString("alias", alias)
            bundle.putString("args", args)
            xxqDoricDialog.arguments = bundle

            return xxqDoricDialog

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveDismissEvent(event: DialogDismissEvent) {
        val alias = arguments?.getString("alias")
        // An event with an empty or null alias closes every open instance; an event with alias
        // "gift" closes only a dialog created with "gift".
        if (TextUtils.isEmpty(event.alias) || event.alias == alias) {
            dismissAllowingStateLoss()
        }
    }
}
