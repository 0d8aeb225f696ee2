/*
 * Acts as a routable host that shows one of two material dialogs, chosen by the type extra, and
 * finishes itself when that dialog closes. onCreate turns off the opening animation, fills the
 * three properties through ARouter injection, makes the status bar translucent and then branches
 * on the type. No content view is set, so the dialog is the only visible element.
 */
package com.ixrovio.streaming.panel

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil

import java.util.HashMap

@Route(path = "/stream/pages/dialog")
class StreamDialogHelperActivity : AppCompatActivity() {

    private var viewCache: HashMap<Int, View?>? = null

    @Autowired(name = "type")
    lateinit var dialogType: String

    @Autowired(name = "content")
    lateinit var dialogContent: String

    @Autowired(name = "title")
    lateinit var dialogTitle: String

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(494)
        overridePendingTransition(0, 0)
        // Injection must happen before the when below, which reads the injected properties.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        // Only "noplay" and "close" show a dialog, and any other type finishes at once. "noplay"
        // shows the injected title and centred content, so it needs both extras.
        when (dialogType) {
            "noplay" -> MaterialDialog.Builder(this)
                    .backgroundColor(ContextCompat.getColor(this, R.color.xxqui_colorPrimary))
                    .title(dialogTitle)
                    .content(dialogContent)
                    .contentGravity(GravityEnum.CENTER)
                    .contentColor(ResourceUtil.getColor(R.color.xxqui_9F9F9F))
                    .positiveText(R.string.live_sure_text)
                    .positiveColor(ResourceUtil.getColor(R.color.lux_c40))
                    .dismissListener(DialogInterface.OnDismissListener
                    { dialog ->
                        AppMethodBeat.i(491)
                        // Any dismissal of the dialog ends the activity, so the activity never
                        // stays open without it.
                        finish()
                        AppMethodBeat.o(491)
                    }).show()

            "close" -> MaterialDialog.Builder(this)
                    .backgroundColor(ResourceUtil.getColor(R.color.xxqui_colorPrimary))
                    .title("你已被下播")
                    .titleColor(ResourceUtil.getColor(R.color.lux_c2))
                    .content(dialogContent)
                    .contentColor(ResourceUtil.getColor(R.color.lux_c4))
                    .positiveText("确定")
                    .positiveColor(ResourceUtil.getColor(R.color.lux_c40))
                    .dismissListener(DialogInterface.OnDismissListener
                    { dialog ->
                        AppMethodBeat.i(490)
                        // The "close" dialog ignores dialogTitle and shows a fixed title with the
                        // injected content; dismissing it also ends the activity.
                        finish()
                        AppMethodBeat.o(490)
                    }).show()

            else -> finish()
        }
        AppMethodBeat.o(494)
    }

    /**
     * Looks ids up in the activity window and caches the results; a cached null is treated as a
     * miss and looked up again.
     */
    fun getViewById(viewId: Int): View? {
        AppMethodBeat.i(495)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        AppMethodBeat.o(495)
        return view
    }


    fun clearViewCache() {
        AppMethodBeat.i(496)
        viewCache?.clear()
        AppMethodBeat.o(496)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
