/*
 * Shows a Doric page, chosen by alias, full screen inside a dialog fragment. createInstance stores
 * the alias and optional args in the arguments, and initView2 loads the bundle for that alias.
 * Once the script arrives, it configures the DoricPanel and makes the dialog its navigator, so a
 * pop from the script dismisses it. The fragment's pause, resume, dismiss and destroy steps are
 * forwarded to the panel. Registration with the default EventBus lasts from construction to
 * onDestroy, letting a DialogDismissEvent close one dialog by alias or, with an empty alias, every
 * open one.
 */
package com.ixrovio.doric.widget

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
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
import pub.doric.navigator.IDoricNavigator

class XxqGuideDialog : BaseDialogFragment(), IDoricNavigator {
    override fun getLayoutId(): Int = R.layout.xxq_doric_common_dialog

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    companion object {
        fun createInstance(
            alias: String,
            args: String?
        ): XxqGuideDialog =
            XxqGuideDialog().apply {
                arguments = Bundle().apply {
                    putString("alias", alias)
                    putString("args", args)
                }
            }
    }

    public override fun initView2() {
        // With no alias argument nothing is loaded and the panel stays empty.
        arguments?.getString("alias")?.let { alias ->
            val args = arguments?.getString("args")

            DoricJSLoaderManager.getInstance().loadJSBundle("bundle://$alias")
                    .setCallback(object : AsyncResult.Callback<String> {
                        override fun onResult(result: String) {
                            view?.findViewById<DoricPanel>(R.id.doricPanel)?.config(result, alias, args)
                            // The panel is resumed right after config because the load completes
                            // asynchronously, and the dialog's own onResume may already have
                            // passed.
                            view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityResume()
                            view?.findViewById<DoricPanel>(R.id.doricPanel)?.doricContext?.doricNavigator =
                                this@XxqGuideDialog
                        }

                        // A failed load closes the dialog, but only while the fragment is still
                        // added to its host.
                        override fun onError(throwable: Throwable?) {
                            if (isAdded) {
                                dismissAllowingStateLoss()
                            }
                        }

                        override fun onFinish() {
                        }

                    })
        }
    }

    override fun onDestroyView() {
        // The navigator is cleared while the view still exists, so the context no longer points
        // back at this dialog.
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.doricContext?.doricNavigator = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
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
        // Without a dialog window there is nothing to size. Otherwise the window gets no dimming
        // and fills the screen, centred.
        val dialogWindow = dialog?.window ?: return
        dialogWindow.setDimAmount(0f)
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun windowAnimations(): Int = R.style.XxqDoricAlphaAnimation

    override fun pop() {
        dismiss()
    }

    override fun push(source: String?, alias: String?, extra: String?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveDismissEvent(event: DialogDismissEvent) {
        // An empty alias matches every open dialog. Otherwise only the dialog whose alias argument
        // equals it closes, and it closes even after state is saved.
        if (TextUtils.isEmpty(event.alias) || event.alias == arguments?.getString("alias")) {
            dismissAllowingStateLoss()
        }
    }
}
