/*
 * Turns a routed request into a one-off alert. type picks which dialog to show, content and title
 * fill it, and the activity finishes as soon as the dialog is dismissed, so it lives only as long
 * as that dialog.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.dialog.LuxAlertDialog

import kotlin.jvm.JvmField

@Route(path = "/live/pages/dialog")
class LiveDialogHelperActivity : AppCompatActivity() {
    @JvmField
    @Autowired(name = "type")
    var type: String?=""

    @JvmField
    @Autowired(name = "content")
    var content: String?=""

    @JvmField
    @Autowired(name = "title")
    var title: String?=""

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before super.onCreate with 0 for both animations, so opening the activity
        // shows no transition.
        overridePendingTransition(0, 0)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        LuxStatusBarHelper.setStatusBarTransparent(this)
        // "outroom" shows content with no title. "close" uses a fixed title and fixed button text.
        // "noplay" takes its title from the extras. Any other type, including the empty default,
        // finishes at once without showing a dialog.
        when (type) {
            "outroom" -> {
                LuxAlertDialog.Builder(this).setMessage(content)
                    .setPositiveButton(getString(R.string.live_sure_text), null)
                    .setDismissListener(Runnable { finish() }).show()
            }
            "close" -> {
                LuxAlertDialog.Builder(this).setTitle("你已被下播").setMessage(
                    content
                ).setPositiveButton("确定", null)
                    .setDismissListener(Runnable { finish() }).show()
            }
            "noplay" -> {
                LuxAlertDialog.Builder(this).setTitle(title).setMessage(
                    content
                ).setPositiveButton(getString(R.string.live_sure_text), null)
                    .setDismissListener(Runnable { finish() }).show()
            }
            else -> {
                finish()
            }
        }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
